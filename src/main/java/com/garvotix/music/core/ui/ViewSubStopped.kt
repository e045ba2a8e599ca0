/*
 * Shows a subscription notice in two variants, paused or stopped, inside this ConstraintLayout.
 * The host picks the variant with setType and supplies the buttonClicked and closeClicked
 * callbacks. The click listeners are set up at construction but read those callbacks and the
 * stored type only when tapped, so the host can set or change them later.
 */
package com.garvotix.music.core.ui

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.util.LinkTextViewHelper
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.ViewSubStoppedBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ViewSubStopped @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Inflating with attachToParent true makes the layout's views direct children of this view.
     */
    private val binding = ViewSubStoppedBinding.inflate(LayoutInflater.from(context), this, true)

    private val prefs by inject<Prefs>()
    private val nav by inject<Navigation>()

    var buttonClicked: (() -> Unit)? = null
    var closeClicked: (() -> Unit)? = null
    /**
     * Until setType is called, this stays STOPPED, so a tap on the fade area closes the view.
     */
    private var viewType = Type.STOPPED

    init {
        binding.button.setOnClickListener {
            buttonClicked?.invoke()
        }

        // In the STOPPED variant the fade area closes the view; in PAUSED it acts like the main
        // button.
        binding.substatusFade.setOnClickListener {
            if (viewType == Type.STOPPED) {
                closeClicked?.invoke()
            } else {
                buttonClicked?.invoke()
            }
        }
        binding.close.setOnClickListener {
            closeClicked?.invoke()
        }
        // SRC_ATOP tints the drawable with the theme's primary background color and keeps the
        // drawable's own transparency.
        binding.substatusBackground.setColorFilter(context.getAttrColor(R.attr.standalone_color_bg_primary), PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * PAUSED does not change logo visibility or the close text, so values from the layout or an
     * earlier STOPPED call remain.
     */
    fun setType(type: Type) {
        this.viewType = type
        when (type) {
            Type.PAUSED -> {
                binding.title.text = context.getString(R.string.sub_pause_title)
                binding.subtitle2.text = context.getString(R.string.sub_pause_subtitle, context.getString(R.string.app_name))
                binding.buttonText.text = context.getString(R.string.profile_subscription_renew)
            }
            Type.STOPPED -> {
                binding.logo.setVisibility(View.VISIBLE)
                // A missing user, subscription or alias puts an empty string into the title.
                binding.title.text = context.getString(R.string.auth_sub_stopped_title, prefs.user?.userSubscription?.alias?.valueString ?: "")
                // Tapping the rules link opens the service rules and then also fires closeClicked.
                LinkTextViewHelper.makeLink(
                    binding.subtitle2,
                    context.getString(R.string.auth_sub_stopped_agreement),
                    context.getString(R.string.auth_sub_stopped_rules),
                    linkClick = {
                        nav.showServiceRules()
                        closeClicked?.invoke()
                    }
                )
                binding.buttonText.text = context.getString(R.string.profile_subscription_renew)
                binding.close.text = context.getString(R.string.not_now)
            }
        }
    }

    enum class Type {
        PAUSED,
        STOPPED
    }
}
