package com.garvotix.music.core.standalone.utils.extension

import android.animation.ObjectAnimator
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.annotation.DimenRes
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.logging.logError

/**
 * Sets a gradient stroke color and width for the current view's background in pixels.
 *
 * @param color The color to set for the gradient stroke.
 * @param widthPixel The width of the gradient stroke in pixels.
 */
fun View.setStroke(color: Int, widthPixel: Int) {
    // Only GradientDrawable backgrounds are changed. Any other background is left as is.
    val bg = background as? GradientDrawable
    bg?.setStroke(widthPixel, color)
}

/**
 * Sets a gradient stroke color and width for the current view's background in density-independent pixels (dp).
 *
 * @param color The color to set for the gradient stroke.
 * @param widthDp The width of the gradient stroke in density-independent pixels (dp).
 */
fun View.setStroke(color: Int, widthDp: Float) = setStroke(color, Dimens.dpToPx(context, widthDp))

/**
 * Sets the margins in [MarginLayoutParams] of the [View] on each side (left, top, right, and bottom).
 * This function updates the layout parameters of the view by applying the margins in pixels.
 *
 * @param left The left margin in pixels.
 * @param top The top margin in pixels.
 * @param right The right margin in pixels.
 * @param bottom The bottom margin in pixels.
 */
fun View.setMarginLayoutParams(left: Int, top: Int, right: Int, bottom: Int) {
    // Non-margin params are wrapped, which keeps their width and height.
    val params = (this.layoutParams as? MarginLayoutParams) ?: MarginLayoutParams(this.layoutParams)
    params.setMargins(left, top, right, bottom)
    // Reassigning the params makes the margin change trigger a new layout.
    this.layoutParams = params
}

/**
 * Sets the margins in [MarginLayoutParams] (specified in density-independent pixels) for the [View] on each side (left, top, right, and bottom).
 * This function converts the given margin values from density-independent pixels (dp) to pixels (px) using the device's density,
 * and then applies those margins using [setMarginLayoutParams].
 *
 * @param dpLeft The left margin in density-independent pixels (dp).
 * @param dpTop The top margin in density-independent pixels (dp).
 * @param dpRight The right margin in density-independent pixels (dp).
 * @param dpBottom The bottom margin in density-independent pixels (dp).
 */
fun View.setMarginLayoutParamsDp(
    dpLeft: Int,
    dpTop: Int,
    dpRight: Int,
    dpBottom: Int
) {
    val left = Dimens.dpToPx(context, dpLeft)
    val top = Dimens.dpToPx(context, dpTop)
    val right = Dimens.dpToPx(context, dpRight)
    val bottom = Dimens.dpToPx(context, dpBottom)
    setMarginLayoutParams(left, top, right, bottom)
}

/**
 * Generates a binding for the View using the provided [ViewBinding] inflater.
 *
 * @param T The type of the [ViewBinding].
 * @param bindingInflater A lambda function that takes a LayoutInflater, a parent ViewGroup, and a boolean indicating whether to attach the root to the parent,
 * and returns an instance of [T].
 * @return An instance of [T] inflated with the context's LayoutInflater and attached to the current ViewGroup.
 */
inline fun <T : ViewBinding> ViewGroup.viewBinding(
    bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> T
) = bindingInflater.invoke(LayoutInflater.from(this.context), this, false)

/**
 * Retrieves the specified dimension resource as pixel size.
 *
 * @param dimenRes The resource ID of the dimension to retrieve.
 * @return The pixel size of the dimension. Returns 0 if the dimension cannot be found.
 */
fun View.getDimenInPx(@DimenRes dimenRes: Int) = runCatching {
    // A missing resource is logged and yields 0 instead of throwing.
    context.resources.getDimensionPixelSize(dimenRes)
}.onFailure(::logError).getOrDefault(0)

/**
 * Animates the visibility of the view from bottom.
 *
 * @param isViewVisible If `true`, the view will become visible and animate from the bottom. If `false`, the view will become invisible.
 * @param duration The duration of the animation in milliseconds.
 * @param isAnimateOnViewGone If `true`, the view's visibility will be updated after the animation completes.
 */
fun View.animateVisibilityFromBottom(
    isViewVisible: Boolean,
    duration: Long = 300L,
    isAnimateOnViewGone: Boolean = false
) {
    // Returns early when the view is already in the requested state. An INVISIBLE view counts as
    // hidden, so a hide request leaves it INVISIBLE rather than making it GONE.
    if (isViewVisible == (visibility == View.VISIBLE)) return

    // translationY is in pixels, so the offset is 100 px whatever the screen density.
    val displacementOfView = 100f
    val animator = if (isViewVisible) {
        ObjectAnimator.ofFloat(this, "translationY", displacementOfView, 0f)
    } else {
        ObjectAnimator.ofFloat(this, "translationY", 0f, displacementOfView)
    }

    animator.duration = duration
    animator.start()

    // Showing sets VISIBLE at once so the slide-up can be seen. Hiding without the delay sets GONE
    // at once, so the slide-down is never visible.
    if (isViewVisible) {
        visibility = if (isViewVisible) View.VISIBLE else View.GONE
    } else if (isAnimateOnViewGone) {
        // Posted for the same duration as the animator, so GONE lands when the slide ends.
        postDelayed({
            visibility = if (isViewVisible) View.VISIBLE else View.GONE
        }, duration)
    } else {
        visibility = if (isViewVisible) View.VISIBLE else View.GONE
    }
}

/**
 * Animates the visibility of the current [View] with a fade transition.
 *
 * This function checks the current visibility state of the view and determines if the new state should be visible or not.
 * It uses a [Fade] transition to smoothly animate the visibility change, setting the visibility
 * of the view to [View.VISIBLE] or [View.GONE] based on the [isViewVisible] flag.
 *
 * @param isViewVisible A boolean indicating whether the view should be made visible (`true`) or hidden (`false`).
 * @param duration The duration of the fade animation in milliseconds. Default is 300 milliseconds.
 */
fun View.animateVisibilityWithFade(isViewVisible: Boolean, duration: Long = 300L) {
    if (isViewVisible == (visibility == View.VISIBLE)) return

    val fade = Fade()
    fade.duration = duration
    // Only this view fades. Sibling layout shifts caused by GONE are not animated by this
    // transition.
    fade.addTarget(this)

    // The view must have a ViewGroup parent, or this cast throws.
    TransitionManager.beginDelayedTransition(parent as ViewGroup, fade)
    // Set after beginDelayedTransition so the new visibility is captured as the transition's end
    // state.
    visibility = if (isViewVisible) View.VISIBLE else View.GONE
}
