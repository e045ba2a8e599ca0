/*
 * Collects a card number and expiry date from two masked text fields, enables the next button only
 * while both fields are at full masked length, and sends the stripped values through
 * VerifyCardTask. The subscription details stored in the arguments bundle by getInstance are read
 * lazily and passed on unchanged to the next screen. On success, the returned card token opens
 * PayMeConfirmCodeFragment. On failure, the error JSON is parsed and either one field is marked
 * red or PayFlowFailureFragment is opened. clearUI resets error texts and field borders on view
 * creation, before each request and on every edit, so each attempt starts from a neutral look.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.pay.ERROR_EXPIRED_CARD_PAY_ME
import com.garvotix.music.core.standalone.fragments.pay.ERROR_NUMBER_CARD_PAY_ME
import com.garvotix.music.core.standalone.fragments.pay.ERROR_PAY_ME
import com.garvotix.music.core.standalone.utils.enums.PayStateError
import com.garvotix.music.core.standalone.utils.enums.PaymentMethodRoutes
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.hideKeyboard
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.standalone.utils.extension.showKeyboard
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.databinding.StandaloneFragmentPaymentViaPayMeVerifyCardBinding
import com.garvotix.music.logging.logger.ILogger
import com.garvotix.payment.payme.api.callback.VerifyCardCallback
import com.garvotix.payment.payme.api.task.VerifyCardTask
import com.garvotix.payment.payme.model.Confirm
import com.garvotix.payment.payme.utils.PaycomSandBox
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Bundle keys shared by getInstance and the lazy readers below; if a key differs between the two
 * sides, the matching field reads as null.
 */
private const val SELECTED_SUB_TYPE = "SELECTED_SUB_TYPE"
private const val SELECTED_SUB_PRICE = "SELECTED_SUB_PRICE"
private const val SUBS_TYPES_LIST = "SUBS_TYPES_LIST"
private const val SUB_TRIAL_DAYS = "SUB_TRIAL_DAYS"
private const val PAYMENT_METHOD_ROUTES = "PAYMENT_METHOD_ROUTES"

