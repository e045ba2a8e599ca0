/*
 * Builds the profile settings screen: theme and download-on-like switches, language, genres, about
 * and feedback links, the version row, the subscription card and the mobile-data bonus banner.
 * Most content is filled by updateInfo, which onViewCreated and the updateInfo observer run, and
 * by setUserInfo, which onResume, onHiddenChanged and the isAuthenticated observer run. Both paths
 * reach setUpSubscriptionInfo, which rebuilds the card from viewModel.user, so the card tracks the
 * latest user state whichever trigger fires. Flavor-specific text, backgrounds and dialogs are
 * picked by matching BuildConfig.COMPANY against CompanyName values. Secondary screens open
 * StandaloneActivityProfileContainer with a route enum in the intent extras.
 */
package com.garvotix.music.core.standalone.fragments.profile.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.auth.AppSignatureHelper
import com.garvotix.music.auth.BundleUserErrorDialogFragment
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.BonusState
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.activities.profile.ui.StandaloneActivityProfileContainer
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.enums.StandaloneUserProfileRoutes
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.setStroke
import com.garvotix.music.core.standalone.utils.extension.showDialog
import com.garvotix.music.core.util.AppUpdater
import com.garvotix.music.core.util.InternetModeUtils
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.core.util.showCustomDialog
import com.garvotix.music.databinding.FragmentSettingsBinding
import com.garvotix.music.onboarding.OnBoardingActivity
import com.garvotix.music.profile.vm.SettingsViewModel
import com.garvotix.music.util.PhoneUtil
import com.garvotix.music.util.StringUtil
import com.google.android.material.shape.CornerFamily
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Settings tab; its layout comes from FragmentSettingsBinding through BindingFragment, so binding
 * is only usable while the view exists.
 */
