/*
 * Builds the user profile screen. It wires settings controls (language, offline mode, theme, test
 * headers, genres, about, feedback) and renders the account and subscription area from a view
 * model shared with the host activity. onViewCreated attaches listeners and LiveData observers.
 * Authentication changes run setUserInfo, which calls setSubscriptionInfo; setSubscriptionInfo
 * resets the optional subscription views and then delegates label, description and button setup to
 * three configure methods. Subscription state is read fresh from the view model on each refresh,
 * and trial timing is computed on demand from vm.trialEnd(). The only state kept between refreshes
 * is the renew-button tap timestamp and the selectable flag.
 */
package com.garvotix.music.profile.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.core.analytics.ABTestHelper
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Languages
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.SubPrice
import com.garvotix.music.core.data.legacy.entity.SubStatusStatus
import com.garvotix.music.core.data.legacy.entity.SubStatusType
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.AppUpdater
import com.garvotix.music.core.util.InternetModeUtils
import com.garvotix.music.core.util.LinkTextViewHelper
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.PhoneChecker
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.profile.vm.VmFragmentUserProfile

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Each of these properties runs a fresh findViewById on every access, with no caching, and throws
 * NullPointerException through !! if the id is absent from the receiver's hierarchy.
 */
private val View.about_button get() = findViewById<View>(R.id.about_button)!!
private val View.change_language_button get() = findViewById<View>(R.id.change_language_button)!!
private val View.extra_settings_button get() = findViewById<View>(R.id.extra_settings_button)!!
private val View.feedback_button get() = findViewById<View>(R.id.feedback_button)!!
private val View.login_button get() = findViewById<View>(R.id.login_button)!!
private val View.logout_button get() = findViewById<View>(R.id.logout_button)!!
private val View.select_genres_button get() = findViewById<View>(R.id.select_genres_button)!!
private val View.add_header_button get() = findViewById<View>(R.id.add_header_button)!!
private val View.subscription_change get() = findViewById<View>(R.id.subscription_change)!!
private val View.subscription_button_renew get() = findViewById<View>(R.id.subscription_button_renew)!!
private val View.version_update get() = findViewById<View>(R.id.version_update)!!
private val View.subscription_send_ussd get() = findViewById<View>(R.id.subscription_send_ussd)!!
private val View.change_subscription_progressbar get() = findViewById<View>(R.id.change_subscription_progressbar)!!
private val View.player_stub get() = findViewById<View>(R.id.player_stub)!!
private val View.logout_container get() = findViewById<View>(R.id.logout_container)!!
private val View.subscription_container get() = findViewById<View>(R.id.subscription_container)!!
private val View.offline_switch_description get() = findViewById<View>(R.id.offline_switch_description)!!
/**
 * Same pattern, but typed so that callers can set text, checked state, dividers or drawables
 * directly.
 */
private val View.header_textview get() = findViewById<TextView>(R.id.header_textview)!!
private val View.language_textview get() = findViewById<TextView>(R.id.language_textview)!!
private val View.user_phone_textview get() = findViewById<TextView>(R.id.user_phone_textview)!!
private val View.version_text get() = findViewById<TextView>(R.id.version_text)!!
private val View.subscription_button_renew_text get() = findViewById<TextView>(R.id.subscription_button_renew_text)!!
private val View.subscription_description_textview get() = findViewById<TextView>(R.id.subscription_description_textview)!!
private val View.subscription_stopped_description get() = findViewById<TextView>(R.id.subscription_stopped_description)!!
private val View.subscription_trial_textview get() = findViewById<TextView>(R.id.subscription_trial_textview)!!
private val View.your_active_subscription_textview get() = findViewById<TextView>(R.id.your_active_subscription_textview)!!
private val View.offline_switch get() = findViewById<Switch>(R.id.offline_switch)!!
private val View.theme_switch get() = findViewById<Switch>(R.id.theme_switch)!!
private val View.profile_layout get() = findViewById<LinearLayout>(R.id.profile_layout)!!
private val View.scrollview get() = findViewById<NestedScrollView>(R.id.scrollview)!!
private val View.subscription_status_icon get() = findViewById<ImageView>(R.id.subscription_status_icon)!!
private val View.toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!

/**
 * Called on the root from requireView(), these lookups return the current inflated layout's
 * widgets, so they are valid only between onCreateView and onDestroyView.
 */
