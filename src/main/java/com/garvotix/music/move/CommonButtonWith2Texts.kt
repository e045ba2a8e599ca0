/*
 * Builds a button from an inflated layout with a title, an optional subtitle, an optional icon and
 * a clickable btnNext, and sends each click to a callback that can be swapped. The text setters
 * show the subtitle and bold the title only when a subtitle is given, and hide the subtitle
 * otherwise. showLoadingState disables the button, shows a progress message in a themed color and
 * hides both texts. hideLoadingState undoes this, so the two are meant to be called as a pair.
 */
package com.garvotix.music.move

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garvotix.music.R
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.hideProgress
import com.garvotix.music.core.standalone.utils.extension.showProgress
import com.garvotix.music.databinding.ButtonWithLinesTextBinding
import org.koin.core.component.KoinComponent

class CommonButtonWith2Texts @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), KoinComponent {

    /**
     * Although lazy, this is read right away in init, so the layout is inflated and attached to
     * this view during construction.
     */
    private val binding: ButtonWithLinesTextBinding by lazy {
        val inflater = LayoutInflater.from(context)
        ButtonWithLinesTextBinding.inflate(inflater, this, true)
    }
    /**
     * Defaults to a no-op, so a click before setAction does nothing.
     */
    private var buttonAction: () -> Unit = {}

    init {
        // The listener reads the field on each click, so a later setAction takes effect without
        // registering the listener again.
        binding.btnNext.setOnClickListener {
            buttonAction()
        }
    }

    fun setSingleTextStyle() {
        // TextView.textSize is in scaled pixels, so this sets the title to 22sp.
        binding.textTitle.textSize = 22f
    }

    fun setIcon(drawableId: Int) {
        with(binding) {
            // Shown before the drawable is set, so the icon reappears even after an earlier
            // hideIcon.
            icon.isVisible = true
            icon.setImageDrawable(AppCompatResources.getDrawable(context, drawableId))
        }
    }

    fun hideIcon() {
        binding.icon.isVisible = false
    }

    fun setAction(action: () -> Unit) {
        buttonAction = action
    }

    /**
     * With a subtitle id, this sets the subtitle text and bolds the title while keeping its
     * current typeface family; with null, it only hides the subtitle.
     */
    fun setButtonText(title: Int, subTitle: Int? = null): Any {
        binding.textTitle.text = context.getString(title)
        return subTitle?.let {
            binding.textSubtitle.text = context.getString(it)
            binding.textTitle.setTypeface(binding.textTitle.typeface, Typeface.BOLD)
        } ?: run {
            binding.textSubtitle.isGone = true
        }
    }

    /**
     * Same behaviour as the resource-id overload, but it takes ready-made strings.
     */
    fun setButtonText(title: String, subTitle: String? = null) {
        binding.textTitle.text = title
        subTitle?.let {
            binding.textSubtitle.text = it
            binding.textTitle.setTypeface(binding.textTitle.typeface, Typeface.BOLD)
        } ?: run {
            binding.textSubtitle.isGone = true
        }
    }

    fun setTitleTypeface() {
        // Resets the title to normal sans-serif, which also drops the bold added when a subtitle
        // was given.
        binding.textTitle.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
    }

    fun showLoadingState() {
        // Disabled first, so taps during loading don't reach buttonAction.
        binding.btnNext.isEnabled = false

        binding.btnNext.showProgress(
            context.getString(R.string.profile_subscription_just_moment),
            context.getAttrColor(R.attr.standalone_color_genre_icon_active)
        )

        binding.textTitle.isGone = true
        binding.textSubtitle.isGone = true
    }

    fun hideLoadingState() {
        binding.btnNext.isEnabled = true
        binding.textTitle.isVisible = true
        // The subtitle returns only if it has text: after a call with a subtitle it shows again,
        // but if it never had text it stays gone.
        binding.textSubtitle.isVisible = binding.textSubtitle.text.isNotEmpty()

        binding.btnNext.hideProgress("")
    }
}
