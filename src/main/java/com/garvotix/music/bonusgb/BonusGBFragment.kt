/*
 * Shows the user's traffic-bonus status and lets them activate the bonus, with a Lottie preloader
 * shown until the first answer arrives. setupFragmentViews asks the view model for the current
 * status, and the LiveData observers in addObservers turn each status or API error code into a
 * BonusGBState. setUIState then redraws the button, texts and rules link for that state. The
 * button's action in INIT calls viewModel.activateBonus, and its outcome comes back through
 * isBonusActivated or bonusActivateError. Prefs.bonusStatus is written by the error observers and
 * read when the activated state shows the days left.
 */
package com.garvotix.music.bonusgb

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.content.Intent
import android.view.View
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.bonus.model.BonusActivationResult
import com.garvotix.music.bonus.model.BonusInfoResult
import com.garvotix.music.bonusgb.BonusGBState.*
import com.garvotix.music.core.data.BonusState
import com.garvotix.music.core.data.BonusStatus
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.activities.profile.ui.StandaloneActivityProfileContainer
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.enums.StandaloneUserProfileRoutes
import com.garvotix.music.core.standalone.utils.extension.getApiErrorCode
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.logErrorToAnalytics
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.standalone.utils.extension.showDialog
import com.garvotix.music.core.util.LinkTextViewHelper
import com.garvotix.music.databinding.FragmentBonusbgBinding
import com.garvotix.music.util.StringUtil
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

/**
 * Host screen for the bonus flow; views come from FragmentBonusbgBinding, and Prefs is injected
 * through Koin.
 */
