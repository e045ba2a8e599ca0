/*
 * Waits for the confirmation code of a card verified on an earlier screen, then sends that card's
 * token to the payment view model. It routes by the subscription state the view model reports
 * back. The arguments written by getInstance carry the token plus the chosen subscription's type
 * and price, the list of types, the trial days and the route. Only the token is used on the way to
 * success; the rest is passed on unchanged to the failure screen.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.garvotix.music.app_entities.subscription.SubscriptionAccessState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.pay.vm.PayMeCardViewModel
import com.garvotix.music.core.standalone.utils.enums.PayStateError
import com.garvotix.music.core.standalone.utils.enums.PaymentMethodRoutes
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.core.standalone.utils.extension.hideKeyboard
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.standalone.utils.extension.showKeyboard
import com.garvotix.music.databinding.StandaloneFragmentPaymentViaPayMeConfirmCardBinding
import com.garvotix.music.logging.logger.ILogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Argument keys shared by getInstance and the lazy readers below; a mismatch makes the reader
 * return null.
 */
private const val CARD_TOKEN = "CARD_TOKEN"
private const val SELECTED_SUB_TYPE = "SELECTED_SUB_TYPE"
private const val SELECTED_SUB_PRICE = "SELECTED_SUB_PRICE"
private const val SUBS_TYPES_LIST = "SUBS_TYPES_LIST"
private const val SUB_TRIAL_DAYS = "SUB_TRIAL_DAYS"
private const val PAYMENT_METHOD_ROUTES = "PAYMENT_METHOD_ROUTES"

/**
 * The code that PayMe sent by SMS for the verified card: once it is entered, the card's token goes to the
 * subscription; an opened subscription gives the success screen, a refused one the failure screen.
 */
class PayMeConfirmCodeFragment :
    BindingFragment<StandaloneFragmentPaymentViaPayMeConfirmCardBinding>(
        StandaloneFragmentPaymentViaPayMeConfirmCardBinding::inflate
    ) {

    private val prefs: Prefs by inject()
    private val logger: ILogger by inject()
    /**
     * Scoped to the activity, so the result it holds is shared with any other fragment of that
     * activity that asks for the same view model.
     */
    private val viewModel: PayMeCardViewModel by activityViewModel()

    /**
     * Each argument is read once, on first use; a missing argument gives null.
     */
    private val cardToken by lazy { arguments?.getString(CARD_TOKEN) }
    private val selectedSubType by lazy { arguments?.getString(SELECTED_SUB_TYPE) }
    private val selectedSubPrice by lazy { arguments?.get(SELECTED_SUB_PRICE) as Double? }
    private val subsTypesList by lazy { arguments?.getStringArrayList(SUBS_TYPES_LIST) }
    private val subTrialDays by lazy { arguments?.get(SUB_TRIAL_DAYS) as Int? }
    private val paymentMethodRoute by lazy { arguments?.get(PAYMENT_METHOD_ROUTES) as PaymentMethodRoutes? }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because the view model outlives this view, a result it already holds is delivered to
        // paymentResult as soon as this observer starts.
        viewModel.result.observe(viewLifecycleOwner) { paymentResult(it) }

        binding.toolbar.setNavigationOnClickListener {
            // The keyboard is hidden before leaving so it does not stay open over the previous
            // screen.
            hideKeyboard(binding.editTextConfirmCode)
            backStack()
        }

        showKeyboard(binding.editTextConfirmCode)
        binding.editTextConfirmCode.setOnPinEnteredListener { code ->
            val token = cardToken
            // A pin with no text, or a missing token, is ignored; otherwise the keyboard closes,
            // the old error is cleared and the preloader shows until paymentResult hides it.
            if (code.isNullOrEmpty() || token == null) return@setOnPinEnteredListener
            hideKeyboard(binding.editTextConfirmCode)
            binding.textViewError.text = ""
            binding.preloader.visibility = View.VISIBLE
            // Logs the stored user's guid, or an empty string when no user is stored.
            logger.info("PayMe code entered, sending the card token for ${prefs.user?.userInfo?.guid.orEmpty()}")
            // Only the card token goes to the view model; its answer arrives through result.
            viewModel.sendPaymentToken(token)
        }
    }

    /**
     * Hides the preloader first in every case. For example, a state of null leads to
     * paymentFailure, as do DENIED and UNKNOWN, while any other state opens the success screen.
     */
    fun paymentResult(state: SubscriptionAccessState?) {
        binding.preloader.visibility = View.GONE
        when (state) {
            null, SubscriptionAccessState.DENIED, SubscriptionAccessState.UNKNOWN -> paymentFailure()
            else -> setFragment(SubscribeSuccessfulFragment.getInstance())
        }
    }

    /**
     * Copies each lazy argument to a local so the null checks can smart-cast; if any is missing,
     * no screen opens and the user stays here with the preloader already hidden.
     */
    private fun paymentFailure() {
        val selectedSubType = selectedSubType
        val selectedSubPrice = selectedSubPrice
        val subsTypesList = subsTypesList
        val subTrialDays = subTrialDays
        val paymentMethodRoute = paymentMethodRoute
        if (selectedSubType != null && selectedSubPrice != null && subsTypesList != null && subTrialDays != null && paymentMethodRoute != null) {
            // The failure screen always gets the bank-card error type, with the same subscription
            // data this screen received.
            setFragment(
                PayFlowFailureFragment.getInstance(
                    PayStateError.ERROR_PAY_VIA_BANK_CARD,
                    selectedSubType = selectedSubType,
                    selectedSubPrice = selectedSubPrice,
                    subsTypesList = subsTypesList,
                    subTrialDays = subTrialDays,
                    paymentTypeRoutes = paymentMethodRoute
                )
            )
        }
    }

    companion object {
        /**
         * The list is copied into an ArrayList so that getStringArrayList, which expects that
         * type, can read it back.
         */
        fun getInstance(
            cardToken: String,
            selectedSubType: String,
            selectedSubPrice: Double,
            subsTypesList: List<String>,
            subTrialDays: Int,
            paymentTypeRoutes: PaymentMethodRoutes
        ): PayMeConfirmCodeFragment {
            return PayMeConfirmCodeFragment().apply {
                arguments = bundleOf(
                    CARD_TOKEN to cardToken,
                    SELECTED_SUB_TYPE to selectedSubType,
                    SELECTED_SUB_PRICE to selectedSubPrice,
                    SUBS_TYPES_LIST to ArrayList(subsTypesList),
                    SUB_TRIAL_DAYS to subTrialDays,
                    PAYMENT_METHOD_ROUTES to paymentTypeRoutes
                )
            }
        }
    }
}