class SettingsFragment :
    BindingFragment<FragmentSettingsBinding>(FragmentSettingsBinding::inflate) {
    internal val viewModel: SettingsViewModel by viewModel()
    private val prefs: Prefs by inject()
    private val internetModeUtils: InternetModeUtils by inject()
    /**
     * Navigation is asked to react to theme changes and to open the bonus screen.
     */
    private val nav: Navigation by inject()


    companion object {
        fun newInstance() = SettingsFragment()
    }


    /**
     * Switches are rebound on every start, so their checked state follows prefs even if prefs
     * changed while the fragment was stopped.
     */
    override fun onStart() {
        super.onStart()
        setUpSwitches()
    }

    /**
     * Re-reads phone, subscription and bonus info each time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        setUserInfo()
    }

    /**
     * Passes true on this first status request, while onHiddenChanged uses the default argument;
     * the UI is then filled from whatever user data the view model already holds.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getSubscriptionStatus(true)
        updateInfo()
    }

    /**
     * When the fragment is shown again after a hide transaction, it refreshes subscription status,
     * user info and the download switch, because onResume does not run on show/hide.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.getSubscriptionStatus()

            setUserInfo()
            checkDownloadWhenLike()
        }
    }

    override fun addObservers() {
        super.addObservers()

        viewModel.isAuthenticated.observe(viewLifecycleOwner) {
            setUserInfo()
        }
        // Only a true value rebuilds the card; subscriptionStatusUpdated is then called on the
        // view model after the rebuild.
        viewModel.subStatusNeedUpdate.observe(viewLifecycleOwner) {
            if (it) {
                setUpSubscriptionInfo()
                viewModel.subscriptionStatusUpdated()
            }
        }
        // Each emission reruns the whole setup, which also replaces the click listeners and resets
        // the version tap counter.
        viewModel.updateInfo.observe(viewLifecycleOwner) {
            updateInfo()
        }
    }

    /**
     * Sets listeners first, then version, build info, subscription card and language text; every
     * step only reads state, so a repeated run is harmless.
     */
    private fun updateInfo() {
        setUpClickListeners()
        setUpVersion()
        setUpInfoBuild()
        setUpSubscriptionInfo()
        setUpTextViews()
    }


    /**
     * Shows the update badge if either AppUpdater or the stored prefs flag reports an update;
     * tapping it starts the update check for the host activity.
     */
    private fun setUpVersion() = with(binding) {
        if(AppUpdater.isUpdateAvailable || prefs.updateInstallAvailable)
            versionUpdate.visibility = View.VISIBLE
        else
            versionUpdate.visibility = View.GONE
        versionUpdate.setOnClickListener {
            AppUpdater.checkUpdate(false, activity as Activity, 0)
        }
        // Displays the version name followed by the build number in parentheses.
        versionText.text =
            String.format("%s (%d)", "3.13.0", 4821250)
    }

    // Ten taps on the version text show build info and log the app signature hashes
    private fun setUpInfoBuild() = with(binding) {
        // The counter is local to this call, so every rerun of updateInfo installs a new listener
        // and restarts the count at zero.
        var counter = 0
        versionText.setOnClickListener {

                // After the tenth tap, each further tap shows the toast and logs the hashes again
                // because the counter is never reset.
                counter++
                if (counter >= 10) {
                    Toast.makeText(
                        requireContext(),
                        "Branch: 03b906a3\nBuild timestamp: 2024-01-31 09:25:29",
                        Toast.LENGTH_SHORT
                    ).show()
                    val ctx = requireContext().applicationContext
                    // Uses the application context so the helper does not keep the activity alive;
                    // each hash is written to logcat at info level.
                    val appSignatures = AppSignatureHelper(ctx).appSignatures
                    appSignatures.forEach { Log.i("EnazaLogs", "hash: $it") }
                }

        }
    }

    /**
     * Shows the display name of the current language code, or "Undefined" when the code is not in
     * the flavor's list.
     */
    private fun setUpTextViews() = binding.run {
        profileCurrentLanguage.text = languageToPresent(viewModel.language())
    }

    /**
     * The checked state is set from prefs, then the listener is attached, so the initial state on
     * first bind does not count as a user change.
     */
    private fun setUpSwitches() = binding.run {
        // Only the exact value "dark" checks the switch; any other stored theme shows as light.
        switchTheme.isChecked = prefs.theme == "dark"
        switchTheme.setOnCheckedChangeListener { _, isChecked ->
            prefs.theme = if (isChecked) "dark" else "light"
            Analytics.Settings.themeChanged()
            // Toggling stores the new theme, logs an analytics event and asks navigation to apply
            // the theme change.
            nav.themeOrLanguageChanged()
        }
        checkDownloadWhenLike()
    }

    /**
     * Mirrors the download-liked-tracks preference into its switch and writes every user toggle
     * back to prefs.
     */
    private fun checkDownloadWhenLike() = binding.run {
        switchDownloadWhenLike.isChecked = prefs.needDownloadLikedTracks
        switchDownloadWhenLike.setOnCheckedChangeListener { _, _ ->
            prefs.needDownloadLikedTracks = switchDownloadWhenLike.isChecked
        }
    }

    /**
     * Binds the logout, language, genres, about, feedback and subscription-management rows.
     */
    private fun setUpClickListeners() = binding.run {
        textViewLogout.setOnClickListener {
            // The same row logs out an authenticated user after confirmation; otherwise it hands
            // off to Auth.performActionForAllowCollection, and its label then reads as sign-in.
            if (Auth.isAuth()) {
                showLogoutDialog()
            } else
                Auth.performActionForAllowCollection()
        }
        containerChooseLanguage.setOnClickListener {
            startActivity(StandaloneUserProfileRoutes.GO_TO_SELECT_LANGUAGE)
        }
        containerGenres.setOnClickListener {
            startActivity(StandaloneUserProfileRoutes.GO_TO_SELECT_GENRES)
        }
        containerAboutService.setOnClickListener {
            startActivity(StandaloneUserProfileRoutes.GO_TO_ABOUT_SERVICES)
        }
        containerFeedback.setOnClickListener {
            startActivity(StandaloneUserProfileRoutes.GO_TO_USER_FEEDBACK)
        }
        // Two flavors explain cancellation as a USSD instruction dialog; all others use the
        // payment-aware cancel dialog.
        containerSubscriptionManagement.setOnClickListener {
            when (BuildConfig.COMPANY) {
                CompanyName.MELTETRA, CompanyName.MEGAFON -> {
                    showCancelSubscriptionDialogForUSSD()
                }
                else -> {
                    showCancelSubscriptionDialog()
                }
            }
        }
    }

    /**
     * Picks the flavor's instruction text, turns it into a bullet list and appends a common note
     * before showing an informational dialog aligned to the start.
     */
    private fun showCancelSubscriptionDialogForUSSD() {
        val info = if (BuildConfig.COMPANY == CompanyName.MEGAFON) {
            getString(R.string.mega_cancel_subs_info_ussdt)
        } else {
            getString(R.string.deactivite_subscription_by_meltetra_subtitle)
        }

        val title = getString(R.string.deactivite_subscription_by_meltetra_title)
        val text = StringUtil.convertToBulletList(info).append(
            getString(R.string.deactive_subscription_by_meltetra_info)
        )

        showDialog(title, text, getString(R.string.alert_got_it), null, null, null, null, Gravity.START)
    }

    /**
     * Does nothing when there is no user; otherwise builds the message, button labels and title
     * from the subscription fields.
     */
    private fun showCancelSubscriptionDialog() {
        viewModel.user?.userSubscription?.run {
            // The first match wins: Google Pay payment, then trial, then paid days remaining with
            // a valid date, then the generic question.
            val preText = when {
                currentPaymentSystem == PaymentType.PAYMENT_BY_GOOGLE_PAY -> {
                    getString(R.string.are_you_sure_you_want_to_cancel_the_paid_subscription)
                }
                isTrialAccess() -> {
                    getString(R.string.listen_music_until_end_free_period)
                }
                // Example: a non-Google Pay, non-trial subscription with 5 days left and a valid
                // date gets the paid text with the lowercased day phrase for 5.
                accessUntilInDays() > 0 && isAccessUntilCorrect() -> {
                    getString(R.string.your_subscr_has_been_paid, StringUtil.daysToString(requireContext(), accessUntilInDays()).lowercase())
                }
                else -> {
                    getString(R.string.you_want_to_cancel_the_subscription)
                }
            }

            // The negative label depends on the message chosen: Google Pay gets "no", any specific
            // message gets "fine", and only the generic question gets "not now".
            val buttonText = when {
                currentPaymentSystem == PaymentType.PAYMENT_BY_GOOGLE_PAY -> {
                    getString(R.string.no)
                }
                // Compares the resolved strings, so the branch depends on preText having fallen
                // through to its last case.
                preText != getString(R.string.you_want_to_cancel_the_subscription) -> {
                    getString(R.string.fine)
                }
                else -> {
                    getString(R.string.not_now)
                }
            }

            // The title is shown only to paying users outside Google Pay; otherwise it is null and
            // passed as such to the dialog.
            val textView = getString(R.string.your_subscription_paid)
                .takeIf { isPayingUser() && currentPaymentSystem != PaymentType.PAYMENT_BY_GOOGLE_PAY }

            // Confirming sends Google Pay users to the Play Store subscriptions page; for other
            // payment systems the app cannot cancel, so it records an error instead.
            showCustomDialog(
                context = requireContext(),
                text = preText,
                title = textView,
                btnNegative = buttonText,
                btnPositive = getString(R.string.cancel_subscription),
                btnPositiveClickListener = {
                    if (currentPaymentSystem == PaymentType.PAYMENT_BY_GOOGLE_PAY) {
                        openPlayMarketAccount()
                    } else {
                        logCancelSubError()
                    }
                }
            )
        }
    }

    /**
     * Records a non-fatal exception to Crashlytics that carries the user guid, or an empty string
     * when no guid is known, and also prints the stack trace.
     */
    internal fun logCancelSubError() {
        val e = Throwable("Subscription cancel unavailable, currentPaymentSystem is empty for guid: ${viewModel.user?.userInfo?.guid ?: ""}")
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    /**
     * Styles the card per flavor, fills it from the current user or hides it, and decides whether
     * the management row appears.
     */
    private fun setUpSubscriptionInfo() = binding.run {
        when (BuildConfig.COMPANY) {
            CompanyName.BEELINE, CompanyName.MOBIUZ, CompanyName.MELTETRA -> {
                containerUserSubscription.setBackgroundResource(R.drawable.my_music_card_first_item)
            }
            CompanyName.DEVELOP, CompanyName.MEGAFON -> {
                containerUserSubscription.setBackgroundResource(R.drawable.bg_subscription_borders)
            }
            else -> {
                // Flavors without a dedicated drawable get an accent-coloured 2f stroke on a
                // primary-coloured background.
                containerUserSubscription.setStroke(
                    requireContext().getAttrColor(R.attr.standalone_color_accent),
                    2f
                )
                containerUserSubscription.setBackgroundColor(
                    requireContext().getAttrColor(
                        R.attr.standalone_color_primary
                    )
                )
            }
        }

        // A user fills the card and sets the row label to logout; without one the card and renew
        // button hide and the label becomes sign-in.
        viewModel.user?.let { user ->
            containerUserSubscription.isVisible = true
            binding.textViewLogout.text = getString(R.string.logout)
            setupTitle(user = user)
            setupSubtitle(user = user)
            setupRenewButton(user = user)
            setupSubImage(user.userSubscription)
        } ?: kotlin.run {
            containerUserSubscription.isVisible = false
            binding.textViewLogout.text = getString(R.string.auth_sign_in)
            btnSubscriptionRenew.isVisible = false
        }

        // Comparing with false makes a missing user hide the row; it shows only for a non-bundle
        // subscription that is active or suspended for lack of funds.
        containerSubscriptionManagement.isVisible =
            viewModel.user?.isCurrentSubscriptionBundle() == false &&
                    (viewModel.user?.userSubscription?.status == SubscriptionStatus.ACTIVE_SUBSCRIPTION
                            || viewModel.user?.userSubscription?.status == SubscriptionStatus.SUSPENDED_NO_MONEY)
    }

    /**
     * Chooses the card title from grace period, status, bundle/promo membership and period length.
     */
    private fun setupTitle(user: User) = binding.run {
        val isGracePeriod = user.userSubscription.isGracePeriod()
        val subStatus = user.userSubscription.status
        val isUserSubBundle = user.isCurrentSubscriptionBundle()
        val isUserSubPromo = user.isCurrentSubscriptionPromo()
        val isDay = user.userSubscription.isDay()
        val isTrial = user.userSubscription.isTrialAccess()
        val isMonth = user.userSubscription.isMonth()
        val isAccessUntilCorrect = user.userSubscription.isAccessUntilCorrect()

        // Two flavors recolor both title and subtitle with the title attribute color; others keep
        // the layout colors.
        if(BuildConfig.COMPANY == CompanyName.DEVELOP) {
            tvSubscriptionTitle.setTextColor(requireContext().getAttrColor(R.attr.standalone_color_title))
            tvSubscriptionSubtitle.setTextColor(requireContext().getAttrColor(R.attr.standalone_color_title))
        } else if(BuildConfig.COMPANY == CompanyName.MEGAFON) {
            tvSubscriptionTitle.setTextColor(requireContext().getAttrColor(R.attr.standalone_color_title))
            tvSubscriptionSubtitle.setTextColor(requireContext().getAttrColor(R.attr.standalone_color_title))
        }

        // Order matters: grace period wins over every status, and an inactive status wins over the
        // period checks.
        tvSubscriptionTitle.text = when {
            isGracePeriod -> getString(R.string.we_activate_subscription)
            subStatus == SubscriptionStatus.ACTIVE_SUBSCRIPTION && BuildConfig.COMPANY == CompanyName.MEGAFON -> {
                getString(R.string.user_sub_day)
            }
            subStatus != SubscriptionStatus.ACTIVE_SUBSCRIPTION -> getString(R.string.subscription_not_active)
            // Bundle or promo subscriptions skip this block and fall to the generic active title.
            !isUserSubBundle && !isUserSubPromo -> {
                when {
                    isDay -> {
                        // Example: a trial day plan with 7 days left shows the day-plan title, a
                        // new line, the lowercased phrase for 7 days and the free marker.
                        if (isTrial) {
                            getString(R.string.user_sub_day) + "\n${
                                StringUtil.daysToString(
                                    requireContext(),
                                    user.userSubscription.accessUntilInDays()
                                ).lowercase()
                            } ${getString(R.string.for_free)}"
                        } else {
                            getString(R.string.user_sub_day)
                        }
                    }
                    isMonth -> {
                        // A trial month shows the free-until date only when the access date is
                        // valid; if it is not, takeIf yields null and the plain month title is
                        // used.
                        if (isTrial) {
                            getString(
                                R.string.free_period_until,
                                user.userSubscription.accessUntilInStringDate()
                            )
                        } else {
                            getString(R.string.user_sub_month)
                        }.takeIf {
                            !isTrial || (isTrial && isAccessUntilCorrect)
                        } ?: getString(R.string.user_sub_month)
                    }
                    else -> {
                        getString(R.string.app_name)
                    }
                }
            }
            else -> getString(R.string.subscription_active)
        }
    }

    /**
     * Builds the price or status line below the title; a null result hides the line.
     */
    private fun setupSubtitle(user: User) = binding.run {
        tvSubscriptionSubtitle.run {
            val userSubscription = user.userSubscription
            text = when {
                userSubscription.isGracePeriod() -> getString(R.string.usually_takes_no_more)
                userSubscription.status == SubscriptionStatus.ACTIVE_SUBSCRIPTION && BuildConfig.COMPANY == CompanyName.MEGAFON -> {
                    getString(R.string.mega_subs_info)
                }
                user.isCurrentSubscriptionBundle() -> {
                    getString(R.string.service_included_in_your_tarif)
                }
                userSubscription.status == SubscriptionStatus.ACTIVE_SUBSCRIPTION -> {
                    when {
                        userSubscription.isDay() -> {
                            // Day prices are cut with toInt, so 9.9 shows as 9 and anything below
                            // 1 gives null.
                            val subText =
                                "${userSubscription.price.toInt()} ${userSubscription.currency} ${
                                    getString(R.string.per_day)
                                }".takeIf {
                                    userSubscription.price.toInt() > 0 && userSubscription.currency.isNotEmpty()
                                }
                            if (userSubscription.isTrialAccess()) {
                                // Trial users see the price prefixed with the "next" label,
                                // meaning the price that follows the free period.
                                subText?.let { getString(R.string.player_large_label_next) + " " + it }
                            } else {
                                subText
                            }
                        }
                        userSubscription.isMonth() -> {
                            // Month prices go through formatMonthPrice; the line exists only for a
                            // positive price with a non-empty currency.
                            val subText =
                                "${formatMonthPrice(userSubscription.price)} ${userSubscription.currency} ${
                                    getString(R.string.per_month)
                                }".takeIf {
                                    userSubscription.price > 0 && userSubscription.currency.isNotEmpty()
                                }
                            if (userSubscription.isTrialAccess()) {
                                subText?.let { getString(R.string.player_large_label_next) + " " + it }
                            } else {
                                subText
                            }
                        }
                        else -> {
                            null
                        }
                    }
                }
                else -> {
                    null
                }
            }
            // Assigning null leaves the TextView with empty text, so both null and empty results
            // hide it.
            isGone =
                text.isNullOrEmpty()
        }
    }

    /**
     * Picks the card artwork from the trial flag, the period length and the flavor group, then
     * rounds only the top-right corner.
     */
    private fun setupSubImage(subscription: UserSubscription) {
        // True for any trial access, whatever the plan period.
        val isTariffPackage = subscription.isTrialAccess()
        val isDayPackage = subscription.isDay()

        // Three flavors share the calendar icons for trials.
        val isMeltetra = BuildConfig.COMPANY in listOf(CompanyName.BEELINE, CompanyName.MOBIUZ, CompanyName.MELTETRA)

        // Example: a trial day plan in the three-flavor group shows the one-day calendar; outside
        // that group trials use the same free-trial artwork for day and month.
        val image = when {
            isTariffPackage && isDayPackage -> {
                if(isMeltetra) R.drawable.ic_calendar_1_active else R.drawable.thirteen_days_free_trial
            }
            subscription.isTrialAccess() && subscription.isMonth() -> {
                if(isMeltetra) R.drawable.ic_calendar_30_active else R.drawable.thirteen_days_free_trial
            }
            else -> {
                // Non-trial subscriptions get the catalogue banner in four flavors and the
                // closed-trial artwork elsewhere.
                if(BuildConfig.COMPANY in listOf(CompanyName.BEELINE, CompanyName.MOBIUZ, CompanyName.MELTETRA, CompanyName.MEGAFON)) {
                    R.drawable.fifteen_billions_tracks_without_ads
                } else {
                    R.drawable.close_trial
                }
            }
        }

        binding.imageSubscription.setImageResource(image)

        // Rebuilds the current shape model so that only the top-right corner changes to a 20f
        // rounded radius.
        binding.imageSubscription.shapeAppearanceModel = binding.imageSubscription.shapeAppearanceModel.toBuilder()
            .setTopRightCorner(CornerFamily.ROUNDED, 20f).build()
    }

    /**
     * Shows the renew button for a non-active subscription unless the user has only a bundle
     * subscription.
     */
    private fun setupRenewButton(user: User) = binding.run {
        btnSubscriptionRenew.isVisible = if (user.isOnlyBundleSubscription()) {
            false
        } else {
            user.userSubscription.status != SubscriptionStatus.ACTIVE_SUBSCRIPTION
        }

        // The listener captures this user object, so a tap uses the state from the last card
        // rebuild.
        btnSubscriptionRenew.setOnClickListener {
            if(BuildConfig.COMPANY == CompanyName.MELTETRA){
                showRenewSubscriptionByUSSD()
            } else {
                // A bundle subscriber gets the bundle error dialog instead of the subscription
                // picker.
                if (user.isCurrentSubscriptionBundle()) {
                    BundleUserErrorDialogFragment()
                        .show(parentFragmentManager, BundleUserErrorDialogFragment::class.java.name)
                } else {
                    startActivity(StandaloneUserProfileRoutes.GO_TO_SELECT_SUBSCRIPTION)
                }
            }
        }
    }

    /**
     * Shows the USSD activation steps as a bullet list in an informational dialog.
     */
    private fun showRenewSubscriptionByUSSD() {
        val title = getString(R.string.activite_subscription_by_meltetra_title)
        val text = StringUtil.convertToBulletList(getString(R.string.activite_subscription_by_meltetra_subtitle))
        showDialog(title, text, getString(R.string.alert_got_it), null, null, null, null, Gravity.START)
    }

    /**
     * Opens the Play Store subscriptions page in any app that handles the view intent; with no
     * such app the exception is only printed.
     */
    internal fun openPlayMarketAccount() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Each language entry is indexed as [code, display name]; the first entry whose code matches
     * gives the name.
     */
    private fun languageToPresent(lang: String?): String {
        return FlavorConstants.availableLanguages(requireContext()).find { it[0] == lang }?.get(1)
            ?: "Undefined"
    }


    /**
     * Opens the profile container with the route enum stored under "PARAM_KEY", which selects the
     * screen there.
     */
    private fun startActivity(key: StandaloneUserProfileRoutes) {
        val intent = Intent(activity, StandaloneActivityProfileContainer::class.java)
        intent.putExtra("PARAM_KEY", key)
        startActivity(intent)
    }

    /**
     * The phone text is updated only when a phone exists; otherwise it keeps its previous value.
     */
    private fun setUserInfo() {
        viewModel.phone()?.let {
            binding.phoneUser.text = PhoneUtil.getFormattedPhoneWithCountryCode(it)
        } ?: run {
        }

        setUpSubscriptionInfo()
        setUpBonusInfo()
    }

    /**
     * The banner is configured only in one flavor when remote config enables the bonus; otherwise
     * this method leaves it untouched.
     */
    private fun setUpBonusInfo() {
        if (BuildConfig.COMPANY == CompanyName.MOBIUZ && RemoteConfig.is4GBonusAvailable) {
            binding.run {
                bonusIcon.setImageResource(
                    if (prefs.isDarkTheme)
                        R.drawable.ic_bonus_1000_mb_dark
                    else
                        R.drawable.ic_bonus_1000_mb_light
                )

                // Logs the banner click and opens the bonus screen.
                bonusView.setOnClickListener {
                    com.garvotix.music.analytics.Analytics.logEventToFirebase(FirebaseAnalyticEvent.CLICK_1000_MB_BANNER_SETTINGS)
                    nav.show4GBonus()
                }

                // Trial users get the promo text and the method returns early, so the stored bonus
                // state is not consulted.
                if (prefs.user?.userSubscription?.isTrialAccess() == true) {
                    bonusProgressButton.isVisible = false
                    bonusTitle.text = getString(R.string.do_you_want_more_the_internet)
                    bonusDescription.text = getString(R.string.at_the_end_of_the_trial_period_receive__mb_traffic_every_month)
                    bonusView.isVisible = true
                    return
                }

                // Only ACTIVE and PENDING differ; AVAILABLE, CLOSED, UNDEFINED and a missing
                // status all show the inactive promo.
                when (prefs.bonusStatus?.bonusState()) {
                    BonusState.ACTIVE -> bonusIsActiveState()
                    BonusState.AVAILABLE -> bonusIsInActiveState()
                    BonusState.PENDING -> {
                        // PENDING shows a progress indicator with a wait message.
                        bonusProgressButton.isVisible = true
                        bonusTitle.text = getString(R.string.connect_the_bonus)
                        bonusDescription.text = getString(R.string.please_wait)
                    }
                    BonusState.CLOSED -> bonusIsInActiveState()
                    BonusState.UNDEFINED -> bonusIsInActiveState()
                    null -> bonusIsInActiveState()
                }
                bonusView.isVisible = true
            }
        }
    }

    /**
     * Shows the connected state; the next-use description needs stored bonus status and is left
     * unchanged without it.
     */
    private fun bonusIsActiveState() = binding.run {
        bonusProgressButton.isVisible = false
        bonusTitle.text = getString(R.string.the_bonus_is_connected)
        prefs.bonusStatus?.run {
            bonusDescription.text = "${getString(R.string.get__mb_next_time_you_can_through)} ${StringUtil.daysToString(requireContext(), daysLeft)}"
        }
    }

    /**
     * Hides progress and shows the offer text for a bonus that is not connected.
     */
    private fun bonusIsInActiveState() = binding.run {
        bonusProgressButton.isVisible = false
        bonusTitle.text = getString(R.string.do_you_want_more_the_internet)
        bonusDescription.text = getString(R.string.listen_to_music_and_get__mb_of_mobile_traffic_every_month)
    }

    /**
     * Order on confirm: log, logout, login only when no internet-mode toast was shown, then open
     * onboarding and finish the host activity so back does not return here.
     */
    private fun showLogoutDialog() {
        showCustomDialog(
            context = requireContext(),
            text = getString(R.string.logout_confirmation),
            btnNegative = getString(R.string.stay),
            btnPositive = getString(R.string.logout),
            btnPositiveClickListener = {
                Analytics.Settings.logoutPressed()
                viewModel.logout()
                if (!internetModeUtils.showInternetModeToastIfNeed()) {
                    viewModel.login()
                }
                startActivity(Intent(requireActivity(), OnBoardingActivity::class.java))
                requireActivity().finish()
            }
        )
    }

    /**
     * Formats with no fraction digits and groups of three split by a non-breaking space, so
     * 12990.0 becomes "12 990" and cannot wrap inside the number.
     */
    private fun formatMonthPrice(price: Double): String {
        return DecimalFormatSymbols(Locale.getDefault()).run {
            groupingSeparator = '\u00A0'
            decimalSeparator = ','
            // The pattern has no fractional part, so the value is rounded to a whole number using
            // DecimalFormat's default half-even mode.
            DecimalFormat("##,###", this).format(price)
        }
    }
}
