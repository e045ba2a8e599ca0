/*
 * A base bottom sheet dialog built around a view binding that the caller creates beforehand. In
 * onCreate it installs the binding root as content and runs the subclass hooks for observers,
 * click listeners and view setup, in that order. It then clears background dimming.
 */
package com.garvotix.music.core.standalone.baseUI

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.garvotix.music.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

abstract class BindingBottomSheetDialog<VB : ViewBinding>(
    val binding: VB,
    context: Context,
    theme : Int = R.style.BottomSheetDialog
) : BottomSheetDialog(context , theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding root becomes the content before super.onCreate runs, so the root already
        // exists when the hooks run.
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        addObservers()
        listenButtonsClicks()
        setupFragmentViews()
        // The window can be null, so the safe call skips the flag change in that case.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    // Every access to the behavior keeps the sheet fully expanded and hideable.
    override fun getBehavior(): BottomSheetBehavior<FrameLayout> {
        return super.getBehavior().apply {
            skipCollapsed = true
            isHideable = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    protected fun expandDialog() {
        getBehavior().state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Each hook returns Any? so subclasses can override it with an expression body of any type.
     * The value is ignored here.
     */
    protected open fun addObservers(): Any? = null
    protected open fun listenButtonsClicks(): Any? = null
    protected open fun setupFragmentViews(): Any? = null
}