class FragmentUserProfile : Fragment() {
    /**
     * Starts false and is set to true once listeners are wired and again after each status
     * refresh; being internal, it can be read and written by other classes in the module, such as
     * the listener object created with this fragment.
     */
    internal var subscriptionIsSelectable = false
    /**
     * Scoped to the host activity, so every fragment of that activity using activityViewModel()
     * shares this instance and its LiveData.
     */
    internal val vm: VmFragmentUserProfile by activityViewModel()
    internal val prefs: Prefs by inject()
    private val themeUtils: ThemeUtils by inject()
    /**
     * Injected context used for resources, drawables, toasts and the language list, as opposed to
     * the activity-bound context used for dialogs.
     */
    internal val currContext: Context by inject()
    private val networkUtils: NetworkUtils by inject()
    private val internetModeUtils: InternetModeUtils by inject()

    /**
     * Inflates without attaching; the fragment machinery adds the returned view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    /**
     * All wiring happens here rather than in onCreateView because requireView() only succeeds once
     * onCreateView has returned the root.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription change click is handled by a separate listener object that receives
        // this fragment.
        requireView().subscription_change.setOnClickListener(FragmentUserProfileOnViewCreatedClosure(this))
        requireView().logout_button.setOnClickListener { vm.logout() }
        // The update entry is shown when either the updater reports an available update or a
        // stored flag says an install is pending.
        if (AppUpdater.isUpdateAvailable() || prefs.updateInstallAvailable) {
            requireView().version_update.visibility = View.VISIBLE
        } else {
            requireView().version_update.visibility = View.GONE
        }
        requireView().version_update.setOnClickListener {
            AppUpdater.checkUpdate(false, activity as Activity)
        }
        requireView().login_button.setOnClickListener {
            // Login proceeds only when showInternetModeToastIfNeed returns false, that is, when it
            // did not have to show its internet-mode toast.
            if (!internetModeUtils.showInternetModeToastIfNeed()) {
                vm.login()
            }
        }
        // Shows the display name of the view model's current language code; see languageToPresent
        // for the fallback.
        requireView().language_textview.text = languageToPresent(vm.language())
        // The language picker listener is given both the fragment and the root view.
        requireView().change_language_button.setOnClickListener(FragmentUserProfileOnViewCreatedClosure5(this, view))
        // The header test section exists only in builds whose TEST_HE flag is set; otherwise
        // add_header_button keeps its layout visibility and no handler is attached.
        if (com.garvotix.music.BuildConfig.TEST_HE) {
            requireView().add_header_button.visibility = View.VISIBLE

            // Each entry pairs a label shown in the picker with the value stored in
            // prefs.heHeaderToAdd; the first two entries are present in every build, and the rest
            // depend on BuildConfig.COMPANY.
            val headers = ArrayList<HEPhoneHashPair>()
            headers.add(HEPhoneHashPair("Don't add", ""))
            headers.add(HEPhoneHashPair("Not valid", "123456"))

            when (com.garvotix.music.BuildConfig.COMPANY) {
                CompanyName.MELTETRA -> {
                    headers.add(HEPhoneHashPair("77700000001", "RitV8ttxR+rBuA=="))
                    headers.add(HEPhoneHashPair("77700000002", "RizW4favKyYUnnO3J"))
                }

                CompanyName.BEELINE -> {
                    headers.add(HEPhoneHashPair("998900000001", "tGzXgQY8TTAeToyo"))
                    headers.add(HEPhoneHashPair("998900000002", "tGrUrs51QE2jMspz"))

                }

                CompanyName.DEVELOP -> {
                    headers.add(HEPhoneHashPair("77700000001", "RitV8ttxR+rBuA=="))
                    headers.add(HEPhoneHashPair("77700000002", "RizW4favKyYUnnO3J"))
                    headers.add(HEPhoneHashPair("998900000001", "tGzXgQY8TTAeToyo"))
                    headers.add(HEPhoneHashPair("998900000002", "tGrUrs51QE2jMspz"))
                }
                else -> {}
            }

            // Shows the label whose stored value matches the current preference, or the literal
            // "empty" when no entry matches.
            requireView().header_textview.text = headers.firstOrNull { it.hash == prefs.heHeaderToAdd }?.phone ?: "empty"

            // Picking an item persists that entry's hash and updates the label immediately; the
            // list is captured by this closure, so it stays fixed for the life of this view.
            requireView().add_header_button.setOnClickListener {
                AlertDialog.Builder(ContextThemeWrapper(activity, R.style.AppTheme_Light))
                    .setItems(headers.map { it.phone }.toTypedArray()) { _, which ->
                        prefs.heHeaderToAdd = headers[which].hash
                        requireView().header_textview.text = headers[which].phone
                    }.show()
            }
        }

        requireView().select_genres_button.setOnClickListener {
            vm.selectGenres()
        }

        // Initial state comes from prefs before the listener is attached, so setting it here does
        // not trigger a write.
        requireView().offline_switch.isChecked = prefs.isOffline
        // Only a user touch (isPressed) flips prefs.isOffline. Any change not caused by a press,
        // such as state restored by the system, is reverted to match prefs. The preference
        // therefore stays the single source of truth.
        requireView().offline_switch.setOnCheckedChangeListener { _, _ ->
            if (requireView().offline_switch.isPressed) {
                prefs.isOffline = !prefs.isOffline
            } else {
                if (requireView().offline_switch.isChecked != prefs.isOffline) {
                    requireView().offline_switch.isChecked = prefs.isOffline
                }
            }
        }

        // The switch is checked exactly when the stored theme equals "dark"; any other stored
        // value shows as unchecked.
        requireView().theme_switch.isChecked = prefs.theme == "dark"
        requireView().theme_switch.setOnCheckedChangeListener { _, isChecked ->
            prefs.theme = if (isChecked) "dark" else "light"
            // Recreating the activity reloads themes and resources, which also destroys and
            // rebuilds this fragment with the new preference.
            activity?.recreate()
        }


        // Only the exact value "light" picks the light divider; every other theme value falls
        // through to the dark one.
        if(prefs.theme == "light") requireView().profile_layout.dividerDrawable = ContextCompat.getDrawable(currContext, R.drawable.list_divider_light)
        else requireView().profile_layout.dividerDrawable = ContextCompat.getDrawable(currContext, R.drawable.list_divider_dark)


        // Resolves the theme attribute against the view's context so the switch labels follow the
        // active theme.
        val testColor: Int =
            themeUtils.getColor(view.context, R.attr.text_color)
        requireView().theme_switch.setTextColor(testColor)
        requireView().offline_switch.setTextColor(testColor)
        // Each authentication change rebuilds the phone, login and logout visibility and then the
        // subscription block.
        vm.isAuthenticated.observe(viewLifecycleOwner, Observer {
            setUserInfo()
        })
        vm.showCannotRenewSubscription().observe(viewLifecycleOwner, Observer {
            if (it == true) showCannotRenew()
        })

        // On a true signal the subscription views are redrawn, and the view model is then told the
        // update was consumed; the progress bar is hidden and selection is re-enabled. A false
        // value does nothing.
        vm.subStatusNeedUpdate.observe(viewLifecycleOwner, Observer {
            if (it) {
                setSubscriptionInfo()
                vm.subscriptionStatusUpdated()
                subscriptionIsSelectable = true
                requireView().change_subscription_progressbar.visibility = View.GONE
            }
        })
        // Marks the subscription selectable once initial wiring is done, even before any status
        // update arrives.
        subscriptionIsSelectable = true
        requireView().about_button.setOnClickListener {
            vm.showAbout()
        }
        requireView().feedback_button.setOnClickListener {
            vm.showFeedback()
        }

        requireView().extra_settings_button.setOnClickListener {
            vm.showExtraSettings()
        }
        requireView().toolbar.setNavigationIcon(R.drawable.ic_left_arrow_light)
        requireView().toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        requireView().version_text.text = String.format(
            "%s (%d)",
            "2.13.0",
            280180
        )

        // Whenever player state is non-null, the stub copies the activity's player view visibility
        // so content can clear the player; if there is no player view it collapses.
        vm.playerState.observe(viewLifecycleOwner, Observer { state ->
            if (state != null) {
                requireView().player_stub.visibility = activity?.findViewById<ViewPlayer>(R.id.player_view)?.visibility
                    ?: View.GONE
            }
        })
        // Applies the same mirroring once at setup so the stub is correct before the first player
        // state emission.
        requireView().player_stub.visibility =
            activity?.findViewById<ViewPlayer>(R.id.player_view)?.visibility ?: View.GONE
        // Passes the vertical scroll delta: positive while content scrolls down, negative while it
        // scrolls up. For example, moving from scrollY 120 to 200 reports 80.
        requireView().scrollview.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            networkUtils.showInternetModeMessage(
                scrollY - oldScrollY
            )
        }
        // Local counter captured by the click listener; it restarts at zero each time the view is
        // created.
        var tapCounter = 0
        requireView().version_text.setOnClickListener {
            tapCounter++
            if (tapCounter >= 10) {
                // Every tap from the tenth onward shows the A/B configuration value, whether this
                // install participates, and fixed build details; taps one to nine do nothing
                // visible.
                Toast.makeText(
                    currContext,
                    "AB: ${ABTestHelper.MonthlyTariffAsDefault.getRemoteConfigValue()}, ${ABTestHelper.MonthlyTariffAsDefault.needParticipate()}\nBranch: 05e64451\nBuild timestamp: 2021-01-20 08:10:48",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Holds one entry of the test header picker: the label shown and the value stored in prefs.
     */
    internal inner class HEPhoneHashPair(
        val phone: String,
        val hash: String
    )

