/*
 * Swings a view like a pendulum and offers other small view animations. PLAYING first rotates the
 * view from 0 to 20 degrees. When that ends, its listener starts an endless swing between 20 and
 * -20 degrees. STOP rotates the view back to 0. One file-level flag, shared by every view, keeps
 * the loop from restarting while it runs.
 */
package com.garvotix.music.core.standalone.utils.extension

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation

import com.garvotix.music.core.standalone.utils.enums.AnimateState

private const val DURATION_ANIM = 1000L
/**
 * Set only when the endless loop begins, so a second PLAYING during the opening swing restarts
 * that swing.
 */
private var isAnimationPlaying = false

fun View.getAnimationListener() = object : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        startMainAnim()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}

/**
 * pivotX and pivotY are the view's pivot properties in pixels, passed as absolute coordinates.
 */
private fun View.getStartAnimation() = RotateAnimation(0f, 20f, pivotX, pivotY).apply {
    interpolator = DecelerateInterpolator()
    duration = DURATION_ANIM
    setAnimationListener(getAnimationListener())
}

private fun View.getMainAnimation() = RotateAnimation(20f, -20f, pivotX, pivotY).apply {
    // REVERSE with INFINITE repeats alternates the direction until another animation replaces this
    // one.
    repeatMode = Animation.REVERSE
    repeatCount = Animation.INFINITE
    interpolator = AccelerateDecelerateInterpolator()
    duration = DURATION_ANIM
}

private fun View.getStopAnim() = RotateAnimation(rotation, 0f, pivotX, pivotY)

fun View.animated(state: AnimateState) = when (state) {
    AnimateState.PLAYING -> startAnim()
    AnimateState.STOP -> {
        isAnimationPlaying = false
        stopAnim()
    }
}

private fun View.startAnim() {
    if (!isAnimationPlaying) {
        startAnimation(getStartAnimation())
    }
}

private fun View.startMainAnim() {
    if (!isAnimationPlaying) {
        startAnimation(getMainAnimation())
        isAnimationPlaying = true
    }

}

private fun View.stopAnim() {
    startAnimation(getStopAnim())
}

fun View.startAnim(animationRes: Int) {
    startAnimation(AnimationUtils.loadAnimation(context, animationRes))
}

/**
 *  анимируем вьюху
 */
fun View.animateClick(
    duration: Long = 250,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    scaleXY: Float = 0.8F
) {
    val scaleSet = AnimatorSet()
    val scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", 1f, scaleXY)
    // REVERSE with one repeat makes each axis shrink to scaleXY and grow back. With the default
    // 250 ms per leg, a click takes 500 ms.
    scaleDownY.repeatMode = ValueAnimator.REVERSE
    scaleDownY.repeatCount = 1
    val scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", 1f, scaleXY)
    scaleDownX.repeatMode = ValueAnimator.REVERSE
    scaleDownX.repeatCount = 1
    scaleSet.apply {
        this.duration = duration
        this.interpolator = interpolator
        playTogether(scaleDownX, scaleDownY)
    }.start()
}

fun View.changeBackgroundColor(
    fromColor: Int? = null,
    toColor: Int,
    duration: Long = 500,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
) {
    // Without fromColor, the start color is read from a ColorDrawable background. Any other
    // background, or none, makes the function return without animating.
    val firstColor = fromColor ?: this.background.let { if (it is ColorDrawable) it.color else return }
    ObjectAnimator.ofObject(
        this,
        "backgroundColor",
        ArgbEvaluator(),
        firstColor,
        toColor
    ).apply {
        this.duration = duration
        this.interpolator = interpolator
    }.start()
}
