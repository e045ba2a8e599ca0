/*
 * Shows the user's bonus status and lets them activate the bonus, switching one layout between
 * available, activating, pending, activated and error states. Setup asks the view model for the
 * current status and shows a preloader; the info and info-error observers hide it again and pick a
 * state. The available state's button starts activation, and its outcome comes back through the
 * activation-error stream or the activated flag. Each state method sets the visibility of the same
 * group of views, so any state can follow any other without leaving views from the earlier one on
 * screen.
 */
package com.garvotix.music.bonus.ui

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.analytics.type.MenuItem
import com.garvotix.music.bonus.model.BonusActivationResult
import com.garvotix.music.bonus.model.BonusInfoResult
import com.garvotix.music.bonus.vm.BonusViewModel
import com.garvotix.music.core.data.BonusState
import com.garvotix.music.core.data.BonusStatus
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.getApiErrorCode
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.getStringWithEmoji
import com.garvotix.music.core.standalone.utils.extension.logErrorToAnalytics
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.core.standalone.utils.extension.showDialog
import com.garvotix.music.core.util.LinkTextViewHelper
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.FragmentBonusInfoBinding
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.remote.RemoteServiceException
import org.koin.core.component.KoinComponent

/**
 * Builds its views from a FragmentBonusInfoBinding and implements KoinComponent, which lets the
 * lazy navigation property below resolve its dependency.
 */