    /**
     * Looks up the display name for a language code in the available languages list, where each
     * entry's first element is the code and its second is the display name.
     */
    private fun languageToPresent(lang: String): String {
        val avaliableLanguages = Languages(currContext).avaliableLanguages

        /**
         * If no entry matches, for example because the stored code is not in the list, the
         * fallback "Undefined" is returned.
         */
        val languageToPresent = avaliableLanguages.firstOrNull { it[0] == lang }?.get(1) ?: "Undefined"

        return languageToPresent
    }

    /**
     * Authentication is derived only from whether vm.phone() is non-null; no other flag is
     * consulted here.
     */
    private fun setUserInfo() {
        val phone = vm.phone()

        // Account-only views appear exactly when a phone is present, and the login button does the
        // opposite, so the two groups are never shown together.
        val isAuthenticated = phone != null
        listOf<View>(
            requireView().user_phone_textview,
            requireView().logout_container,
            requireView().subscription_container,
            requireView().offline_switch_description,
            requireView().select_genres_button
        ).forEach { it.visibility = if (isAuthenticated) View.VISIBLE else View.GONE }
        requireView().login_button.visibility = if (isAuthenticated) View.GONE else View.VISIBLE

        // Fills the mask's X placeholders left to right with the phone's characters. With a mask
        // such as "+X XX" and phone "12", the steps give "+1 XX", then "+1 2X", and removing the
        // leftover X gives "+1 2". Characters beyond the number of placeholders are dropped.
        var phoneString = PhoneChecker.mask
        phone?.forEach {
            phoneString = phoneString.replaceFirst('X', it)
        }
        if (phone != null) {
            // Leftover placeholders are removed only when a phone exists; without one the field is
            // cleared.
            requireView().user_phone_textview.text = phoneString.replace("X", "")
        } else {
            requireView().user_phone_textview.text = ""
        }
        // The subscription area is refreshed here too, because its contents depend on the login
        // state just applied.
        setSubscriptionInfo()
    }

