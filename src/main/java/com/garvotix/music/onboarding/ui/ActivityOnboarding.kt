/*
 * Runs the onboarding screen, where a ViewPager filled by OnboardingAdapter and a TabLayout of
 * dots keep each other in step, and a close button is hidden near the last page. Based on
 * BuildConfig.COMPANY, one extra scroll listener may be added: either a parallax scroll of a
 * background image or a colour blend on the pager background. Onboarding is marked passed when the
 * last tab is selected, when the cross button is tapped, or when an "ACTION_CONTINUE_CLICKED"
 * local broadcast arrives while the screen is resumed. The onboardingInterrupted flag records
 * whether the end was reached, and it is sent to Analytics on close or back press.
 */
package com.garvotix.music.onboarding.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.ui.ActivityAppCompatBase
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.onboarding.adapter.OnboardingAdapter
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject

class ActivityOnboarding : ActivityAppCompatBase() {

    private val prefs by inject<Prefs>()
    private val context by inject<Context>()
    private val bm by inject<LocalBroadcastManager>()
    private val themeUtils by inject<ThemeUtils>()

    /**
     * Starts true and is cleared only by reaching the last tab or by the continue broadcast, so
     * using the cross button earlier reports an interrupted run.
     */
    private var onboardingInterrupted = true

    /**
     * Cleared before closeOnboarding so that the analytics event sent there reports a finished
     * run.
     */
    private var receiverContinueClicked: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            onboardingInterrupted = false
            closeOnboarding()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme must be set before setContentView so the inflated layout picks up its
        // attributes; any value other than "light" gives the dark theme.
        if (prefs.theme == "light") setTheme(R.style.AppTheme_Light)
        else setTheme(R.style.AppTheme_Dark)

        setContentView(R.layout.activity_onboarding)

        // Only TCELL gets the colour-blend listener; ZETMOBILE and any unlisted company get the
        // parallax listener; the other listed companies get neither.
        when(BuildConfig.COMPANY) {
            CompanyName.BEELINE -> {}
            CompanyName.MEGAFON -> {}
            CompanyName.TCELL -> addTcellPageChangeListener()
            CompanyName.MELTETRA -> {}
            CompanyName.ZETMOBILE -> addPageChangeListener()
            else -> addPageChangeListener()
        }

        val adapter = OnboardingAdapter(context).also { adapter ->
            findViewById<ViewPager>(R.id.view_pager).adapter = adapter
            findViewById<ViewPager>(R.id.view_pager)
                .addOnPageChangeListener(
                    object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) { }

                        // Example with 4 items: position 3 hides the button; position 2 with
                        // offset 0.6 hides it; position 2 with offset 0.4 shows it.
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                            // Hide the close button on the last page and once scrolled past halfway towards it
                            if (position != adapter.items.size - 1 && (position != adapter.items.size - 2 || positionOffset <= 0.5f))
                                findViewById<ImageView>(R.id.cross_button).visibility = View.VISIBLE
                            else findViewById<ImageView>(R.id.cross_button).visibility = View.GONE
                        }

