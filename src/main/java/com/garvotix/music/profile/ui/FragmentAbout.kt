/*
 * Shows a three-tab about screen whose pages render HTML texts supplied by the view model. The
 * fragment styles the tabs by the theme preference and then follows the view model's about state:
 * a progress view while loading, the error view on failure, and a freshly built pager adapter once
 * ready. Loading starts each time the view is created and runs again on retry clicks, or when the
 * connection returns while the last state is ERROR. Once READY, vm.getHtmlTexts() must hold at
 * least three entries, because the adapter indexes it by page positions 0 to 2.
 */
package com.garvotix.music.profile.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter

import androidx.viewpager.widget.ViewPager
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.ui.SlidingTabLayout
import com.garvotix.music.core.ui.ViewLoadError
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.vm.VmNoInternet
import com.garvotix.music.profile.vm.VmFragmentAbout


import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each getter runs findViewById on every access and throws NullPointerException if the layout
 * lacks that id.
 */
private val View.about_pager get() = findViewById<ViewPager>(R.id.about_pager)!!
private val View.about_tabs get() = findViewById<SlidingTabLayout>(R.id.about_tabs)!!
private val View.no_internet get() = findViewById<ViewLoadError>(R.id.no_internet)!!
private val View.progress get() = findViewById<View>(R.id.progress)!!
private val View.toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!

class FragmentAbout : Fragment(), KoinComponent {
    private val prefs: Prefs by inject()
    private val currContext: Context by inject()

    private val vm: VmFragmentAbout by inject()
    /**
     * Scoped to the host activity, so every fragment in that activity observes the same connection
     * state.
     */
    private val vmNoInternet by activityViewModel<VmNoInternet>()

    /**
     * Each page's key object is its own ScrollView, which is why isViewFromObject can compare the
     * view with the key directly.
     */
    private inner class Adapter : PagerAdapter() {
        override fun getCount(): Int {
            return 3
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        // The "Title N" fallback covers a fragment with no context and any position outside 0..2.
        override fun getPageTitle(position: Int): CharSequence? {
            var title: String? =
                when (position) {
                    0 -> context?.getString(R.string.about_opportunities)
                    1 -> context?.getString(R.string.about_questions)
                    2 -> context?.getString(R.string.about_terms)
                    else -> null
                }
            if (title == null) title = "Title $position"
            return title
        }

        // Wraps the HTML text in a ScrollView so long pages scroll. API 24 and later take the
        // compact-mode overload, and older versions take the single-argument one. The padding is
        // 10dp on each side, converted to pixels.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val text = TextView(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                text.setText(Html.fromHtml(vm.getHtmlTexts()[position], Html.FROM_HTML_MODE_COMPACT))
            else
                text.setText(Html.fromHtml(vm.getHtmlTexts()[position]))
            val scroll = ScrollView(context)
            text.setPadding(Dimens.dpToPx(currContext, 10), Dimens.dpToPx(currContext, 10), Dimens.dpToPx(currContext, 10), Dimens.dpToPx(currContext, 10))
            scroll.addView(text)
            container.addView(scroll)
            return scroll;
        }

        // The cast holds because instantiateItem always returns the ScrollView it added.
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val page = obj as View
            container.removeView(page)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_about, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With three pages, this limit keeps every built page in memory while the user swipes, so
        // none is rebuilt.
        requireView().about_pager.offscreenPageLimit = 3
        // The first state that matches wins, so colors[0] applies to the selected tab and
        // colors[1] to the others.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected))
        val colors: IntArray
        // Any theme value other than "light", including an unset one, falls through to the dark
        // colours.
        if (prefs.theme == "light") {
            colors = IntArray(2)
            colors[0] = ContextCompat.getColor(currContext, R.color.light_navActive)
            colors[1] = ContextCompat.getColor(view.context, R.color.light_navInactive)
            requireView().about_tabs.setSelectedIndicatorColors(ContextCompat.getColor(view.context, R.color.light_background))
        } else {
            colors = IntArray(2)
            colors[0] = ContextCompat.getColor(view.context, R.color.dark_navActive)
            colors[1] = ContextCompat.getColor(view.context, R.color.dark_navInactive)
            requireView().about_tabs.setSelectedIndicatorColors(ContextCompat.getColor(view.context, R.color.dark_background))
        }
        requireView().about_tabs.setTitleColor(ColorStateList(states, colors))
        requireView().about_tabs.setTitleSizeSp(24)
        requireView().toolbar.setNavigationIcon(R.drawable.ic_left_arrow_light)
        requireView().toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        vm.getAboutState().observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                VmFragmentAbout.AboutState.LOADING -> {
                    requireView().progress.visibility = View.VISIBLE
                    requireView().no_internet.hide()
                }
                VmFragmentAbout.AboutState.READY -> {
                    // A new adapter is attached on every READY emission and the tabs are linked to
                    // it again, so a reload rebuilds all pages.
                    requireView().about_pager.adapter = Adapter()
                    requireView().about_tabs.setViewPager(requireView().about_pager)
                    requireView().progress.visibility = View.GONE
                    requireView().no_internet.hide()
                }
                VmFragmentAbout.AboutState.ERROR -> {
                    requireView().progress.visibility = View.GONE
                    requireView().no_internet.show()
                }
            }
        })
        // The state observer is registered before this call, so the states that loading produces
        // reach the UI.
        vm.loadAbout()
        requireView().no_internet.setRetryClickListener {
            vm.loadAbout()
        }
        vmNoInternet.internetMode.observe(viewLifecycleOwner, Observer { connectionMode ->
            requireView().no_internet.refresh(connectionMode)
            // Reconnecting triggers a reload only after a failed load; while loading or ready,
            // only the error view is refreshed.
            if (connectionMode == VmNoInternet.ConnectionMode.CONNECTED && vm.getAboutState().value == VmFragmentAbout.AboutState.ERROR) {
                requireView().no_internet.hide()
                vm.loadAbout()
            }
        })
    }

    companion object {
        fun newInstance(): FragmentAbout {
            // The arguments bundle stays empty, because the fragment reads no arguments.
            val args = Bundle()
            val fragment = FragmentAbout()
            fragment.arguments = args
            return fragment
        }
    }

}
