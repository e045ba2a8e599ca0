/*
 * Shows a full-size error placeholder with an icon, two text lines and an action button, inflated
 * from its own layout under a light or dark app theme chosen from Prefs. Callers toggle it with
 * show and hide, register a retry callback, and call refresh with a connection mode. Refresh
 * rewrites the icon, the texts and the button action: retry for the no-internet and generic
 * load-error cases, and turning off offline mode in Prefs for the offline case.
 * setCustomTextAndIcon displays caller-supplied content and also stores it, so later CONNECTED
 * refreshes redraw it instead of the generic load-error text.
 */
package com.garvotix.music.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.util.ViewIdGenerator
import com.garvotix.music.core.vm.NoInternetViewModel
import com.garvotix.music.databinding.ViewLoadErrorBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Deprecated(message = "Remove, use extension observeContentError")
class ViewLoadError @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Read in init to choose the theme and written by the offline-mode button, so Koin must be
     * able to supply Prefs when this view is constructed.
     */
    private val mPrefs by inject<Prefs>()

    /**
     * Run by the button in the no-internet and connected modes; while null, tapping the button
     * does nothing.
     */
    private var mRetryClicked: (() -> Unit)? = null
    /**
     * Set by setCustomTextAndIcon, and no method in this class resets it to false. While it is
     * true, refresh first restores hidden elements, and CONNECTED redraws the stored custom
     * values.
     */
    private var mIsCustomTextAndIcon = false
    private var mCustomImageResource: Int? = null
    private var mCustomTextFirst: String? = null
    private var mCustomTextSecond: String? = null
    private var mCustomButtonText: String? = null

    private var mBinding: ViewLoadErrorBinding

    init {
        // The theme is chosen only once, at construction, so a later change to the dark-theme
        // preference does not restyle an existing instance.
        val theme = if (mPrefs.isDarkTheme) R.style.AppTheme_Dark else R.style.AppTheme_Light

        val inflater = LayoutInflater.from(ContextThemeWrapper(context, theme))
        // Inflated without attaching, so the root can get a fresh id before addView adds it as a
        // child.
        mBinding = ViewLoadErrorBinding.inflate(inflater, this, false)

        var inlaidView: View = mBinding.root
        // ConstraintSet keys its constraints by view id, so the inflated root needs an id of its
        // own.
        inlaidView.id = ViewIdGenerator.generateViewId()

        val constraintSet = ConstraintSet()

        // Initial listener only; every refresh branch below sets its own listener on the button.
        mBinding.retryButton.setOnClickListener {
            mRetryClicked?.invoke()
        }

        addView(inlaidView)

        constraintSet.clone(this)
        match(constraintSet, inlaidView, this)
    }

    // Pins the child to all four edges of the parent
    private fun match(constraintSet: ConstraintSet, child: View, parent: View) {
        constraintSet.connect(child.id, ConstraintSet.TOP, parent.id, ConstraintSet.TOP)
        constraintSet.connect(child.id, ConstraintSet.START, parent.id, ConstraintSet.START)
        constraintSet.connect(child.id, ConstraintSet.END, parent.id, ConstraintSet.END)
        constraintSet.connect(child.id, ConstraintSet.BOTTOM, parent.id, ConstraintSet.BOTTOM)
    }

    fun setRetryClickListener(listener: (() -> Unit)?){
        mRetryClicked = listener
    }

    fun show(){
        visibility = View.VISIBLE
    }
    fun hide(){
        visibility = View.GONE
    }

    /** The same, for the connection mode of the older screens' VmNoInternet. */
    fun refresh(mode: com.garvotix.music.core.vm.VmNoInternet.ConnectionMode) =
        refresh(NoInternetViewModel.ConnectionMode.valueOf(mode.name))

    fun refresh(mode: NoInternetViewModel.ConnectionMode){
        // Custom content may have set some elements to GONE, and each built-in mode fills all
        // four, so they are made visible first. For example, a custom call with buttonText null
        // hides the button; a later NO_INTERNET refresh shows it again with the retry label.
        if(mIsCustomTextAndIcon) makeAllElementsVisible()

        when(mode){
            NoInternetViewModel.ConnectionMode.NO_INTERNET -> {
                mBinding.imgNoInternet.setImageResource(R.drawable.ic_no_internet)
                mBinding.retryButton.setOnClickListener { mRetryClicked?.invoke() }

                mBinding.textNoInternet.setText(R.string.label_load_error_placeholder)
                mBinding.textAction.setText(R.string.label_no_internet_check_connection)

                mBinding.retryButton.setText(R.string.label_load_error_retry)
            }

            NoInternetViewModel.ConnectionMode.OFFLINE_MODE -> {
                mBinding.imgNoInternet.setImageResource(R.drawable.ic_not_available_in_offline_mode)
                // In offline mode the button does not call the retry callback; it only clears the
                // offline flag in Prefs.
                mBinding.retryButton.setOnClickListener { mPrefs.isOffline = false }

                mBinding.textNoInternet.setText(R.string.label_offline_content_not_allowed)
                mBinding.textAction.setText(R.string.label_you_can_disable_offline_mode)

                mBinding.retryButton.setText(R.string.disable_offline_mode)
            }

            NoInternetViewModel.ConnectionMode.CONNECTED -> {
                // Reapplying the stored values hides again any element whose stored value is null.
                if(mIsCustomTextAndIcon){
                    mBinding.retryButton.setOnClickListener { mRetryClicked?.invoke() }
                    setCustomTextAndIcon(
                        mCustomImageResource,
                        mCustomTextFirst,
                        mCustomTextSecond,
                        mCustomButtonText
                    )
                }else{
                    mBinding.imgNoInternet.setImageResource(R.drawable.ic_load_error)
                    mBinding.retryButton.setOnClickListener { mRetryClicked?.invoke() }

                    mBinding.textNoInternet.setText(R.string.label_load_error_try_later)
                    mBinding.textAction.setText(R.string.label_load_error_apologies)

                    mBinding.retryButton.setText(R.string.label_load_error_retry)
                }
            }

            else -> {

            }
        }
    }

    /**
     * To set custom image and text on view
     * @param imageResource if not set, it hides ImageView
     * @param textFirst if not set, it hide Text view
     * @param textSecond if not set, it hide textAction
     * @param buttonText if not set, it hide Retry button
     */
    fun setCustomTextAndIcon(
        imageResource: Int? = null,
        textFirst: String? = null,
        textSecond: String? = null,
        buttonText: String? = null,
    ){
        // A null argument hides its view, but a non-null one never makes a hidden view visible;
        // only refresh restores visibility.
        if (imageResource != null) {
            mBinding.imgNoInternet.setImageResource(imageResource)
        }else{
            mBinding.imgNoInternet.visibility = View.GONE
        }

        if (textFirst != null) {
            mBinding.textNoInternet.text = textFirst
        }else{
            mBinding.textNoInternet.visibility = View.GONE
        }

        if (textSecond != null) {
            mBinding.textAction.text = textSecond
        }else{
            mBinding.textAction.visibility = View.GONE
        }

        if (buttonText != null) {
            mBinding.retryButton.text = buttonText
        }else{
            mBinding.retryButton.visibility = View.GONE
        }

        // Stored so that later CONNECTED refreshes can redraw this same content.
        mIsCustomTextAndIcon = true
        mCustomImageResource = imageResource
        mCustomTextFirst = textFirst
        mCustomTextSecond = textSecond
        mCustomButtonText = buttonText
    }

    private fun makeAllElementsVisible(){
        mBinding.imgNoInternet.visibility = View.VISIBLE
        mBinding.textNoInternet.visibility = View.VISIBLE
        mBinding.textAction.visibility = View.VISIBLE
        mBinding.retryButton.visibility = View.VISIBLE
    }

}
