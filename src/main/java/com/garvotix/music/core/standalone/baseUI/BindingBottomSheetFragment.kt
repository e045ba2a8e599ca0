/*
 * A base bottom sheet fragment that inflates its view binding through the supplied inflater lambda
 * and keeps it only while the view exists. After view creation it runs three overridable hooks in
 * order. Each onStart can force the sheet to full expansion. showSnackbar posts short messages
 * only while the fragment is added and visible.
 */
package com.garvotix.music.core.standalone.baseUI

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

abstract class BindingBottomSheetFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB,
    private val expandDialogOnStart: Boolean = true
) : BottomSheetDialogFragment() {

    private var _binding: VB? = null
    /**
     * This throws IllegalArgumentException if read before onCreateView or after onDestroyView,
     * because _binding is null then.
     */
    protected val binding get() = requireNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment machinery attaches the returned root
        // itself.
        _binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addObservers()
        listenButtonsClicks()
        setupFragmentViews()
    }

    override fun onDestroyView() {
        // The reference is dropped before super.onDestroyView, so the old view hierarchy is not
        // held past its lifecycle.
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, including a return from the background, so the sheet reopens
        // fully expanded each time.
        if (expandDialogOnStart) {
            expandDialog()
        }
    }

    private fun expandDialog() {
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }

    protected fun showSnackbar(
        @StringRes resId : Int? = null,
        text : String? = null
    ) {
        // The snackbar is anchored to the root of the view's window rather than to the fragment
        // view itself.
        view?.rootView?.let {
            if (!isVisible || !isAdded)
                return@let
            // If both arguments are given, resId wins. If both are null, nothing is shown.
            when {
                resId != null -> Snackbar.make(it, resId, Snackbar.LENGTH_SHORT).show()
                text != null -> Snackbar.make(it, text, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    protected open fun addObservers(){}
    protected open fun listenButtonsClicks(){}
    protected open fun setupFragmentViews(){}
}
