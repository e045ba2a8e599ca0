/*
 * Wraps a layout with a clickable button and a text label, and sends clicks to a callback that can
 * be swapped. The setters change the label, its leading drawable, the button background and the
 * visibility of the whole view.
 */
package com.garvotix.music.move

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garvotix.music.databinding.ButtonRoundCommonBinding

class CommonRoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = ButtonRoundCommonBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * A no-op until setAction is called, and the click listener reads it on each tap.
     */
    private var buttonAction: () -> Unit = {}

    init {
        binding.button.setOnClickListener {
            buttonAction()
        }
    }

    fun setAction(action: () -> Unit) {
        buttonAction = action
    }

    fun setText(text: String) {
        binding.text.text = text
    }

    fun setDrawableResource(drawableRes: Int) {
        // Puts the drawable on the left of the text at its intrinsic size and clears the other
        // three sides; passing 0 removes the icon.
        binding.text.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }

    fun setVisibility(visibility: Boolean) {
        // False maps to GONE rather than INVISIBLE, so the hidden view takes up no layout space.
        super.setVisibility(if (visibility) VISIBLE else GONE)
    }

    fun setButtonBackground(background: Drawable) {
        // Applied to the inner button, not to this FrameLayout.
        binding.button.background = background
    }
}
