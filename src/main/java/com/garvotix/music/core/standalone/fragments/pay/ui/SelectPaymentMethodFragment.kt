/*
 * Lists the payment types from the view model and records the chosen one there. On Continue it
 * starts the matching payment. The store purchase and the operator payment run inside the view
 * model, while the card payment opens the card verification screen. The view model's result
 * LiveData then picks the success or failure screen. The failure screen gets the error type of the
 * payment that failed, plus the subscription data. The route argument only travels on to later
 * screens.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.subscription.SubscriptionAccessState
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.pay.adapters.PaymentTypeAdapter
import com.garvotix.music.core.standalone.fragments.pay.vm.SelectPaymentMethodViewModel
import com.garvotix.music.core.standalone.utils.enums.PayStateError
import com.garvotix.music.core.standalone.utils.enums.PaymentMethodRoutes
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.databinding.StandaloneSelectPaymentMethodFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The choice of how to pay for the chosen subscription: Google Pay (the store's purchase), a bank card (PayMe)
 * or the phone operator's balance. A subscription that opens gives the success screen, a refused one the failure screen.
 */
class SelectPaymentMethodFragment :
    BindingFragment<StandaloneSelectPaymentMethodFragmentBinding>(StandaloneSelectPaymentMethodFragmentBinding::inflate) {

    private val viewModel: SelectPaymentMethodViewModel by viewModel()

    /**
     * Falls back to ROUTE_TO_CATALOG when the argument is missing or not a PaymentMethodRoutes.
     */
    private val paymentMethodRoute by lazy {
        arguments?.getSerializable(PAYMENT_METHOD_ROUTES_KEY) as? PaymentMethodRoutes ?: PaymentMethodRoutes.ROUTE_TO_CATALOG
    }

    /**
     * A tap on a type goes to selectSubInfo; the adapter's rows are filled from paymentTypes.
     */
    private val adapter = PaymentTypeAdapter { viewModel.selectSubInfo(it) }

    override fun setupFragmentViews() {
        super.setupFragmentViews()
        binding.paymentTypeRecycler.adapter = adapter
    }

    override fun addObservers() {
        super.addObservers()
        viewModel.paymentTypes.observe(viewLifecycleOwner) { types ->
            adapter.listPaymentTypes = types
            // The list is replaced whole, so every row is rebound.
            adapter.notifyDataSetChanged()
        }
        // A null value counts as not loading: the animation hides and Continue is enabled; true
        // shows the animation and blocks Continue.
        viewModel.loadingIsInProgress.observe(viewLifecycleOwner) { inProgress ->
            binding.animationContainer.root.isVisible = inProgress == true
            binding.btnContinue.isEnabled = inProgress != true
        }
        // null, DENIED and UNKNOWN open the failure screen; every other state opens the success
        // screen.
        viewModel.result.observe(viewLifecycleOwner) { state ->
            when (state) {
                null, SubscriptionAccessState.DENIED, SubscriptionAccessState.UNKNOWN -> showFailure()
                else -> setFragment(SubscribeSuccessfulFragment.getInstance())
            }
        }
    }

    override fun listenButtonsClicks() {
        super.listenButtonsClicks()
        binding.icBack.setOnClickListener { parentFragmentManager.popBackStack() }
        // Skips payment: the main screen is started and this activity finished.
        binding.bLater.setOnClickListener {
            startActivity(Intent(activity, ActivityMain::class.java))
            activity?.finish()
        }
        binding.btnContinue.setOnClickListener { continueWithSelectedType() }
    }

    private fun continueWithSelectedType() {
        // Uses the selected subscription, else the first listed one; with neither, Continue does
        // nothing. For example, with no selection and subscriptions [a, b], a is paid for.
        val subscription = viewModel.getSelectedSub() ?: viewModel.getSubsList().firstOrNull() ?: return
        // With no payment type chosen nothing happens; any type other than the store purchase and
        // the card goes to the operator payment.
        when (viewModel.selectedPaymentType?.paymentType) {
            null -> Unit
            // The store query gets the ids of all listed subscriptions plus the alias of the one
            // to buy.
            PaymentType.PAYMENT_BY_GOOGLE_PAY -> viewModel.queryProductsAndPurchase(
                requireActivity(), viewModel.getSubsList().map { it.id }, subscription.alias
            )
            PaymentType.PAYMENT_BY_PAYME -> setFragment(
                PayMeVerifyCardFragment.getInstance(
                    selectedSubType = subscription.alias,
                    selectedSubPrice = subscription.price,
                    subsTypesList = viewModel.getSubsList().map { it.alias },
                    subTrialDays = viewModel.getTrialDays(),
                    paymentTypeRoutes = paymentMethodRoute
                )
            )
            else -> viewModel.subscribeByOperatorPayment()
        }
    }

    /**
     * Picks the subscription the same way as continueWithSelectedType and returns silently when
     * there is none. The error type follows the chosen payment type, and no type or any other type
     * counts as the operator payment.
     */
    private fun showFailure() {
        val subscription = viewModel.getSelectedSub() ?: viewModel.getSubsList().firstOrNull() ?: return
        val payState = when (viewModel.selectedPaymentType?.paymentType) {
            PaymentType.PAYMENT_BY_GOOGLE_PAY -> PayStateError.ERROR_PAY_VIA_GOOGLE_PAY
            PaymentType.PAYMENT_BY_PAYME -> PayStateError.ERROR_PAY_VIA_BANK_CARD
            else -> PayStateError.ERROR_PAY_VIA_BEELINE
        }
        setFragment(
            PayFlowFailureFragment.getInstance(
                payState = payState,
                selectedSubType = subscription.alias,
                selectedSubPrice = subscription.price,
                subsTypesList = viewModel.getSubsList().map { it.alias },
                subTrialDays = viewModel.getTrialDays(),
                paymentTypeRoutes = paymentMethodRoute
            )
        )
    }

    companion object {
        private const val PAYMENT_METHOD_ROUTES_KEY = "PAYMENT_METHOD_ROUTES_KEY"

        /**
         * Writes the route under the key that paymentMethodRoute reads.
         */
        fun getInstance(route: PaymentMethodRoutes): SelectPaymentMethodFragment =
            SelectPaymentMethodFragment().apply { arguments = bundleOf(PAYMENT_METHOD_ROUTES_KEY to route) }
    }
}
