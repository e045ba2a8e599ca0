/*
 * Runs an auto-advancing onboarding carousel: a ViewPager2, a row of ITEMS_SIZE indicator slots in
 * which one LinearProgressIndicator sits at the current page's index, and a login button. A
 * CountDownTimer fills the progress bar and moves to the next page when it ends. Page callbacks,
 * the pager touch listener and the lifecycle methods share lastTimerProgress, so a paused page
 * resumes where it stopped. The button either starts header-enrichment auth in the view model or
 * opens AuthActivity. The view model's user and error LiveData then open ActivityMain or
 * AuthActivity and finish this activity, while colors and the rules link depend on
 * BuildConfig.COMPANY.
 */
package com.garvotix.music.onboarding

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri
import androidx.viewpager2.widget.ViewPager2
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.auth.ui.AuthActivity
import com.garvotix.music.bonusgb.BonusGBViewModel
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.standalone.fragments.auth.vm.OnBoardingViewModel
import com.garvotix.music.core.standalone.utils.enums.StartScreenAuth
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.core.standalone.utils.extension.setMarginLayoutParams
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.core.ui.BindingActivityAppCompat
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.makeLink
import com.garvotix.music.databinding.ActivityOnboardingBinding
import com.garvotix.music.logging.logError
import com.google.android.material.progressindicator.LinearProgressIndicator
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class OnBoardingActivity : BindingActivityAppCompat<ActivityOnboardingBinding>(ActivityOnboardingBinding::inflate), KoinComponent {

    companion object {
        /**
         * Page count used by the wrap-around and auto-advance logic, and the number of indicator
         * slots: one progress bar plus ITEMS_SIZE - 1 dots.
         */
        const val ITEMS_SIZE = 5
        private const val TIMER_INTERVAL = 100L
        /**
         * Serves both as the countdown length in ms and as the progress bar's max, so progress
         * equals elapsed ms on the page; at 100 ms ticks, a full page gets about 40 updates.
         */
        private const val TIMER_MAX_VALUE = 4000L
    }

    /**
     * Set when the timer is paused by touch or onPause, and cleared by createTimerAndStart once
     * used; null means the next timer starts from zero.
     */
    private var lastTimerProgress: Int? = null
    private val viewModel: OnBoardingViewModel by viewModel()
    private val dp8 by lazy { Dimens.dpToPx(this, 8) }
    private val dp20 by lazy { Dimens.dpToPx(this, 20) }
    private val dp56 by lazy { Dimens.dpToPx(this, 56) }
    /**
     * Built at construction with the full duration but only started from createTimerAndStart,
     * which replaces it.
     */
    private var timer = createTimer(0)
    /**
     * Lazy single instance, so the same view is moved between slots instead of being recreated.
     */
    internal val progressBar by lazy { createProgressBar() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the theme is in place before the superclass's onCreate
        // runs.
        setTheme(R.style.AppTheme_Dark)
        super.onCreate(savedInstanceState)
        // Indicators go in first so the progress bar is already in llContainer when page callbacks
        // move it.
        setupIndicators()
        setupViewPager()
        setupButton()
        setupRulesLink()
        addObservers()
        setupBackground()
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        // Saving progress here lets onResume continue the same page, e.g. paused at 1500 resumes
        // with a 2500 ms countdown.
        cancelTimerAndSaveProgress()
        super.onPause()
    }

    override fun onResume() {
        createTimerAndStart()
        super.onResume()
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = OnBoardingFragmentAdapter(this)
        addPageChangeCallbacks()
        // The pager's first child is its inner RecyclerView. Pressing pauses the timer and lifting
        // restarts it, and returning false leaves the touch for the pager to scroll.
        binding.viewPager.getChildAt(0).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> cancelTimerAndSaveProgress()
                MotionEvent.ACTION_UP -> createTimerAndStart()
            }
            false
        }
    }

    private fun setupIndicators() = with(binding) {
        llContainer.removeAllViews()
        llContainer.addView(progressBar)
        // Starting at 1 adds ITEMS_SIZE - 1 dots, e.g. one bar plus four dots for five slots.
        for (i in 1 until ITEMS_SIZE) {
            llContainer.addView(createDotsView())
        }
    }

    private fun setupButton() {
        val progressButtonBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = Dimens.dpToPx(30, this@OnBoardingActivity).toFloat()
            color = ColorStateList.valueOf(getColor(R.color.dark_standalone_color_primary))
        }
        // The button fill, text color and spinner tint swap roles depending on the company flavor.
        if (BuildConfig.COMPANY == CompanyName.BEELINE) {
            progressButtonBackground.setColor(getColor(R.color.dark_standalone_color_primary))
            binding.bLogin.setTextColor(getColor(R.color.dark_standalone_color_button_title_active))
            binding.progressButton.indeterminateTintList = ColorStateList.valueOf(getColor(R.color.dark_standalone_color_white))
        } else {
            progressButtonBackground.setColor(getColor(R.color.dark_standalone_color_white))
            binding.bLogin.setTextColor(getColor(R.color.dark_standalone_color_primary))
            binding.progressButton.indeterminateTintList = ColorStateList.valueOf(getColor(R.color.dark_standalone_color_primary))
        }
        binding.bLogin.background = progressButtonBackground
        // Switches the button to a loading state (secondary fill, empty text, visible spinner)
        // before auth; the result arrives through the observers in addObservers.
        binding.bLogin.setOnClickListener {
            progressButtonBackground.setColor(getColor(R.color.light_standalone_color_secondary))
            binding.bLogin.background = progressButtonBackground

            binding.bLogin.text = ""
            binding.progressButton.visibility = View.VISIBLE

            if (viewModel.shouldTryHeaderEnrichment(this)) {
                viewModel.tryToAuthViaHeaderEnrichment()
            } else {
                openAuthActivity()
            }
        }
    }

    private fun addPageChangeCallbacks() = with(binding) {
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Reacts only when the page rests exactly aligned, so mid-scroll frames are
                // ignored.
                if (positionOffsetPixels != 0) {
                    return
                }
                // Dragging past either end wraps around to the other end
                if (viewPager.scrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
                    when (position) {
                        0 -> viewPager.setCurrentItem(ITEMS_SIZE - 1, false)
                        ITEMS_SIZE - 1 -> viewPager.setCurrentItem(0, false)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // Moves the bar to the new slot and restarts the timer for the selected page.
                changePositionOfProgressBar(position)
                createTimerAndStart()
                setupBonusRulesLink(position)
            }
        })
    }

    private fun cancelTimerAndSaveProgress() {
        // Progress is read before cancelling so the next timer can resume from it.
        lastTimerProgress = progressBar.progress
        timer.cancel()
    }

    internal fun createTimerAndStart() {
        // The old timer is cancelled first so only one timer ever drives the progress bar.
        timer.cancel()
        timer = createTimer(lastTimerProgress.orZero()).also {
            it.start()
        }
        lastTimerProgress = null
    }

    private fun createTimer(lastProgress: Int): CountDownTimer {
        // Remaining duration, e.g. lastProgress 1500 gives a 2500 ms countdown.
        val maxValue = TIMER_MAX_VALUE - lastProgress
        return object : CountDownTimer(maxValue, TIMER_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed time in this run plus earlier progress, e.g. maxValue 2500, 2000 ms
                // left, lastProgress 1500 gives 2000.
                progressBar.progress = (maxValue - millisUntilFinished + lastProgress).toInt()
            }

            override fun onFinish() {
                // Advancing triggers onPageSelected, which starts the next timer; from the last
                // page it jumps to the first without animation.
                when (val currentItem = binding.viewPager.currentItem) {
                    ITEMS_SIZE - 1 -> binding.viewPager.setCurrentItem(0, false)
                    else -> binding.viewPager.setCurrentItem(currentItem + 1, true)
                }
            }
        }
    }

    internal fun setupBonusRulesLink(position: Int) {
        // Only this flavor swaps links: page 1 gets the bonus rules link, and other pages restore
        // the standard one. Other flavors keep the link set in onCreate.
        if (BuildConfig.COMPANY == CompanyName.MOBIUZ) {
            if (position == 1) {
                binding.tvRules.makeLink(
                    getString(R.string.onboarding_bonus_rules),
                    getString(R.string.onboarding_bonus_rules_highlighted),
                    -1
                ) { openLink(BonusGBViewModel.bonusRulesLink) }
            } else {
                setupRulesLink()
            }
        }
    }

    private fun setupRulesLink() {
        binding.tvRules.makeLink(
            getString(R.string.onboarding_rules),
            getString(R.string.onboarding_rules_highlighted),
            -1
        ) { openLink(FlavorConstants.serviceRulesLink) }
    }

    private fun setupBackground() {
        // The gradient runs from mainColor at the top to colorAdditional at the bottom. The status
        // and navigation bars take the matching end colors, and unlisted flavors get black.
        val mainColor = when (BuildConfig.COMPANY) {
            CompanyName.BEELINE -> "#2C3449"
            CompanyName.DEVELOP, CompanyName.MELTETRA -> "#2E2E2F"
            CompanyName.MOBIUZ -> "#292C33"
            CompanyName.MEGAFON -> "#212121"
            else -> "#000000"
        }.toColorInt()
        val colorAdditional = when (BuildConfig.COMPANY) {
            CompanyName.BEELINE -> "#2C1111"
            CompanyName.DEVELOP -> "#032456"
            CompanyName.MOBIUZ -> "#2D0F0F"
            CompanyName.MELTETRA -> "#34153F"
            CompanyName.MEGAFON -> "#094516"
            else -> "#000000"
        }.toColorInt()
        binding.root.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(mainColor, colorAdditional))
        window.statusBarColor = mainColor
        window.navigationBarColor = colorAdditional
    }

    /**
     * Square dot with the same 8dp end margin as the progress bar, so slots stay evenly spaced.
     */
    private fun createDotsView() = View(this).apply {
        setBackgroundResource(R.drawable.ic_white_circle_64dp)
        layoutParams = ViewGroup.LayoutParams(dp8, dp8)
        setMarginLayoutParams(0, 0, dp8, 0)
    }

    /**
     * Same height and margin as a dot but 56dp wide. Its max matches the timer length so ticks map
     * directly to progress.
     */
    private fun createProgressBar() = LinearProgressIndicator(this).apply {
        layoutParams = ViewGroup.LayoutParams(dp56, dp8)
        trackThickness = dp8
        setIndicatorColor(getColor(R.color.light_standalone_color_primary))
        setTrackColor("#99FFFFFF".toColorInt())
        max = TIMER_MAX_VALUE.toInt()
        trackCornerRadius = dp20
        setMarginLayoutParams(0, 0, dp8, 0)
    }

    internal fun changePositionOfProgressBar(newPosition: Int) {
        // Removing and re-adding at newPosition places the bar at the child index equal to the
        // page position, and the dots shift around it.
        binding.llContainer.removeView(progressBar)
        binding.llContainer.addView(progressBar, newPosition)
    }

    private fun openLink(linkToOpen: String) {
        val openLink = Intent(Intent.ACTION_VIEW, linkToOpen.toUri())
        // A failed start, such as no app able to handle the URI, is logged rather than crashing
        // the activity.
        openLink.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            startActivity(openLink)
        } catch (e: Exception) {
            logError(e)
        }
    }

    private fun addObservers() {
        with(viewModel) {
            // Only a non-null user with an active subscription and a completed favorites flow goes
            // to ActivityMain; every other user, and any error, goes to AuthActivity.
            userLiveData.observe(this@OnBoardingActivity) { user ->
                if (user != null && user.userSubscription.status == SubscriptionStatus.ACTIVE_SUBSCRIPTION && user.userInfo.isFavFlowCompleted) {
                    openMainActivity()
                } else {
                    openAuthActivity()
                }
            }
            throwableLiveData.observe(this@OnBoardingActivity) {
                openAuthActivity()
            }
        }
    }

    private fun openAuthActivity() {
        // Passes StartScreenAuth.AUTH_ON_BOARDING under the ACTION_STANDALONE_AUTH key, and finish
        // removes onboarding from the back stack.
        Intent(this, AuthActivity::class.java).apply {
            putExtra("ACTION_STANDALONE_AUTH", StartScreenAuth.AUTH_ON_BOARDING)
            startActivity(this)
        }
        finish()
    }

    private fun openMainActivity() {
        Intent(this, ActivityMain::class.java).also {
            startActivity(it)
        }
        finish()
    }
}
