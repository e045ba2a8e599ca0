/*
 * A base fragment that inflates a view binding through the supplied lambda and clears it when the
 * view is destroyed. onViewCreated records a start timestamp, then runs the observer, click and
 * view-setup hooks in order. onScreenLoaded sends the elapsed time since that timestamp to
 * Firebase analytics, at most once per created view. showSnackbar shows short messages only while
 * the fragment is added and visible.
 */
package com.garvotix.music.core.standalone.baseUI

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.google.android.material.snackbar.Snackbar

abstract class BindingFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    private var _binding: VB? = null
    /**
     * This is only valid between onCreateView and onDestroyView. Outside that window
     * requireNotNull throws.
     */
    val binding get() = requireNotNull(_binding)

    /**
     * This is set by the first onScreenLoaded call and blocks further reports until the next view
     * is created.
     */
    private var openingTimeToAnalyticsSended = false
    private var startOpeningTime = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values are reset before the hooks run, so each recreated view measures its own load
        // time, timed from this point.
        openingTimeToAnalyticsSended = false
        startOpeningTime = System.currentTimeMillis()
        addObservers()
        listenButtonsClicks()
        setupFragmentViews()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * For example, if the view was created at 1000 ms and this is called at 1450 ms, the event
     * carries 450 together with screenName. A second call for the same view returns early.
     */
    fun onScreenLoaded(screenName: String) {
        if (openingTimeToAnalyticsSended)
            return
        openingTimeToAnalyticsSended = true
        val loadingTime = System.currentTimeMillis() - startOpeningTime
        Analytics.logEventToFirebase(
            event = FirebaseAnalyticEvent.SCREEN_LOADING_SUCCEEDED,
            bundle = bundleOf(
                AnalyticsProperty.SCREEN_LOADING_TIME.type to loadingTime,
                AnalyticsProperty.SCREEN_NAME.type to screenName
            )
        )
    }

    protected fun showSnackbar(
        @StringRes resId : Int? = null,
        text : String? = null
    ) {
        // Unlike the bottom sheet base, the snackbar is anchored to the fragment's own view.
        view?.let {
            if (!isVisible || !isAdded)
                return@let
            // If both arguments are given, resId takes precedence. If both are null, nothing is
            // shown.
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