    /**
     * Redraws the whole subscription area from the view model's current plans, period and status.
     */
    private fun setSubscriptionInfo() {
        val allSubscriptions: List<SubPrice>?
        allSubscriptions = vm.availableSubscriptions()

        // These three optional views are hidden first so that no text or button from a previous
        // state survives; the status branches below re-show only what applies.
        requireView().subscription_trial_textview.visibility = View.GONE
        requireView().subscription_stopped_description.visibility = View.GONE
        requireView().subscription_send_ussd.visibility = View.GONE
        val currentSubPeriod: String = vm.currentSubPeriodType()
        // currentSubscription() is destructured into its type and status, and both drive every
        // branch that follows.
        val (subType, subStatus) = vm.currentSubscription()

        val isMonthly = currentSubPeriod == "month"
        // The monthly price is null when no plan has subtype "month", and the change button logic
        // treats that as "no monthly offer".
        val monthlySubPrice = allSubscriptions?.firstOrNull { it.subtype == "month" }?.price

        configureYourActiveSubscription(subStatus, subType, currentSubPeriod)
        configureCurrentSubscriptionDescriptionText(subStatus, subType, allSubscriptions)
        configureSubscriptionChangeButton(subStatus, subType, allSubscriptions, isMonthly, monthlySubPrice)

        // Status-specific extras go on top of what the configure methods set; statuses not listed
        // leave the defaults from above.
        when (subStatus) {
            SubStatusStatus.ACTIVE_SUBSCRIPTION -> {
                when (subType) {
                    SubStatusType.STANDARD -> {
                        // A trial is counted as running only while at least one whole second
                        // remains.
                        if (getTrialSec() > 0) {
                            // Formats the trial end timestamp (milliseconds) as day, full month
                            // name and year in the device locale, and shows it as the debit date.
                            val df = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                            val date: String = df.format(Date(vm.trialEnd()))
                            requireView().subscription_trial_textview.text =
                                getString(R.string.profile_subscription_date_of_debit) + " " + date
                            requireView().subscription_trial_textview.visibility = View.VISIBLE
                        } else {
                            requireView().subscription_trial_textview.visibility = View.GONE
                        }

                        // The USSD button appears only for an active standard subscription, and
                        // only in builds for the two CompanyName values tested here.
                        if (BuildConfig.COMPANY == CompanyName.BEELINE || BuildConfig.COMPANY == CompanyName.LIFECELL)
                            requireView().subscription_send_ussd.visibility = View.VISIBLE
                    }

                    else -> {
                    }
                }
            }

            // A suspension for lack of funds and a stopped subscription get the same replenish
            // message.
            SubStatusStatus.SUSPEND_SUBSCRIPTION_NO_MONEY -> {
                requireView().subscription_stopped_description.setText(R.string.profile_subscription_replenish_your_account)
                requireView().subscription_stopped_description.visibility = View.VISIBLE
                requireView().subscription_trial_textview.visibility = View.GONE
            }

            SubStatusStatus.STOPPED_SUBSCRIPTION -> {
                requireView().subscription_stopped_description.setText(R.string.profile_subscription_replenish_your_account)
                requireView().subscription_stopped_description.visibility = View.VISIBLE
                requireView().subscription_trial_textview.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Picks one label and icon for the subscription state, first match wins: no subscription hides
     * both, a non-active status is shown as suspended, a bundle under one specific build company,
     * a running trial, then the monthly period, then the daily period, and otherwise a generic
     * active label.
     */
    private fun configureYourActiveSubscription(
        subStatus: SubStatusStatus,
        subType: SubStatusType,
        currentSubPeriod: String
    ) {

        // Returning early keeps the hidden state; the views are re-shown below only for subscribed
        // states.
        if (subStatus == SubStatusStatus.NO_SUBSCRIPTION) {
            requireView().your_active_subscription_textview.visibility = View.GONE
            requireView().subscription_status_icon.visibility = View.GONE
            return
        }
        requireView().your_active_subscription_textview.visibility = View.VISIBLE
        requireView().subscription_status_icon.visibility = View.VISIBLE
        // Any status other than active, including suspended and stopped, gets the suspended text
        // and icon.
        if (subStatus != SubStatusStatus.ACTIVE_SUBSCRIPTION) {
            requireView().your_active_subscription_textview.setText(R.string.user_profile_subscription_suspended)
            requireView().subscription_status_icon.setImageDrawable(
                AppCompatResources.getDrawable(
                    currContext,
                    R.drawable.ic_subscription_stopped
                )
            )
            return
        }
        // The bundle label applies only in one build company; bundles elsewhere fall through to
        // the trial and period checks.
        if (BuildConfig.COMPANY == CompanyName.MELTETRA && subType == SubStatusType.BUNDLE) {
            requireView().your_active_subscription_textview.setText(R.string.profile_your_active_is_bundle)
            requireView().subscription_status_icon.setImageDrawable(
                AppCompatResources.getDrawable(
                    currContext,
                    R.drawable.ic_subscription_daily
                )
            )
            return
        }

        // A running trial takes priority over the period, so a monthly plan still in trial shows
        // the free label.
        if (getTrialSec() > 0) {
            requireView().your_active_subscription_textview.setText(R.string.profile_your_subcription_free)
            requireView().subscription_status_icon.setImageDrawable(
                AppCompatResources.getDrawable(
                    currContext,
                    R.drawable.ic_subscription_trial
                )
            )
            return
        }
        // Only "month" and "day" have dedicated labels; any other period string reaches the
        // generic label below.
        when (currentSubPeriod) {
            "month" -> {
                requireView().your_active_subscription_textview.setText(R.string.profile_your_active_is_monthly)
                requireView().subscription_status_icon.setImageDrawable(
                    AppCompatResources.getDrawable(
                        currContext,
                        R.drawable.ic_subscription_monthly
                    )
                )
                return
            }
            "day" -> {
                requireView().your_active_subscription_textview.setText(R.string.profile_your_active_is_daily)
                requireView().subscription_status_icon.setImageDrawable(
                    AppCompatResources.getDrawable(
                        currContext,
                        R.drawable.ic_subscription_daily
                    )
                )
                return
            }
        }

        // Used for active subscriptions whose period is neither "month" nor "day".
        requireView().your_active_subscription_textview.setText(R.string.profile_your_subscription_is_active)
        requireView().subscription_status_icon.setImageDrawable(
            AppCompatResources.getDrawable(
                currContext,
                R.drawable.ic_subscription_daily
            )
        )
    }

    /**
     * Sets the line under the subscription label. It is hidden for non-active states and types
     * other than standard or bundle, and otherwise chosen from the period and the matching prices.
     */
    private fun configureCurrentSubscriptionDescriptionText(
        subStatus: SubStatusStatus,
        subType: SubStatusType,
        availableSubs: List<SubPrice>?
    ) {

        // A null or blank text hides the view instead of showing an empty line, so callers can
        // pass null to mean "no description".
        val setTextAndVisibility: (String?) -> Unit = { text ->
            if (text.isNullOrBlank()) {
                requireView().subscription_description_textview.visibility = View.GONE
            } else {
                requireView().subscription_description_textview.text = text
                requireView().subscription_description_textview.visibility = View.VISIBLE
            }
        }

        // Suspended, stopped and no subscription all end up with the description hidden.
        if (subStatus != SubStatusStatus.ACTIVE_SUBSCRIPTION) {
            setTextAndVisibility(null)
            return
        }
        when (subType) {
            SubStatusType.STANDARD -> {

                val currentSubPeriod: String = vm.currentSubPeriodType()
                // Monthly and current-period prices stay null when no matching plan exists.
                val monthlySubPrice = availableSubs?.firstOrNull { it.subtype == "month" }?.price
                // The daily price falls back to 0f when there is no daily plan; it is only used as
                // a format argument.
                var dailySubPrice = availableSubs?.firstOrNull { it.subtype == "day" }?.price ?: 0f
                var text: String? = null
                val currencyName = currContext.getString(R.string.currency_name_sum)
                // Price of the plan matching the current period. If none matches, text stays null
                // and the generic active description is used.
                val currencyPrice = availableSubs?.firstOrNull { it.subtype == currentSubPeriod }?.price
                // The texts below are built only when a plan exists for the current period.
                if (currencyPrice != null) {
                    if (currentSubPeriod == "month") {
                        // During a trial the monthly text describes what happens after the trial;
                        // after the trial the end-of-period subtitle is used instead.
                        if (getTrialSec() > 0) {
                            // One build company formats with both the monthly and daily prices;
                            // the others use only the current plan's price and currency.
                            text = if (BuildConfig.COMPANY == CompanyName.LIFECELL) {
                                getString(
                                    R.string.float_profile_subscription_after_the_end_monthly,
                                    monthlySubPrice,
                                    currencyName,
                                    dailySubPrice,
                                    currencyName
                                )
                            } else
                                getString(
                                    R.string.float_profile_subscription_after_the_end_monthly,
                                    currencyPrice,
                                    currencyName
                                )
                        } else {
                            text = if (BuildConfig.COMPANY == CompanyName.LIFECELL) {
                                getString(
                                    R.string.float_auth_sub_end_subtitle_monthly,
                                    monthlySubPrice,
                                    currencyName,
                                    dailySubPrice,
                                    currencyName
                                )
                            } else
                                getString(R.string.float_auth_sub_end_subtitle_monthly, currencyPrice, currencyName)
                        }
                    } else if (currentSubPeriod == "day") {

                            // For a daily plan, when a monthly plan is also offered, the text
                            // shows the saving computed by the view model. For example, with plans
                            // day 1.5 and month 30, the saving string is used.
                            if (monthlySubPrice != null) {
                                val monthlySubscriptionBenefit = vm.monthlySubscriptionBenefit()
                                text = getString(R.string.float_auth_sub_yu_will_save, monthlySubscriptionBenefit, currencyName)
                            } else {
                                // Without a monthly plan the text is just the price and currency;
                                // a daily price of 1.5 gives "1.5" followed by the currency name.
                                text = "$currencyPrice $currencyName"
                            }

                    }
                }
                // Covers a missing current-period price and periods other than month or day.
                if (text == null) text = getString(R.string.user_profile_subscription_active_description)
                setTextAndVisibility(text)
            }
            // Bundles always get a fixed description, with no price lookup.
            SubStatusType.BUNDLE -> {
                setTextAndVisibility(getString(R.string.user_profile_subscription_active_bundle_description))
            }
            else -> setTextAndVisibility(null)
        }
    }

    /**
     * Sets up the two subscription actions: the change control and the renew button, whose label
     * and click action depend on the state.
     */
    private fun configureSubscriptionChangeButton(
        subStatus: SubStatusStatus,
        subType: SubStatusType,
        availableSubs: List<SubPrice>?,
        subscriptionIsMonthly: Boolean,
        monthlySubPrice: Float?
    ) {
        when (subStatus) {
            // With no subscription neither action is offered.
            SubStatusStatus.NO_SUBSCRIPTION -> {
                requireView().subscription_change.visibility = View.GONE
                requireView().subscription_button_renew.visibility = View.GONE
            }
            // Suspended and stopped both show a renew button that asks the view model to re-check
            // the subscription status.
            SubStatusStatus.SUSPEND_SUBSCRIPTION_NO_MONEY, SubStatusStatus.STOPPED_SUBSCRIPTION -> {
                requireView().subscription_change.visibility = View.GONE
                requireView().subscription_button_renew_text.setText(R.string.profile_subscription_renew)
                requireView().subscription_button_renew.visibility = View.VISIBLE
                // The listener is replaced on every refresh, so only the latest state's action is
                // bound.
                requireView().subscription_button_renew.setOnClickListener {
                    // ignore repeated taps within the clickable period
                    val currentTimeMillis = System.currentTimeMillis()
                    // Example: with a last accepted tap at 10000 ms, a tap at 12000 is ignored
                    // (10000 + 3000 is not below 12000), while a tap at 13001 is accepted. The
                    // initial 0 timestamp lets the first tap through.
                    if (lastRenewButtonClickTimestamp + RENEW_BUTTON_CLICKABLE_PERIOD_MS < currentTimeMillis) {
                        lastRenewButtonClickTimestamp = currentTimeMillis
                        vm.getSubscriptionStatus(true)
                    }
                }
            }
            else -> {
                // Actions appear only for a standard subscription when more than one plan is
                // offered; with a single plan or a bundle both actions stay hidden.
                if (subType == SubStatusType.STANDARD && !availableSubs.isNullOrEmpty() && availableSubs.size > 1) { //and available more than one subscription
                    // During a trial, a user on a daily plan also counts as monthly-only when no
                    // monthly plan exists. Outside a trial, only the period decides. Example:
                    // trial running, period "day", no monthly plan gives true.
                    val userHasOnlyMonthly: Boolean =
                        if (getTrialSec() > 0) (subscriptionIsMonthly || monthlySubPrice == null)
                        else subscriptionIsMonthly

                    // Monthly users get no save offer. The change control is hidden when the A/B
                    // helper says this install participates, and shown otherwise.
                    if (userHasOnlyMonthly) {
                        requireView().subscription_button_renew.visibility = View.GONE
                        if (ABTestHelper.MonthlyTariffAsDefault.needParticipate()) {
                            requireView().subscription_change.visibility = View.GONE
                        } else {
                            requireView().subscription_change.visibility = View.VISIBLE
                        }
                    } else { //if user has daily and there is monthly
                        // Daily users who can switch to monthly get a save button that opens the
                        // activation bottom sheet instead of the change control.
                        requireView().subscription_button_renew_text.text =
                            getString(R.string.profile_subscription_save_on_subscription)
                        requireView().subscription_button_renew.visibility = View.VISIBLE
                        requireView().subscription_button_renew.setOnClickListener { showBottomDialogActivate() }
                        requireView().subscription_change.visibility = View.GONE
                    }
                } else {
                    // Also reached for active states whose type is not standard, and when only one
                    // plan is available.
                    requireView().subscription_change.visibility = View.GONE
                    requireView().subscription_button_renew.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns the whole seconds left until vm.trialEnd(), using integer division, so 999 ms left
     * gives 0; after the trial ends the result is negative. Callers only test whether it is
     * greater than zero.
     */
    private fun getTrialSec(): Long {
        val trialLeftMilis: Long = vm.trialEnd() - Date().time
        return (trialLeftMilis / 1000)
    }

    /**
     * Opens the activation bottom sheet through the fragment manager.
     */
    private fun showBottomDialogActivate() {
        val fm = fragmentManager
        // When the fragment has no manager, for example because it is not attached, nothing is
        // shown.
        if (fm != null) {
            val fragment = ActivateSubscriptionBottomSheetDialogFragment()
            fragment.show(fm, fragment.tag)
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle; the screen reads no arguments.
         */
        fun newInstance(): FragmentUserProfile {
            val args = Bundle()
            val fragment = FragmentUserProfile()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Builds a dialog for a subscription that could not be renewed. It offers other payment
     * methods (only in some builds), an "already paid" dismiss action, a promised-payment dial
     * action and a link to its rules.
     */
    private fun showCannotRenew() {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                activity,
                R.style.AppTheme_Dark
            )
        )

        // Inflated without a parent because the dialog provides its own container.
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_subscription_cannot_renew, null)
        builder.setView(view)
        val alertDialog = builder.create()

        val tvOtherMethodstring = getString(R.string.profile_subscription_other_payment_methods)
        val tvOtherMethodSpannable = SpannableString(tvOtherMethodstring)
        // Underlines the whole text so it reads as a link.
        tvOtherMethodSpannable.setSpan(UnderlineSpan(), 0, tvOtherMethodstring.length, 0)

        val tvOtherMethods = view.findViewById<TextView>(R.id.tv_other_methods)

        // Only these four CompanyName values have a top-up page; in every other build the link is
        // hidden.
        val HAS_OTHER_PAYMENT_METHODS_COMPANIES =
            listOf(CompanyName.MELTETRA, CompanyName.BEELINE, CompanyName.TCELL, CompanyName.LIFECELL)

        if (BuildConfig.COMPANY in HAS_OTHER_PAYMENT_METHODS_COMPANIES) {
            tvOtherMethods.text = tvOtherMethodSpannable
            tvOtherMethods.setOnClickListener {
                // Opens the company's top-up page with a VIEW intent; if no app can handle it, the
                // exception is caught and the tap does nothing.
                val i = Intent("android.intent.action.VIEW")
                i.data = Uri.parse(getOtherPaymentMethods())
                try {
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    //we don't need to show anything if can't open url
                }
            }
        } else tvOtherMethods.visibility = View.GONE

        val alreadyPaid = view.findViewById<TextView>(R.id.tv_already_paid)
        // Colours the option with the theme accent resolved from the fragment's context.
        alreadyPaid.setTextColor(themeUtils.getColor(context!!, R.attr.colorAccent))
        alreadyPaid.setOnClickListener { alertDialog.dismiss() }


        val buttonPromisedPayment = view.findViewById<TextView>(R.id.button_promised_payment)
        buttonPromisedPayment.setOnClickListener {
            val i = Intent("android.intent.action.DIAL")
            // DIAL opens the dialer with the code filled in but does not place the call.
            // Uri.encode keeps characters such as # from being read as a URI fragment, so the
            // whole code reaches the dialer.
            i.data = Uri.parse("tel:" + Uri.encode(getPromisedPaymentNumber()))
            startActivity(i)
        }

        val promisedPaymentRules = view.findViewById<TextView>(R.id.tv_promised_pay_rules)
        // Turns the rules text into a clickable link whose action opens the promised-payment
        // information page, again ignoring a missing handler.
        LinkTextViewHelper.makeLink(
            promisedPaymentRules,
            context!!.getString(R.string.profile_subscription_according_to_conditions)
        ) {
            val i = Intent("android.intent.action.VIEW")
            i.data = Uri.parse(getPromisedPaymentAboutLink())
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                //we don't need to show anything if can't open url
            }
        }

        // The dialog was created before its views were wired, so the listeners can reference
        // alertDialog; it is shown only once setup is complete.
        alertDialog.show()
    }

    /**
     * Maps the build's CompanyName to the top-up page URL that the cannot-renew dialog opens.
     */
    private fun getOtherPaymentMethods(): String {
        return when (BuildConfig.COMPANY) {
            CompanyName.MELTETRA -> "https://operator-a.example/ru/topup/index"
            CompanyName.BEELINE -> "https://operator-b.example/ru/topup"
            CompanyName.TCELL -> "https://operator-c.example/pay.php"
            CompanyName.LIFECELL -> "https://operator-d.example/en/mobile/useful-services/offer-170/"

            CompanyName.DEVELOP -> {
                val url = "api.music-service.example"
                if (url.contains("meltetra")) "https://operator-a.example/ru/topup/index"
                else "https://operator-b.example/ru/topup"
            }
            else -> TODO()
        }
    }

    /*promised payment USSD number*/
    private fun getPromisedPaymentNumber(): String {
        // The returned code depends only on BuildConfig.COMPANY, so it is fixed for a given build.
        return when (BuildConfig.COMPANY) {
            CompanyName.MELTETRA -> "*911*1#"
            CompanyName.BEELINE -> "*141#"
            CompanyName.TCELL -> "*120#"
            CompanyName.MEGAFON -> "*160#"
            CompanyName.ZETMOBILE -> "*550#"
            CompanyName.LIFECELL -> "*117*1#"

            CompanyName.DEVELOP -> {
                val url = "api.music-service.example"
                if (url.contains("meltetra")) "*911*1#"
                else "*141#"
            }
            else -> TODO()
        }
    }

    /*promised payment link to information page*/
    private fun getPromisedPaymentAboutLink(): String {
        // Chosen per build company like the dial code; this page is opened from the
        // promised-payment rules link.
        return when (BuildConfig.COMPANY) {
            CompanyName.MELTETRA -> "https://operator-e.example/ru/product/when-zero"
            CompanyName.BEELINE -> "https://operator-b.example/ru/products/services/doveritelniy-platezh.html"
            CompanyName.TCELL -> "https://operator-c.example/services/mobile-payments/temporary-payment.php"
            CompanyName.MEGAFON -> "https://operator-f.example/uslugi/vozmozhnosti-pri-nule/doveritelnyy-platezh-layt/#feature"
            CompanyName.ZETMOBILE -> "https://operator-g.example/services/post/pomoshch-pri-nule"
            CompanyName.LIFECELL -> "https://operator-d.example/en/mobile/useful-services/offer-170/"

            CompanyName.DEVELOP -> {
                val url = "api.music-service.example"
                if (url.contains("meltetra")) "https://operator-e.example/ru/product/when-zero"
                else "https://operator-b.example/ru/products/services/doveritelniy-platezh.html"
            }
            else -> TODO()
        }
    }

    /**
     * Time of the last accepted renew tap, in milliseconds since the epoch; 0 means no tap has
     * been accepted yet.
     */
    private var lastRenewButtonClickTimestamp = 0L
    /**
     * Minimum spacing between accepted renew taps; a tap counts only when strictly more than this
     * has passed since the last accepted one.
     */
    private val RENEW_BUTTON_CLICKABLE_PERIOD_MS = 3000L
}