                        override fun onPageSelected(position: Int) {
                            // Selecting the tab fires onTabSelected, which skips setCurrentItem
                            // because the pager is already on that page, so the two listeners do
                            // not loop.
                            findViewById<TabLayout>(R.id.tab_dots).getTabAt(position)?.select()
                            findViewById<TabLayout>(R.id.tab_dots)
                                .setSelectedTabIndicatorColor(adapter.items[position].tabColorId)
                        }
                    }
                )
        }

        findViewById<TabLayout>(R.id.tab_dots).addOnTabSelectedListener(
            object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                override fun onTabReselected(tab: TabLayout.Tab?) { }

                override fun onTabUnselected(tab: TabLayout.Tab?) { }

                // Tapping a dot moves the pager with animation. Reaching the last tab by swipe or
                // by tap marks onboarding passed even if the screen stays open.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        if (tab.position != findViewById<ViewPager>(R.id.view_pager).currentItem)
                            findViewById<ViewPager>(R.id.view_pager).setCurrentItem(tab.position, true)

                        if (tab.position == adapter.items.size - 1) {
                            prefs.onboardingPassed = true
                            onboardingInterrupted = false
                        }
                    }
                }
            }
        )

        // Adds one dot per adapter item, so tab positions match page positions one to one.
        adapter.items.forEach {
            findViewById<TabLayout>(R.id.tab_dots).addTab(findViewById<TabLayout>(R.id.tab_dots).newTab())
        }

        // Set here because ViewPager does not call onPageSelected for the page shown at start.
        if (adapter.items.isNotEmpty()) findViewById<TabLayout>(R.id.tab_dots)
            .setSelectedTabIndicatorColor(adapter.items.first().tabColorId)

        findViewById<ImageView>(R.id.cross_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { closeOnboarding() }
        })

        Analytics.Onboarding.onboardingStarted()
    }

    /**
     * The default back action finishes without setting prefs.onboardingPassed, so only the
     * analytics event is sent, with the current flag.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Analytics.Onboarding.onboardingCompleted(onboardingInterrupted)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("ACTION_CONTINUE_CLICKED")
        // Registered in onResume and removed in onPause, so the continue broadcast is handled only
        // while this screen is in the foreground.
        bm.registerReceiver(receiverContinueClicked, filter)
    }

    override fun onPause() {
        super.onPause()
        bm.unregisterReceiver(receiverContinueClicked)
    }

    /**
     * Shared exit for the cross button and the continue broadcast. It marks onboarding passed,
     * reports the current flag, then finishes.
     */
    private fun closeOnboarding() {
        prefs.onboardingPassed = true
        Analytics.Onboarding.onboardingCompleted(onboardingInterrupted)
        finish()
    }

    private fun addPageChangeListener() {
        val viewPager = findViewById<ViewPager>(R.id.view_pager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Cached ratio of background travel to pager travel; zero means it has not been
            // computed yet.
            private var factor = 0f
            private val background = findViewById<View>(R.id.onboarding_block)
                .findViewById<ImageView>(R.id.background)

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Example: with a 1000 px pager, 4 pages and a 2500 px background, the factor is
                // 1500 / 3000 = 0.5. At position 1 with a 200 px offset, x = 1200 × 0.5 = 600.
                val x = ((viewPager.width * position + positionOffsetPixels) * computeFactor()).toInt()
                findViewById<View>(R.id.onboarding_block).scrollTo(x, 0)
            }

            override fun onPageSelected(position: Int) = Unit

            private fun computeFactor(): Float {
                // Worked out on the first scroll, when view widths are known. If the result is
                // zero, for instance when the background is no wider than the pager, it is
                // computed again on every call.
                if (factor != 0f) return factor

                (viewPager.adapter)?.also {
                    factor =
                        ((background.width - viewPager.width).toFloat() / (viewPager.width * (it.count - 1)).toFloat())
                }

                return factor
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
    }

    private fun addTcellPageChangeListener() {
        val viewPager = findViewById<ViewPager>(R.id.view_pager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // One colour per page for the first five pages; any page past these uses defaultColor.
            val backgroundColors = listOf(
                ContextCompat.getColor(context, R.color.onboarding_color_1),
                ContextCompat.getColor(context, R.color.onboarding_color_2),
                ContextCompat.getColor(context, R.color.onboarding_color_3),
                ContextCompat.getColor(context, R.color.onboarding_color_4),
                ContextCompat.getColor(context, R.color.onboarding_color_5),
            )

            val defaultColor = ContextCompat.getColor(context, R.color.white)

            override fun onPageSelected(position: Int) {
            }

            // Fades from the current page's colour to the next page's colour by positionOffset.
            // Example: position 0 at offset 0.25 gives 75% of colour 1 and 25% of colour 2. The
            // step from the fifth page onward fades into white.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val blendARGB = ColorUtils.blendARGB(
                    backgroundColors.getOrNull(position) ?: defaultColor,
                    backgroundColors.getOrNull(position + 1) ?: defaultColor,
                    positionOffset
                )
                viewPager.setBackgroundColor(blendARGB)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }
}
