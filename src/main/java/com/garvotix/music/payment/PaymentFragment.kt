/*
 * Drives the subscription purchase screen by rendering the view model's state flow, which is
 * collected from onViewCreated and re-initialized on every onStart. An Init state carrying a user
 * sets up the operator-specific views, rule texts, trial subtitles and the subscription menu, then
 * observes the menu's selection. Success and the back button both open ActivityMain and finish the
 * current activity. Error hides the button's loading state and offers a retry that calls subscribe
 * again with the same subscription id.
 */
package com.garvotix.music.payment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.subscription.SubscriptionAlias
import com.garvotix.music.app_entities.user.AvailableSubscription
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.IState
import com.garvotix.music.core.data.PrefsHelper
import com.garvotix.music.core.data.State
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.Utils
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.standalone.utils.extension.showDialog
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.core.util.LinkTextViewHelper
import com.garvotix.music.core.util.Locale
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.core.util.ElteBexInitializationData
import com.garvotix.music.databinding.FragmentPaymentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.eltebex.chat_gui.chat.EltebexChatScreen

class PaymentFragment : BindingFragment<FragmentPaymentBinding>(FragmentPaymentBinding::inflate),
    KoinComponent {

    /**
     * Fixed at build time from the company flavor and passed to the subscription menu as its sale
     * flag.
     */
    private val isShowSale = BuildConfig.COMPANY in listOf(
        CompanyName.BEELINE, CompanyName.MELTETRA, CompanyName.MOBIUZ
    )

    internal val viewModel: PaymentViewModel by viewModel()

    internal val prefs: Prefs by inject()

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the view model is initialized again each time the screen
        // returns to the foreground.
        viewModel.initialize()
    }

    override fun setupFragmentViews() {
        super.setupFragmentViews()
        // With no arguments, isUcellOperator is null, so the DEVELOP branch shows the generic
        // cancel text until an Init state calls this again with real values.
        setupTextRules1View()

        binding.rootContainer.setImageResource(
            if (prefs.isDarkTheme) {
                R.drawable.ic_headphones_dark
            } else {
                R.drawable.ic_headphones_light
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Replaces the default back behaviour: pressing back always relaunches ActivityMain and
        // finishes the hosting activity.
        requireActivity().onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                startActivity(Intent(activity, ActivityMain::class.java))
                activity?.finish()
            }
        })

        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // cannot touch a stale binding.
        viewModel.state
            .onEach(::setState)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setState(state: State<out IState>) {
        when (state) {
            is State.Init -> {
                // An Init state without a user leaves the views untouched.
                state.user?.let {
                    initSubscriptions(
                        hasTrialUsed = it.userSubscription.hasTrialUsed,
                        subscriptions = it.availableSubscriptions,
                        subscriptionActivateMeltetra = it.userInfo.subscriptionActivateMeltetra,
                        currentSubscriptionTypeId = it.userSubscription.currentSubscriptionTypeId,
                        isUcellOperator = it.userInfo.operator.equals("ucell", ignoreCase = true),
                        paymentType = state.paymentType,
                    )
                }
            }

            is State.Success -> {
                startActivity(Intent(activity, ActivityMain::class.java))
                activity?.finish()
            }

            is State.Error -> {
                showError(state.subscriptionId)
            }

            is State.Loading -> {
                // The loading state is cleared only by showError.
                binding.btnNext.showLoadingState()
            }
        }
    }

    private fun initSubscriptions(
        hasTrialUsed: Boolean,
        subscriptions: List<AvailableSubscription>,
        subscriptionActivateMeltetra: Boolean?,
        currentSubscriptionTypeId: String,
        isUcellOperator: Boolean,
        paymentType: PaymentType
    ) {
        // A null flag counts as no Meltetra trial.
        val isTrial = subscriptionActivateMeltetra ?: false
        val isPaymentOn = paymentType == PaymentType.PAYMENT_BY_GOOGLE_PAY
        // Light flow needs both the remote flag and a DEVELOP build; otherwise it is false.
        val isLightFlow =
            RemoteConfig.isLightFlowPurchase && BuildConfig.COMPANY == CompanyName.DEVELOP

        setupUcellViews(isUcellOperator, hasTrialUsed)
        setupTextRules1View(
            isUcellOperator = isUcellOperator,
            isLightFlow = isLightFlow,
            isInApp = isPaymentOn,
        )
        // The in-app trial subtitle needs an unused trial and Google Pay payment, e.g.
        // hasTrialUsed=false with PAYMENT_BY_GOOGLE_PAY gives true.
        setupTrialView(
            isTrialMeltetra = isTrial,
            isTrialInApp = !hasTrialUsed && isPaymentOn
        )

        // Must run after setupUcellViews, which also writes textRules2; otherwise this Google Play
        // text would be overwritten.
        if (isLightFlow && isPaymentOn) {
            binding.textRules2.text = getString(R.string.google_play_sub_info)
        }

        binding.subscriptionMenu.initView(
            subscriptions,
            isShowSale,
            isTrial,
            currentSubscriptionTypeId
        )

        // Selection changes are handled by a closure that receives the same flags, this fragment
        // and the binding.
        binding.subscriptionMenu.selectedSubscription.observe(viewLifecycleOwner,
            Observer(
                PaymentFragmentInitSubscriptionsClosure1x1(
                    isUcellOperator,
                    isLightFlow,
                    this,
                    hasTrialUsed,
                    isTrial,
                    binding,
                )
            )
        )
    }

    private fun setupTrialView(isTrialMeltetra: Boolean, isTrialInApp: Boolean) {
        binding.apply {
            textSubtitleForTrialInApp.isVisible =
                isTrialInApp && BuildConfig.COMPANY == CompanyName.DEVELOP
            // The double negation is just isTrialMeltetra, so the trial subtitle shows only when
            // the Meltetra trial flag is true.
            textSubtitleForTrial.isVisible = !isTrialMeltetra.not()
        }
    }

    private fun setupUcellViews(isUcellOperator: Boolean, hasTrialUsed: Boolean) {
        binding.ivPlus.isVisible = isUcellOperator
        binding.ivUcell.isVisible = isUcellOperator
        // The Ucell icon is tinted with one of two fixed colors chosen by the PrefsHelper theme
        // flag.
        binding.ivUcell.drawable.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                Color.parseColor(if (PrefsHelper.isThemeDark) "#C25BE1" else "#6A2380"),
                BlendModeCompat.SRC_ATOP,
            )
        )
        // Ucell users see the trial or no-trial info depending on hasTrialUsed; everyone else sees
        // the generic cancel text.
        binding.textRules2.text = if (isUcellOperator) {
            ( if ( hasTrialUsed )
                getString(R.string.ucell_sub_info_without_trial)
            else
                getString(R.string.ucell_sub_info_trial)
            )
        } else {
            getString(R.string.you_can_cancel_the_subscription_at_any_time)
        }
        // The title view lives inside the subscription menu's layout; if that id is missing, the
        // null result fails on assignment to the non-null TextView.
        val millionsOfTracks: TextView = binding.subscriptionMenu
            .findViewById(R.id.text_title_for_one_subscription)
        if (isUcellOperator) {
            LinkTextViewHelper.makeLink(
                millionsOfTracks,
                getString(R.string.millions_of_tracks_of_uzbek_ucell_part1),
                getString(R.string.millions_of_tracks_of_uzbek_ucell_part2),
                requireContext().getAttrColor(R.attr.standalone_color_primary),
                false,
                PaymentFragmentSetupUcellViewsClosure1x1
            )
        } else millionsOfTracks.text = getString(R.string.millions_of_tracks_of_uzbek)
    }

    /**
     * Chooses textRules1 by build company. MEGAFON only sets the text and leaves visibility as the
     * layout defines it. Unlisted companies only make the view visible and keep the layout's text.
     */
    private fun setupTextRules1View(
        isUcellOperator: Boolean? = null,
        isLightFlow: Boolean? = null,
        isInApp: Boolean? = null,
    ) {
        when (BuildConfig.COMPANY) {
            CompanyName.MOBIUZ -> {
                binding.textRules1.text =
                    getString(R.string.activate_bonus__mb_when_applying_for_a_monthly_subscription)
                binding.textRules1.isVisible = true
            }

            CompanyName.DEVELOP -> {
                binding.textRules1.apply {
                    isVisible = true
                    // Only an explicit true selects the Ucell text; null and false both give the
                    // generic one.
                    text = when (isUcellOperator) {
                        true -> getString(R.string.you_can_cancel_the_subscription_at_any_time_ucell)
                        else -> getString(R.string.you_can_cancel_the_subscription_at_any_time)
                    }
                }
            }

            CompanyName.MEGAFON -> {
                binding.textRules1.text = getString(R.string.mega_subs_cancel_info)
            }

            else -> {
                binding.textRules1.isVisible = true
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all data comes from the view model state.
         */
        fun getInstance(): PaymentFragment {
            return PaymentFragment()
        }
    }

    /**
     * Maps the MONTH or DAY alias string to its period label; null or any other alias gives an
     * empty string.
     */
    internal fun getInTime(alias: String?): String {
        return when (alias) {
            SubscriptionAlias.MONTH.valueString -> {
                getString(R.string.per_month)
            }

            SubscriptionAlias.DAY.valueString -> {
                getString(R.string.per_day)
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Passes the count, the current locale code, the three day-word strings and true to Utils.skl
     * and returns its result.
     */
    internal fun getDays(days: Int): String = Utils.skl(
        days,
        Locale.currentCode,
        getString(R.string.day_0),
        getString(R.string.day_1),
        getString(R.string.day_2),
        true
    )

    private fun showError(subscriptionId: String) {
        // Clears the loading state first so the button is usable again behind the dialog.
        binding.btnNext.hideLoadingState()
        showDialog(
            title = getString(R.string.subscription_is_not_activated),
            errorText = getString(R.string.error_loading_data_subtitle),
            firstButtonText = getString(R.string.label_load_error_retry),
            secondButtonText = getString(R.string.report_an_error),
            imageResId = R.drawable.ic_warning,
            onSecondButtonClick = {
                setFragment(
                    EltebexChatScreen.newInstance(
                        ElteBexInitializationData.getChatConfig(requireContext())
                    )
                )
            },
            onFirstButtonClick = { viewModel.subscribe(requireActivity(), subscriptionId) }
        )
    }
}