class BonusInfoFragment :
    BindingFragment<FragmentBonusInfoBinding>(BonusInfoFragmentClosure),
    KoinComponent {

    companion object {
        /**
         * Takes no arguments and puts nothing in the fragment's arguments bundle, so everything
         * the screen shows comes from the view model.
         */
        fun newInstance(): BonusInfoFragment {
            return BonusInfoFragment()
        }
    }

    /**
     * Created on first access. NONE skips locking, so that first access has to come from one
     * thread; here that is the main thread, where the fragment callbacks that read it run.
     */
    internal val viewModel: BonusViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        BonusInfoFragmentSpecialInlinedViewModelDefaultClosure2(
            this, null, BonusInfoFragmentSpecialInlinedViewModelDefaultClosure(this), null, null
        )
    )
    /**
     * Resolved once on first access, with synchronized initialization so concurrent first reads
     * get the same instance.
     */
    internal val navigation: Navigation by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        BonusInfoFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )

    override fun setupFragmentViews() {
        super.setupFragmentViews()
        // The key path "**" matches every layer of the preloader animation. Each layer gets the
        // theme's primary colour through SRC_ATOP, which keeps each shape's alpha but replaces its
        // colour. The lambda runs when Lottie resolves the property, so it reads the context at
        // that point rather than now.
        binding.preloader.animationView.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER
        ) { PorterDuffColorFilter(requireContext().getAttrColor(R.attr.standalone_color_primary), PorterDuff.Mode.SRC_ATOP) }

        setupRulesTextView()
        // Starts the status request. setInfoLoading(true) then hides the content until the info or
        // info-error observer calls setInfoLoading(false).
        viewModel.checkCurrentBonusStatus()
        setInfoLoading(true)
    }

    override fun addObservers() {
        super.addObservers()
        // Handles a failed status request. The API error code picks the state, and some codes also
        // open a dialog. Whatever the branch, the preloader is hidden at the end.
        viewModel.bonusInfoError().observe(viewLifecycleOwner, BonusInfoFragmentSamAndroidxLifecycleObserverClosure0 { err: Throwable ->

            val errorType = err.getApiErrorCode()?.let { BonusInfoResult.fromInt(it) }
            // The result is stored even when it is null.
            viewModel.saveBonusInfoResult(errorType)

            // The server's text is shown only for a RemoteServiceException with a non-empty
            // message. For example, an IOException("timeout") or a RemoteServiceException("") both
            // fall back to the generic loading-error subtitle.
            val errorMessage = err.message?.let { message ->
                if (err is RemoteServiceException && message.isNotEmpty()) message
                else null
            }
                ?: getString(R.string.error_loading_data_subtitle)

            err.logErrorToAnalytics(FirebaseAnalyticEvent.RESULT_OF_ACTIVATING_BONUS)

            when (errorType) {
                BonusInfoResult.UNDEFINED, null -> {
                    setupBonusErrorState(errorMessage)
                    showDialog(
                        message = errorMessage,
                        action1 = BonusInfoFragmentAddObserversClosure1x9(this),
                        onDismiss = BonusInfoFragmentAddObserversClosure1x10(this)
                    )
                }

                // A SUCCESS code arriving on the error stream is treated as "bonus can be
                // activated".
                BonusInfoResult.SUCCESS -> {
                    setupBonusAvailableState()
                }

                // No dialog is shown here. The error layout's button gets the settings label, and
                // its click is handled by the given closure instead of the default one.
                BonusInfoResult.RESPONSE_CODE_BONUS_IS_NOT_AVAILABLE -> setupBonusErrorState(
                    error = getString(R.string.beeline_subscription_not_active_bonus),
                    buttonText = getString(R.string.go_settings_title_button_bonus),
                    onButtonClick = BonusInfoFragmentAddObserversClosure1x1(this)
                )

                BonusInfoResult.RESPONSE_CODE_ERROR_BONUS_ACTIVATION -> {
                    setupBonusErrorState(errorMessage)
                    showDialog(
                        title = getString(R.string.activation_error),
                        message = errorMessage,
                        action1 = BonusInfoFragmentAddObserversClosure1x2(this),
                        onDismiss = BonusInfoFragmentAddObserversClosure1x3(this),
                    )
                }

                BonusInfoResult.RESPONSE_CODE_TARIF_DENIED -> {
                    setupBonusErrorState(errorMessage)
                    showDialog(
                        title = getString(R.string.activation_error),
                        message = errorMessage,
                        action1 = BonusInfoFragmentAddObserversClosure1x4(this),
                        action1BtnText = getString(R.string.alert_got_it),
                        action2BtnText = null,
                        onDismiss = BonusInfoFragmentAddObserversClosure1x5(this)
                    )
                }

                // This is the only info-error branch whose dialog has two buttons. The second
                // button's label is the subscriber title formatted with the operator name.
                BonusInfoResult.RESPONSE_CODE_IS_NOT_OPERATOR_USER -> {
                    setupBonusErrorState(errorMessage)
                    showDialog(
                        title = getString(R.string.activation_error),
                        message = errorMessage,
                        action1 = BonusInfoFragmentAddObserversClosure1x6(this),
                        action1BtnText = getString(R.string.alert_got_it),
                        action2 = BonusInfoFragmentAddObserversClosure1x7(this),
                        action2BtnText = getString(R.string.operator_subscriber_title, getString(R.string.operator_name)),
                        onDismiss = BonusInfoFragmentAddObserversClosure1x8(this),
                    )
                }
                else -> {
                    // Only a dialog is shown here; the views are left in whatever state they were
                    // in.
                    showDialog(
                        message = errorMessage,
                        action1 = BonusInfoFragmentAddObserversClosure1x11(this),
                        onDismiss = BonusInfoFragmentAddObserversClosure1x12(this),
                    )
                }
            }
            // Runs after every branch, so a failed status request never leaves the preloader on
            // screen.
            setInfoLoading(false)
        })

        // Handles the result of an activation. It does not touch the preloader, because during
        // activation the progress is shown on the button by setupBonusActivatingState. Some codes
        // on this stream report success rather than failure.
        viewModel.bonusActivateError().observe(viewLifecycleOwner, BonusInfoFragmentSamAndroidxLifecycleObserverClosure0 { error: Throwable ->
            val errorMessage =
                error.message?.let { message ->
                    if (error is RemoteServiceException && message.isNotEmpty()) message
                    else null
                } ?: getString(R.string.error_loading_data_subtitle)

            error.logErrorToAnalytics(FirebaseAnalyticEvent.RESULT_OF_ACTIVATING_BONUS)
            // The code is read after the error is logged, so logging happens whatever the code is.
            val errorType = error.getApiErrorCode()?.let { BonusActivationResult.fromInt(it) }
            when (errorType) {
                BonusActivationResult.UNDEFINED, null -> {
                    setupBonusErrorState(errorMessage)
                    showDialog(
                        message = errorMessage,
                        action1 = BonusInfoFragmentAddObserversClosure2x10(this),
                        onDismiss = BonusInfoFragmentAddObserversClosure2x11(this),
                    )
                }

                // An accepted request and a success both show the pending state, since the bonus
                // is reported as applied later.
                BonusActivationResult.RESPONSE_CODE_ACTIVATION_REQUEST_ACCEPTED, BonusActivationResult.SUCCESS ->
                    setupBonusPendingState()

                BonusActivationResult.RESPONSE_CODE_BONUS_ALREADY_ACTIVATED -> setupBonusActivatedState()

                BonusActivationResult.RESPONSE_CODE_BONUS_IS_NOT_AVAILABLE -> setupBonusErrorState(
                    error = getString(R.string.beeline_subscription_not_active_bonus),
                    buttonText = getString(R.string.go_settings_title_button_bonus),
                    onButtonClick = BonusInfoFragmentAddObserversClosure2x2(this)
                )

                // onButtonClick is left out here, so the error button uses the default handler
                // from setupBonusErrorState's signature.
                BonusActivationResult.RESPONSE_CODE_USER_HAS_NO_PLAYS -> setupBonusErrorState(
                    // 0x1F609 is the winking face emoji code point
                    error = getStringWithEmoji(
                        R.string.listen_songs_come_later, 0x1F609
                    ),
                    buttonText = getString(R.string.listen_music))

                // This dialog has a title and no message; the error text appears only in the error
                // layout set on the line above.
                BonusActivationResult.RESPONSE_CODE_ERROR_BONUS_ACTIVATION -> {
                    setupBonusErrorState(errorMessage)
                    showDialog(
                        title = getString(R.string.activation_error),
                        action1 = BonusInfoFragmentAddObserversClosure2x3(this),
                        onDismiss = BonusInfoFragmentAddObserversClosure2x4(this),
                    )
                }

                BonusActivationResult.RESPONSE_CODE_TARIF_DENIED -> {
                    setupBonusErrorState(errorMessage)
                    showDialog(
                        title = getString(R.string.activation_error),
                        message = errorMessage,
                        action1 = BonusInfoFragmentAddObserversClosure2x5(this),
                        action1BtnText = getString(R.string.alert_got_it),
                        action2BtnText = null,
                        onDismiss = BonusInfoFragmentAddObserversClosure2x6(this),
                    )
                }

                // Same two-button dialog as the not-operator-user case of the info-error observer,
                // reached here through the activation codes.
                BonusActivationResult.RESPONSE_CODE_IS_NOT_BEELINE_USER -> {
                    setupBonusErrorState(errorMessage)
                    showDialog(
                        title = getString(R.string.activation_error),
                        message = errorMessage,
                        action1 = BonusInfoFragmentAddObserversClosure2x7(this),
                        action1BtnText = getString(R.string.alert_got_it),
                        action2 = BonusInfoFragmentAddObserversClosure2x8(this),
                        action2BtnText = getString(R.string.operator_subscriber_title, getString(R.string.operator_name)),
                        onDismiss = BonusInfoFragmentAddObserversClosure2x9(this),
                    )
                }

                else -> {
                    // Unlike the info-error fallback, this dialog has a title and a single button
                    // labelled "got it". The layout is left unchanged.
                    showDialog(
                        title = getString(R.string.activation_error),
                        message = errorMessage,
                        action1 = BonusInfoFragmentAddObserversClosure2x12(this),
                        action1BtnText = getString(R.string.alert_got_it),
                        action2BtnText = null,
                        onDismiss = BonusInfoFragmentAddObserversClosure2x13(this),
                    )
                }
            }
        })

        // A null status is handled the same way as UNDEFINED. This observer and the info-error one
        // both end the loading started in setupFragmentViews.
        viewModel.bonusInfo().observe(viewLifecycleOwner, BonusInfoFragmentSamAndroidxLifecycleObserverClosure0 { bonusStatus: BonusStatus? ->
            setInfoLoading(false)
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.MENU_ITEM_SELECTED,
                bundleOf(AnalyticsProperty.MENU_ITEM.type to MenuItem.GoToArtist)
            )
            // The bonus state is logged under the ERROR_CODE key. The value is null when no status
            // arrived.
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.RESULT_OF_INFORMATION_BONUS,
                bundleOf(AnalyticsProperty.ERROR_CODE.type to bonusStatus?.bonusState()),
            )
            when (bonusStatus?.bonusState()) {
                BonusState.AVAILABLE -> setupBonusAvailableState()
                BonusState.ACTIVE -> setupBonusActivatedState()
                BonusState.PENDING -> setupBonusPendingState()
                BonusState.CLOSED -> setupBonusErrorState(getString(R.string.bonus_closed))
                // An empty string leaves the error text view blank. The dialog has no title or
                // message arguments here.
                BonusState.UNDEFINED, null -> {
                    setupBonusErrorState("")
                    showDialog(
                        action1 = BonusInfoFragmentAddObserversClosure3x1(this),
                        onDismiss = BonusInfoFragmentAddObserversClosure3x2(this)
                    )
                }
            }
        })

        // Only true changes the layout. A false value is ignored and never reverts the activated
        // state.
        viewModel.isBonusActivated().observe(viewLifecycleOwner, BonusInfoFragmentSamAndroidxLifecycleObserverClosure0 { activated: Boolean -> if (activated) setupBonusActivatedState() })
    }

    override fun listenButtonsClicks() {
        super.listenButtonsClicks()
        // The safe call does nothing if the fragment is no longer attached to an activity.
        binding.ivCross.setOnClickListener { activity?.finish() }
    }

    /**
     * Shows the rules and the below-image text, plus an enabled "activate" button. This is the
     * only state whose button starts activation.
     */
    internal fun setupBonusAvailableState() {
        with(binding) {
            tvAboveImage.visibility = View.GONE
            tvBelowImage.visibility = View.VISIBLE
            tvBonusRules.visibility = View.VISIBLE
            tvPendingOrErrorWhite.visibility = View.GONE
            tvWillTakeFiveMinutes.visibility = View.GONE
            viewErrorBackground.visibility = View.GONE
            progressButton.visibility = View.GONE

            bBonus.isEnabled = true
            bBonus.text = getString(R.string.activate)
            bBonus.visibility = View.VISIBLE
            viewErrorBackground.visibility = View.GONE
            // The layout switches to activating right after the request is sent. That disables the
            // button, so further taps cannot send more requests before a result arrives.
            bBonus.setOnClickListener {
                viewModel.activateBonus()
                setupBonusActivatingState()
            }
        }
    }

    /**
     * Leaves the button's visibility and click listener as they are. It relies on the available
     * state, its only caller here, having already made the button visible. Disabling the button is
     * what stops the old listener from firing again.
     */
    internal fun setupBonusActivatingState() {
        with(binding) {
            tvAboveImage.visibility = View.GONE
            tvBelowImage.visibility = View.VISIBLE
            tvBonusRules.visibility = View.VISIBLE
            tvPendingOrErrorWhite.visibility = View.GONE
            tvWillTakeFiveMinutes.visibility = View.GONE
            progressButton.visibility = View.VISIBLE
            viewErrorBackground.visibility = View.GONE
            bBonus.text = getString(R.string.profile_subscription_just_moment)
            bBonus.isEnabled = false
        }
    }

    /**
     * Hides the button entirely, so while a request is pending the user can only leave through the
     * cross.
     */
    private fun setupBonusPendingState() {
        with(binding) {
            tvAboveImage.visibility = View.GONE
            tvBelowImage.visibility = View.GONE
            tvPendingOrErrorWhite.text = getString(R.string.bonus_request_was_sent)
            tvPendingOrErrorWhite.visibility = View.VISIBLE
            tvWillTakeFiveMinutes.visibility = View.VISIBLE
            tvBonusRules.visibility = View.GONE
            viewErrorBackground.visibility = View.GONE
            bBonus.visibility = View.GONE
            progressButton.visibility = View.GONE
        }
    }

    private fun setupBonusActivatedState() {
        // A null day count becomes 0. At 0 the next-bonus text is hidden; at 3 it is shown with 3
        // formatted into the string. The text is set even when the view is hidden.
        val leftDays = viewModel.getLeftDays().orZero()
        with(binding) {
            tvAboveImage.visibility = View.VISIBLE
            tvBelowImage.visibility = if (leftDays != 0) View.VISIBLE else View.GONE
            tvBelowImage.text = getString(R.string.bonus_you_can_activate_next_bonus_in_n_days, leftDays)
            tvPendingOrErrorWhite.visibility = View.GONE
            tvWillTakeFiveMinutes.visibility = View.GONE
            tvBonusRules.visibility = View.GONE
            progressButton.visibility = View.GONE
            bBonus.visibility = View.VISIBLE
            bBonus.isEnabled = true
            bBonus.text = getString(R.string.alert_got_it)
            bBonus.setOnClickListener { activity?.finish() }
            viewErrorBackground.visibility = View.GONE
        }
    }

    /**
     * The defaults are evaluated on each call: a "got it" label and a click handler built from
     * this fragment. The text view used for the error is shared with the pending state, which is
     * why every state either sets its text or hides it.
     */
    private fun setupBonusErrorState(
        error: String,
        buttonText: String = getString(R.string.alert_got_it),
        onButtonClick: () -> Unit = BonusInfoFragmentSetupBonusErrorStateClosure(this),
    ) {
        with(binding) {
            tvAboveImage.visibility = View.GONE
            tvBelowImage.visibility = View.GONE
            tvPendingOrErrorWhite.visibility = View.VISIBLE
            tvWillTakeFiveMinutes.visibility = View.GONE
            tvBonusRules.visibility = View.GONE
            progressButton.visibility = View.GONE
            bBonus.visibility = View.VISIBLE
            bBonus.isEnabled = true
            bBonus.text = buttonText
            // The listener is replaced on each call, so a button kept from an earlier state never
            // runs that state's action.
            bBonus.setOnClickListener { onButtonClick() }
            viewErrorBackground.visibility = View.VISIBLE
            tvPendingOrErrorWhite.text = error
        }
    }

    /**
     * Makes only the second string part clickable. A tap passes the rules page address to
     * openLink.
     */
    private fun setupRulesTextView() {
        LinkTextViewHelper.makeLink(
            textView = binding.tvBonusRules,
            firstPartOfString = getString(R.string.bonus_continuing_you_agree_1),
            linkablePart = getString(R.string.bonus_continuing_you_agree_2)
        ) { openLink("https://portal.example/about/rules4g") }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the viewer in a new task. Any exception, such as
     * ActivityNotFoundException when no app can open the link, is logged and not rethrown, so a
     * failed launch leaves the screen as it was.
     */
    internal fun openLink(linkUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (ex: Exception) {
            ex.logError()
        }
    }

    /**
     * The content and the preloader are always set to opposite visibility, so exactly one of them
     * is shown.
     */
    internal fun setInfoLoading(isProgress: Boolean) {
        binding.contentLayout.isVisible = !isProgress
        binding.preloader.root.isVisible = isProgress
    }
}
