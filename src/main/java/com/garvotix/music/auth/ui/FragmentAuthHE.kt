/*
 * Shows a full-screen spinner while the header enrichment check runs; it holds no state and no
 * logic.
 */
package com.garvotix.music.auth.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

/**
 * Shown while the phone number is looked for through the mobile network (header enrichment).
 */
class FragmentAuthHE : Fragment() {

    /**
     * Built in code rather than from a layout: a FrameLayout with one ProgressBar centered at its
     * natural size.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            ))
        }

    companion object {
        fun newInstance(): FragmentAuthHE = FragmentAuthHE()
    }
}
