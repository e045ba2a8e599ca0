/*
 * Shows a payment failure screen whose retry button depends on the PayStateError passed in.
 * getInstance packs every value into the arguments bundle, and lazy properties read them back on
 * first use. For ERROR_PAY_VIA_BEELINE and ERROR_PAY_VIA_BANK_CARD, the retry button reopens
 * SelectPaymentMethodFragment with the saved route. For ERROR_PAY_VIA_GOOGLE_PAY, it opens
 * PayMeVerifyCardFragment with the full subscription details, and other states leave the button
 * untouched. The message shows the passed error text or a generic try-later string, and the
 * support button opens EltebexChatScreen.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.garvotix.music.R
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.enums.PayStateError
import com.garvotix.music.core.standalone.utils.enums.PaymentMethodRoutes
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.util.ElteBexInitializationData
import com.garvotix.music.databinding.StandalonePayFlowFailureFragmentBinding
import org.koin.core.component.KoinComponent
import ru.eltebex.chat_gui.chat.EltebexChatScreen

class PayFlowFailureFragment :
    BindingFragment<StandalonePayFlowFailureFragmentBinding>(
        StandalonePayFlowFailureFragmentBinding::inflate
    ), KoinComponent {
    /**
     * Each lazy value reads arguments once, after getInstance has set them; a missing bundle or
     * key yields null, and these nulls gate the retry actions below.
     */
    private val payState: PayStateError? by lazy { arguments?.get(PAY_STATE) as PayStateError? }
    private val selectedSubType: String? by lazy { arguments?.get(SELECTED_SUB_TYPE) as String? }
    private val selectedSubPrice: Double? by lazy { arguments?.get(SELECTED_SUB_PRICE) as Double? }
    private val paymentTextError: String? by lazy { arguments?.get(PAYMENT_TEXT_ERROR) as String? }
    private val subsTypesList: List<String>? by lazy { arguments?.getStringArrayList(SUBS_TYPES_LIST) }
    private val subTrialDays: Int? by lazy { arguments?.get(SUB_TRIAL_DAYS) as Int? }
    private val paymentMethodRoute: PaymentMethodRoutes? by lazy { arguments?.get(PAYMENT_METHOD_ROUTES) as PaymentMethodRoutes? }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.icBack.setOnClickListener {
            backStack()
        }
        with(binding) {
            // A null payState falls into else, so the button keeps its default text and gets no
            // click listener.
            when (payState) {
                PayStateError.ERROR_PAY_VIA_BEELINE, PayStateError.ERROR_PAY_VIA_BANK_CARD -> {
                    btnTryAgain.text = getString(R.string.check_again)
                    btnTryAgain.setOnClickListener {
                        // With no saved route the tap does nothing.
                        paymentMethodRoute?.let {
                            setFragment(
                                SelectPaymentMethodFragment.getInstance(
                                    it
                                )
                            )
                        }
                    }
                }

                PayStateError.ERROR_PAY_VIA_GOOGLE_PAY -> {
                    btnTryAgain.text = getString(R.string.pay_with_a_bank_card)
                    btnTryAgain.setOnClickListener {
                        // All five values must be present, otherwise the tap is ignored. Delegated
                        // properties cannot be smart-cast, so !! follows this check; lazy values
                        // cannot change between the check and the call.
                        if (selectedSubType != null && selectedSubPrice != null && subsTypesList != null && subTrialDays != null && paymentMethodRoute != null) {
                            setFragment(
                                PayMeVerifyCardFragment.getInstance(
                                    selectedSubType!!,
                                    selectedSubPrice!!,
                                    subsTypesList!!,
                                    subTrialDays!!,
                                    paymentMethodRoute!!
                                )
                            )
                        }
                    }
                }

                else -> Unit
            }
            // Copied into a local so the null check below smart-casts it, which the delegated
            // property would not allow.
            val paymentTextError = this@PayFlowFailureFragment.paymentTextError
            if (paymentTextError != null) {
                message.text = paymentTextError
            } else {
                message.text = getString(R.string.try_to_pay_later)
            }
            // The chat config is built from requireContext at tap time, while the fragment is
            // attached.
            btnSendToSupport.setOnClickListener {
                setFragment(
                    EltebexChatScreen.newInstance(
                        ElteBexInitializationData.getChatConfig(requireContext())
                    )
                )
            }
        }
    }

    companion object {
        private const val PAY_STATE = "PAY_STATE"
        private const val SELECTED_SUB_TYPE = "SELECTED_SUB_TYPE"
        private const val SELECTED_SUB_PRICE = "SELECTED_SUB_PRICE"
        private const val PAYMENT_TEXT_ERROR = "PAYMENT_TEXT_ERROR"
        private const val SUBS_TYPES_LIST = "SUBS_TYPES_LIST"
        private const val SUB_TRIAL_DAYS = "SUB_TRIAL_DAYS"
        private const val PAYMENT_METHOD_ROUTES = "PAYMENT_METHOD_ROUTES"

        /**
         * paymentTextError is the only optional argument; when it is left null, the screen shows
         * R.string.try_to_pay_later.
         */
        fun getInstance(
            payState: PayStateError,
            selectedSubType: String,
            selectedSubPrice: Double,
            subsTypesList: List<String>,
            subTrialDays: Int,
            paymentTypeRoutes: PaymentMethodRoutes,
            paymentTextError: String? = null
        ) = PayFlowFailureFragment().apply {
            // These keys must match the companion constants read by the lazy properties; a
            // mismatched key is read back as null.
            arguments = bundleOf(
                Pair(PAY_STATE, payState),
                Pair(SELECTED_SUB_TYPE, selectedSubType),
                Pair(SELECTED_SUB_PRICE, selectedSubPrice),
                Pair(PAYMENT_TEXT_ERROR, paymentTextError),
                Pair(SUBS_TYPES_LIST, subsTypesList),
                Pair(SUB_TRIAL_DAYS, subTrialDays),
                Pair(PAYMENT_METHOD_ROUTES, paymentTypeRoutes),
            )
        }
    }
}