class PayMeVerifyCardFragment :
    BindingFragment<StandaloneFragmentPaymentViaPayMeVerifyCardBinding>(
        StandaloneFragmentPaymentViaPayMeVerifyCardBinding::inflate
    ), KoinComponent {

    private val prefs: Prefs by inject()
    private val logger: ILogger by inject()

    /**
     * Each value is read once, on first access, and is null when arguments or the key is absent;
     * both navigation paths skip navigating unless all five are non-null.
     */
    private val selectedSubType by lazy { arguments?.get(SELECTED_SUB_TYPE) as String? }
    private val selectedSubPrice by lazy { arguments?.get(SELECTED_SUB_PRICE) as Double? }
    private val subsTypesList by lazy { arguments?.getStringArrayList(SUBS_TYPES_LIST) }
    private val subTrialDays by lazy { arguments?.get(SUB_TRIAL_DAYS) as Int? }
    private val paymentMethodRoute by lazy { arguments?.get(PAYMENT_METHOD_ROUTES) as PaymentMethodRoutes? }

    companion object {
        /**
         * Packs the five values into the arguments bundle under the keys above, which the lazy
         * properties read back after the fragment is attached.
         */
        fun getInstance(
            selectedSubType: String,
            selectedSubPrice: Double,
            subsTypesList: List<String>,
            subTrialDays: Int,
            paymentTypeRoutes: PaymentMethodRoutes
        ): PayMeVerifyCardFragment {
            return PayMeVerifyCardFragment().apply {
                arguments = bundleOf(
                    SELECTED_SUB_TYPE to selectedSubType,
                    SELECTED_SUB_PRICE to selectedSubPrice,
                    SUBS_TYPES_LIST to subsTypesList,
                    SUB_TRIAL_DAYS to subTrialDays,
                    PAYMENT_METHOD_ROUTES to paymentTypeRoutes
                )
            }
        }
    }

    /**
     * Maps the error's data text to the input it concerns; byType returns null for null or
     * unmatched text, and showError treats that as a general failure.
     */
    enum class ErrorTypes(val type: String) {
        ERROR_NUMBER_CARD("number"),
        ERROR_EXPIRE_CARD("expire");

        companion object {
            fun byType(type: String?) = values().firstOrNull { it.type == type }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tints every layer of the preloader animation ("**" matches all key paths) with the
        // theme's primary colour, so it follows the current theme.
        val value = binding.preloader.findViewById<LottieAnimationView>(R.id.animationView)
        value.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER
        ) {
            PorterDuffColorFilter(
                requireContext().getAttrColor(R.attr.standalone_color_primary),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        // The keyboard is hidden before popping the back stack so that the one opened for the card
        // field does not remain over the previous screen.
        binding.toolbar.setNavigationOnClickListener {
            hideKeyboard(binding.enterCard)
            backStack()
        }

        // Focus starts on the card field with the keyboard open; the expiry field's Done action is
        // the keyboard route to submitting.
        showKeyboard(binding.enterCard)
        // Done submits only when both fields are complete, but it returns true either way,
        // consuming the action; other actions return false and keep their default handling.
        binding.enterExpire.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val cardInfo = verifyDataCard(binding.enterCard.text.toString(), binding.enterExpire.text.toString())
                    if (cardInfo) verify()
                    true
                }
                else -> false
            }
        }

        // verifyDataCard sets this button's enabled state on every edit, keeping it in step with
        // the field lengths.
        binding.btnNext.setOnClickListener {
            verify()
        }

        // Each watcher rechecks the pair, using its own new text plus the other field's current
        // text, so editing either field updates the button.
        binding.enterCard.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                verifyDataCard(s.toString(), binding.enterExpire.text.toString())
            }
        })

        binding.enterExpire.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                verifyDataCard(binding.enterCard.text.toString(), s.toString())
            }
        })

        clearUI()
    }

    /**
     * Strips the mask before sending, e.g. "8600 1234 5678 9012" becomes 16 digits and "12/25"
     * becomes "1225".
     */
    private fun verify() {
        val numberCard = binding.enterCard.text.toString().replace(" ", "")
        val expire = binding.enterExpire.text.toString().replace("/", "")
        hideKeyboard(binding.enterCard)

        // The preloader is hidden again only in onError; on success it stays visible while the
        // next screen replaces this one.
        binding.preloader.visibility = View.VISIBLE
        // Clears any inline error from a previous failed attempt before the new request starts.
        clearUI()

        // An empty remote value falls back to the default Payme endpoint
        val payMeUrl = (RemoteConfig.payMeUrl.takeIf { it.isNotEmpty() }
            ?: "https://checkout.paycom.uz/api")
        PaycomSandBox.setPayMeUrl(payMeUrl)
        VerifyCardTask(
            "YOUR_PAYME_MERCHANT_ID",
            14999.0,
            numberCard,
            expire,
            prefs.language,
            false,
            object : VerifyCardCallback {
                // The lazy properties are copied into locals so that the null check smart-casts
                // them; if the token or any argument is null, nothing happens and the preloader
                // stays shown.
                override fun onSuccess(confirm: Confirm?, token: String?) {
                    val selectedSubType = selectedSubType
                    val selectedSubPrice = selectedSubPrice
                    val subsTypesList = subsTypesList
                    val subTrialDays = subTrialDays
                    val paymentMethodRoute = paymentMethodRoute
                    if (token != null && selectedSubType != null && selectedSubPrice != null && subsTypesList != null && subTrialDays != null && paymentMethodRoute != null) {
                        setFragment(
                            PayMeConfirmCodeFragment.getInstance(
                                cardToken = token,
                                selectedSubType = selectedSubType,
                                selectedSubPrice = selectedSubPrice,
                                subsTypesList = subsTypesList,
                                subTrialDays = subTrialDays,
                                paymentTypeRoutes = paymentMethodRoute
                            )
                        )
                    }
                }

                // Logs the raw error text as the error code, then lets showError choose between an
                // inline field error and the failure screen.
                override fun onError(error: String?) {
                    Analytics.logEventToFirebase(
                        FirebaseAnalyticEvent.PAY_FLOW_PAYMENT_ERROR, bundleOf(
                            AnalyticsProperty.ERROR_CODE.type to error
                        )
                    )
                    showError(error)
                    binding.preloader.visibility = View.GONE
                }
            }
        ).execute()
    }

    /**
     * Calls clearUI first, so any edit removes an earlier inline error. For example, 19 characters
     * with "12/25" (5) returns true and enables the button, while "12/2" (4) returns false and
     * disables it.
     */
    private fun verifyDataCard(textCard: String, textExpires: String): Boolean {
        clearUI()
        // Masked lengths: "XXXX XXXX XXXX XXXX" and "MM/YY"
        val modifiedCard = textCard.length == 19 && textExpires.length == 5
        binding.btnNext.isEnabled = modifiedCard
        return modifiedCard
    }

    /**
     * Expected shape of the error JSON passed to onError; only error.code and error.data are read.
     */
    data class VerifyCardError(
        val jsonrpc: String?,
        val error: Error?
    ) {
        data class Error(
            val message: String?,
            val code: String?,
            val data: String?
        )
    }

    /**
     * Any parse failure is logged and leaves errorCode null, which leads to the failure screen
     * with the try_to_pay_later text.
     */
    private fun showError(jsonError: String?) {
        val verifyCardError = try {
            Json.decodeFromString<VerifyCardError>(jsonError ?: "")
        } catch (e: Exception) {
            logger.error(e)
            null
        }
        val errorCode = verifyCardError?.error?.code
        // Each lookup yields a message only when the code is a key in that map; both must match
        // for a field-level error.
        val numberCardMessage = errorCode
            ?.let { ERROR_NUMBER_CARD_PAY_ME[it] }
            ?.let { getString(it) }
        val expiryCardMessage = errorCode
            ?.let { ERROR_EXPIRED_CARD_PAY_ME[it] }
            ?.let { getString(it) }

        when {
            numberCardMessage != null && expiryCardMessage != null -> {

                // The error's data picks which field to mark, e.g. "number" marks the card field
                // and "expire" marks the expiry field.
                when (ErrorTypes.byType(verifyCardError?.error?.data)) {
                    ErrorTypes.ERROR_NUMBER_CARD -> {
                        // The keyboard is reopened on the failing field so the user can correct it
                        // directly; its border is set to the danger colour.
                        showKeyboard(binding.enterCard)
                        binding.errorNotValidNumberCard.setText(numberCardMessage)
                        setStroke(binding.enterCard, 1)
                        setStroke(binding.enterCard, requireContext().getAttrColor(R.attr.standalone_color_danger))
                    }
                    ErrorTypes.ERROR_EXPIRE_CARD -> {
                        showKeyboard(binding.enterExpire)
                        binding.errorNotValidExpire.setText(expiryCardMessage)
                        setStroke(binding.enterExpire, requireContext().getAttrColor(R.attr.standalone_color_danger))
                    }
                    else -> {
                        // A code found in both maps but with data that is missing or unmatched
                        // still ends on the failure screen with the generic text.
                        paymentErrorViaBankCard(paymentTextError = getString(R.string.try_to_pay_later))
                    }
                }

            }
            else -> {
                // Codes found only in ERROR_PAY_ME get their own message; unknown or absent codes
                // fall back to try_to_pay_later.
                val message = errorCode?.let { ERROR_PAY_ME[it] }
                val messageText = message?.let { getString(it) }
                    ?: getString(R.string.try_to_pay_later)
                paymentErrorViaBankCard(paymentTextError = messageText)
            }
        }
    }

    /**
     * Changes the border only when the view's background is a GradientDrawable and leaves other
     * backgrounds untouched; the width is a fixed dp value converted to pixels for the current
     * screen density.
     */
    private fun setStroke(view: View, color: Int) {
        val backgroundDrawable = view.background as? GradientDrawable
        val px = Dimens.dpToPx(requireContext(), 1.63f)
        backgroundDrawable?.setStroke(px, color)
    }

    /**
     * Empties both error labels and resets both field borders to the secondary background colour,
     * undoing anything showError set.
     */
    private fun clearUI() {
        binding.errorNotValidNumberCard.setText("")
        binding.errorNotValidExpire.setText("")
        setStroke(
            binding.enterCard,
            requireContext().getAttrColor(R.attr.standalone_color_bg_secondary)
        )
        setStroke(
            binding.enterExpire,
            requireContext().getAttrColor(R.attr.standalone_color_bg_secondary)
        )
    }

    /**
     * Opens the failure screen with ERROR_PAY_VIA_BANK_CARD and the same subscription arguments
     * this screen received; if any of them is null, it does nothing.
     */
    private fun paymentErrorViaBankCard(paymentTextError: String? = null) {
        val selectedSubType = selectedSubType
        val selectedSubPrice = selectedSubPrice
        val subsTypesList = subsTypesList
        val subTrialDays = subTrialDays
        val paymentMethodRoute = paymentMethodRoute
        if (selectedSubType != null && selectedSubPrice != null && subsTypesList != null && subTrialDays != null && paymentMethodRoute != null) {
            setFragment(
                PayFlowFailureFragment.getInstance(
                    PayStateError.ERROR_PAY_VIA_BANK_CARD,
                    selectedSubType = selectedSubType,
                    selectedSubPrice = selectedSubPrice,
                    subsTypesList = subsTypesList,
                    subTrialDays = subTrialDays,
                    paymentTypeRoutes = paymentMethodRoute,
                    paymentTextError=paymentTextError
                )
            )
        }
    }
}