class BonusGBFragment :
    BindingFragment<FragmentBonusbgBinding>(FragmentBonusbgBinding::inflate), KoinComponent {
    /**
     * Internal rather than private, so code in this package outside the class can reach the view
     * model.
     */
    internal val viewModel by viewModel<BonusGBViewModel>()
    private val prefs: Prefs by inject()

    /**
     * Runs before the status request returns, so the preloader must be visible first; the observer
     * that answers calls setUIState, which hides it again.
     */
    override fun setupFragmentViews() {
        super.setupFragmentViews()
        // KeyPath("**") matches every layer of the animation, so the whole preloader is tinted
        // with the theme's primary colour via SRC_ATOP.
        binding.preloader.animationView.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER
        ) {
            PorterDuffColorFilter(
                getAttrColor(requireContext(), R.attr.standalone_color_primary),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        setLoadingState(true)

        // Starts the only request made on open; until one of the observers below fires, only the
        // preloader is visible.
        viewModel.checkCurrentBonusStatus()
    }

    override fun listenButtonsClicks() {
        super.listenButtonsClicks()
        // Closes the whole host activity, not just this fragment; setUIState sets this same
        // listener again on every state change.
        binding.ivCross.setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so updates stop when the fragment's view is
     * destroyed.
     */
    override fun addObservers() {
        super.addObservers()

        viewModel.bonusInfo().observe(viewLifecycleOwner) {
            // A null result or a CLOSED or UNDEFINED state both fall back to INIT, the screen
            // where the bonus can be requested. Because setUIState hides the preloader, no
            // explicit setLoadingState(false) is needed here.
            when (it?.bonusState()) {
                BonusState.ACTIVE -> {
                    setUIState(BONUS_ACTIVATED)
                }
                BonusState.AVAILABLE -> {
                    setUIState(INIT)
                }
                BonusState.PENDING -> {
                    setUIState(BONUS_ACTIVATING)
                }
                BonusState.CLOSED, BonusState.UNDEFINED, null -> {
                    setUIState(INIT)
                }
                else -> {}
            }
        }

        // Errors from the status request are logged under the activation-result event and then
        // mapped to a screen by their API error code.
        viewModel.bonusInfoError().observe(viewLifecycleOwner) {
            it.logErrorToAnalytics(FirebaseAnalyticEvent.RESULT_OF_ACTIVATING_BONUS)
            // If getApiErrorCode gives null, the when subject is null and the else branch runs;
            // for example, an error with no code resets the stored status and shows INIT.
            when (it.getApiErrorCode()?.let { code -> BonusInfoResult.fromInt(code) }) {
                BonusInfoResult.RESPONSE_CODE_BONUS_IS_NOT_AVAILABLE,
                BonusInfoResult.RESPONSE_CODE_TARIF_IS_NOT_MONTH -> {
                    setUIState(NEED_MONTH_TARIF)
                }
                BonusInfoResult.RESPONSE_CODE_ERROR_BONUS_ACTIVATION_WITHOUT_LISTENING -> {
                    setUIState(NEED_LISTEN_MUSIC)
                }
                else -> {
                    // Clears any stored status to UNDEFINED with 0 days left, so a later
                    // BONUS_ACTIVATED screen does not show days from an earlier answer.
                    prefs.bonusStatus =
                        BonusStatus(
                            BonusState.UNDEFINED.toString(),
                            0
                        )
                    setUIState(INIT)
                }
            }
            setLoadingState(false)
        }

        // Only a true value changes the screen; false is ignored and the current state stays.
        viewModel.isBonusActivated().observe(viewLifecycleOwner) {
            if (it) {
                setUIState(BONUS_ACTIVATED)
            }
        }

        viewModel.bonusActivateError().observe(viewLifecycleOwner) {
            // Success-like codes can also arrive on this error stream, so SUCCESS and
            // ALREADY_ACTIVATED both lead to the activated screen.
            when (it.getApiErrorCode()?.let { code -> BonusActivationResult.fromInt(code) }) {
                BonusActivationResult.SUCCESS,
                BonusActivationResult.RESPONSE_CODE_BONUS_ALREADY_ACTIVATED -> {
                    setUIState(BONUS_ACTIVATED)
                }
                BonusActivationResult.RESPONSE_CODE_ACTIVATION_REQUEST_ACCEPTED -> {
                    // Stores a pending status with 0 days left, so the next status read sees the
                    // request as in progress.
                    prefs.bonusStatus = BonusStatus("pending", 0)
                    setUIState(BONUS_ACTIVATING)
                }
                BonusActivationResult.RESPONSE_CODE_BONUS_IS_NOT_AVAILABLE,
                BonusActivationResult.RESPONSE_CODE_IS_NOT_ACTIVE_SUBSCRIPTION_OR_NOT_MONTH -> {
                    setUIState(NEED_MONTH_TARIF)
                }
                BonusActivationResult.RESPONSE_CODE_USER_HAS_NO_PLAYS -> {
                    setUIState(NEED_LISTEN_MUSIC)
                }
                else -> {
                    // Unknown or missing codes do not call setUIState, so the screen underneath
                    // keeps whatever it showed before the dialog.
                    Analytics.logEventToFirebase(FirebaseAnalyticEvent.ERROR_SCREEN_1000_MB)
                    showDialog(
                        title = getString(R.string.something_went_wrong),
                        message = getString(R.string.the_bonus_inconvenience) + "\n" + getString(R.string.we_ask_for_forgiveness_for_temporary_inconvenience),
                        action1 = BonusGBFragmentAddObserversClosure4x2(this@BonusGBFragment),
                        onDismiss = BonusGBFragmentAddObserversClosure4x3(this@BonusGBFragment)
                    )
                }
            }
        }
    }

    /**
     * Every state first hides the preloader, restores the close button, and clears the button's
     * icon and text style before the state-specific setup runs.
     */
    internal fun setUIState(state: BonusGBState) {
        setLoadingState(false)

        binding.apply {
            ivCross.setOnClickListener { activity?.finish() }
            bonusButton.hideIcon()
            bonusButton.setSingleTextStyle()
            when (state) {
                // Entry state: the button moves to BONUS_ACTIVATING_LOADING first and then
                // requests activation, so the spinner appears before any answer can arrive.
                INIT -> { // default state
                    bonusButton.hideLoadingState()
                    bonusButton.setButtonText(getString(R.string.get_a_bonus))
                    bonusButton.setIcon(R.drawable.ic_rocket)
                    midlleDescription.setText(
                        getString(R.string.listen_to_music_and_get__mb_of_mobile_traffic_every_month)
                    )
                    bonusButton.setAction {
                        setUIState(BONUS_ACTIVATING_LOADING)
                        viewModel.activateBonus()
                    }
                    tvBonusRules.visibility = View.VISIBLE
                    tvBonusRules.setLinkTextColor(getAttrColor(requireContext(),  R.attr.standalone_color_primary))
                    // Turns part of the agreement text into a tappable link that opens the rules
                    // screen through SHOW_BONUS_RULES.
                    LinkTextViewHelper.makeLink(
                        tvBonusRules,
                        getString(R.string.auth_sub_stopped_agreement),
                        getString(R.string.bonus_continuing_you_agree_2)
                    ) {
                        setUIState(SHOW_BONUS_RULES)
                    }
                }
                // No action is set here, so the button keeps the one from the previous state while
                // its loading indicator shows.
                BONUS_ACTIVATING_LOADING -> { // loading data
                    midlleDescription.setText(
                        getString(R.string.listen_to_music_and_get__mb_of_mobile_traffic_every_month)
                    )
                    bonusButton.setButtonText(getString(R.string.profile_subscription_just_moment))
                    bonusButton.showLoadingState()
                    tvBonusRules.visibility = View.VISIBLE
                    tvBonusRules.setLinkTextColor(getAttrColor(requireContext(), R.attr.standalone_color_primary))
                    LinkTextViewHelper.makeLink(
                        tvBonusRules,
                        getString(R.string.auth_sub_stopped_agreement),
                        getString(R.string.bonus_continuing_you_agree_2)
                    ) {
                        setUIState(SHOW_BONUS_RULES)
                    }
                }
                // Reached from a PENDING status or an accepted request; the button only closes the
                // activity, because no further action is possible yet.
                BONUS_ACTIVATING -> {
                    Analytics.logEventToFirebase(FirebaseAnalyticEvent.PENDINDG_SCREEN_1000_MB)
                    bonusButton.hideLoadingState()
                    bonusButton.isEnabled = true
                    bonusButton.setButtonText(getString(R.string.good))
                    bonusButton.setAction { activity?.finish() }
                    tvBonusRules.visibility = View.INVISIBLE
                    midlleDescription.setText(
                        getString(R.string.we_activate_the_bonus___nva_will_receive_a_sms_notification_when_it_becomes_available)
                    )
                    bottomDescription.setText(
                        getString(R.string.this_usually_takes_no_more_than__minutes)
                    )
                }
                // The button closes the activity; the rules link is made invisible but still takes
                // its space.
                BONUS_ACTIVATED -> {
                    Analytics.logEventToFirebase(FirebaseAnalyticEvent.SUCCESS_SCREEN_1000_MB)
                    bonusButton.hideLoadingState()
                    tvBonusRules.visibility = View.INVISIBLE
                    bonusButton.isEnabled = true
                    bonusButton.setButtonText(getString(R.string.alert_got_it))
                    bonusButton.setAction { activity?.finish() }
                    upDescription.setText(getString(R.string.bonus_is_connected))
                    // If prefs.bonusStatus is null, the middle text keeps its previous value; with
                    // daysLeft 0, as stored after a pending answer, StringUtil.daysToString gets
                    // 0.
                    prefs.bonusStatus?.let {
                        midlleDescription.setText(
                            getString(R.string.get__mb_next_time_you_can_through) + " " +
                                    StringUtil.daysToString(requireContext(), it.daysLeft)
                        )
                    }
                }
                // Shown when the bonus needs a monthly subscription; the button opens the profile
                // container routed to subscription selection.
                NEED_MONTH_TARIF -> {
                    Analytics.logEventToFirebase(FirebaseAnalyticEvent.NO_SUBSCRIPTION_SCREEN_1000_MB)
                    bonusButton.hideLoadingState()
                    upDescription.setText(getString(R.string.connect_the_subscription_for_a_month))
                    midlleDescription.setText(
                        getString(R.string.in_order_to_receive__mb_you_need_to_choose_a_subscription_for_a_month)
                    )
                    bonusButton.setButtonText(getString(R.string.choose_a_subscription))
                    bonusButton.setAction {
                        // The route is passed under the "PARAM_KEY" extra; this fragment's
                        // activity is not finished, so back returns here.
                        val intent = Intent(activity, StandaloneActivityProfileContainer::class.java)
                        intent.putExtra(
                            "PARAM_KEY", StandaloneUserProfileRoutes.GO_TO_SELECT_SUBSCRIPTION
                        )
                        startActivity(intent)
                    }
                    tvBonusRules.visibility = View.VISIBLE
                    tvBonusRules.setLinkTextColor(getAttrColor(requireContext(), R.attr.standalone_color_primary))
                    LinkTextViewHelper.makeLink(
                        tvBonusRules, "",
                        getString(R.string.rules_for_holding_a_promotion)
                    ) {
                        setUIState(SHOW_BONUS_RULES)
                    }
                }
                // The button only closes the activity, so the user can go and listen to music
                // before coming back.
                NEED_LISTEN_MUSIC -> {
                    Analytics.logEventToFirebase(FirebaseAnalyticEvent.NO_LISTENING_SCREEN_1000_MB)
                    bonusButton.hideLoadingState()
                    upDescription.setText(getString(R.string.not_so_fast_))
                    midlleDescription.setText(getString(R.string.listen_to_a_few_songs_and_come_again))
                    bonusButton.setButtonText(getString(R.string.listen_music))
                    bonusButton.setAction { activity?.finish() }
                    tvBonusRules.visibility = View.VISIBLE
                    tvBonusRules.setLinkTextColor(getAttrColor(requireContext(), R.attr.standalone_color_primary))
                    LinkTextViewHelper.makeLink(
                        tvBonusRules, "",
                        getString(R.string.rules_for_holding_a_promotion)
                    ) {
                        setUIState(SHOW_BONUS_RULES)
                    }
                }

                // Replaces this screen with BonusRulesFragment through setFragment instead of
                // changing views in this layout.
                SHOW_BONUS_RULES -> {
                    setFragment(BonusRulesFragment())
                }
            }

        }
    }

    /**
     * Content and preloader are always set to opposite visibilities, so at most one of them is
     * shown.
     */
    private fun setLoadingState(isNeedToShow: Boolean) {
        binding.contentLayout.visibility = if (isNeedToShow) View.GONE else View.VISIBLE
        binding.preloader.root.visibility = if (isNeedToShow) View.VISIBLE else View.GONE
    }
}
