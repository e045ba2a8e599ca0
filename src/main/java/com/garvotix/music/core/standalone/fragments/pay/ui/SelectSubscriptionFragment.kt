/*
 * Shows the subscriptions offered by an activity-scoped view model, lets the user pick one and
 * then moves on to choosing a payment method. The view model's LiveData drive the screen. The
 * subscription list is turned into display rows for the adapter, the user status sets the header
 * or leaves for the main activity, and a promo code result can open the success screen. Errors
 * from the view model become an emoji dialog plus an analytics event. The selected id lives in the
 * view model and is shared by the row click, the list setup and the continue button. The payment
 * route comes in through the arguments bundle written by getInstance.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.app_entities.user.AvailableSubscription
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.Utils
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.pay.adapters.SubscriptionAdapter
import com.garvotix.music.core.standalone.fragments.pay.models.SubscriptionInfo
import com.garvotix.music.core.standalone.fragments.pay.vm.SelectSubscriptionViewModel
import com.garvotix.music.core.standalone.utils.enums.PaymentMethodRoutes
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.observeErrors
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.core.util.Locale
import com.garvotix.music.databinding.StandaloneSelectSubscriptionBinding
import com.garvotix.music.promo.view.EmojiInfoDialogFragment
import com.garvotix.music.repository.remote.RemoteServiceException
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent
import java.util.concurrent.TimeUnit

@Deprecated("use com.garvotix.music.payment.PaymentFragment")
class SelectSubscriptionFragment :
    BindingFragment<StandaloneSelectSubscriptionBinding>({ layoutInflater,
                                                          container,
                                                          attachToParent ->
        StandaloneSelectSubscriptionBinding
            .inflate(layoutInflater, container, attachToParent)
    }), KoinComponent {

    // Scoped to the activity, so the selected id and the loaded list are shared with other
    // fragments of the same activity that obtain the view model the same way.
    private val viewModel: SelectSubscriptionViewModel by activityViewModel()
    // Tapping the row that is already selected does nothing; only a different id is forwarded to
    // the view model.
    private val adapterSubscriptions = SubscriptionAdapter { item ->
        if (viewModel.selectedSubId != item.id) {
            viewModel.onSubChanged(item)
        }
    }
    private val prefs: Prefs by inject()
    // Read once on first use; missing arguments or a value of another type fall back to
    // ROUTE_TO_CATALOG, the same default getInstance uses.
    private val paymentMethodRoute by lazy {
        arguments?.get(PAYMENT_METHOD_ROUTES_KEY)
                as? PaymentMethodRoutes
            ?: PaymentMethodRoutes.ROUTE_TO_CATALOG
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)
            // None of its methods are overridden, so this decoration adds no offsets and draws
            // nothing.
            val decorationSubscription = object : RecyclerView.ItemDecoration() {}
            subscriptionsRecycler.addItemDecoration(decorationSubscription)
            subscriptionsRecycler.adapter = adapterSubscriptions
            // Observers are tied to viewLifecycleOwner, so they stop delivering once the view is
            // destroyed and are added again when it is recreated.
            viewModel.subscriptionList.observe(
                viewLifecycleOwner,
                ::setUpRecycler
            )
            viewModel.userStatus.observe(
                viewLifecycleOwner,
                ::setUpUserStatus
            )
            viewModel.promoCodeStatus.observe(
                viewLifecycleOwner,
                ::updateUIByPromoCodeStatus
            )
            // The view model is told about the choice first, then the next screen is opened with
            // the same route this fragment received.
            btnContinue.setOnClickListener {
                viewModel.onSubSelected()
                setFragment(SelectPaymentMethodFragment.getInstance(paymentMethodRoute))
            }
            // The back icon appears only for ROUTE_TO_CATALOG_WITH_BACK_TO_SETTINGS, and tapping
            // it finishes the whole activity instead of popping a fragment.
            icBack.visibility =
                if (paymentMethodRoute == PaymentMethodRoutes.ROUTE_TO_CATALOG_WITH_BACK_TO_SETTINGS) View.VISIBLE else View.GONE
            icBack.setOnClickListener {
                activity?.finish()
            }
            observeErrors(viewModel, false) { error ->
                val promoErrorFragment = EmojiInfoDialogFragment().apply {
                    setEmoji(R.drawable.ic_emoji_error)
                }
                // The result is the remote error code only for 1261 to 1264, which is then logged
                // as a promo code error; any other remote code logs a subscription error here and
                // yields null, and non-remote errors log nothing. For example, code 1263 shows the
                // already-activated title and logs PAY_FLOW_PROMOCODE_ERROR with 1263 and the
                // current promo code.
                val codeError = when (error) {
                    is RemoteServiceException -> when (val codeError = error.errorCode()) {
                        1261 -> {
                            promoErrorFragment.apply {
                                setTitle(this@SelectSubscriptionFragment.getString(R.string.promocode_not_activated))
                                setFirstText(this@SelectSubscriptionFragment.getString(R.string.we_cannot_activate_promocode))
                                setSecondText(this@SelectSubscriptionFragment.getString(R.string.technical_support_contact))
                                setButtonText(this@SelectSubscriptionFragment.getString(R.string.alert_got_it))
                            }
                            codeError
                        }
                        1262 -> {
                            promoErrorFragment.apply {
                                setTitle(this@SelectSubscriptionFragment.getString(R.string.promocode_not_activated))
                                setFirstText(this@SelectSubscriptionFragment.getString(R.string.promocode_expired))
                                setButtonText(this@SelectSubscriptionFragment.getString(R.string.alert_got_it))
                            }
                            codeError
                        }
                        1263 -> {
                            promoErrorFragment.apply {
                                setTitle(this@SelectSubscriptionFragment.getString(R.string.promocode_already_activated))
                                setFirstText(this@SelectSubscriptionFragment.getString(R.string.try_to_introduce_again))
                                setButtonText(this@SelectSubscriptionFragment.getString(R.string.alert_got_it))
                            }
                            codeError
                        }
                        1264 -> {
                            promoErrorFragment.apply {
                                setTitle(this@SelectSubscriptionFragment.getString(R.string.promocode_not_activated))
                                setFirstText(this@SelectSubscriptionFragment.getString(R.string.promocode_expired))
                                setButtonText(this@SelectSubscriptionFragment.getString(R.string.alert_got_it))
                            }
                            codeError
                        }
                        else -> {
                            // Remote codes outside the four listed ones are reported under a
                            // separate event, so each remote error produces exactly one analytics
                            // event.
                            Analytics.logEventToFirebase(
                                FirebaseAnalyticEvent.PAY_FLOW_SUBSCRIPTION_ERROR,
                                bundleOf(AnalyticsProperty.ERROR_CODE.type to error.errorCode())
                            )
                            promoErrorFragment.apply {
                                setTitle(this@SelectSubscriptionFragment.getString(R.string.promocode_not_activated))
                                setFirstText(this@SelectSubscriptionFragment.getString(R.string.possible_you_introducce_incorrect_promo))
                                setSecondText(this@SelectSubscriptionFragment.getString(R.string.technical_support_contact))
                                setButtonText(this@SelectSubscriptionFragment.getString(R.string.alert_got_it))
                            }
                            null
                        }
                    }
                    else -> {
                        promoErrorFragment.apply {
                            setTitle(this@SelectSubscriptionFragment.getString(R.string.system_error))
                            setFirstText(this@SelectSubscriptionFragment.getString(R.string.possible_you_introducce_incorrect_promo))
                            setButtonText(this@SelectSubscriptionFragment.getString(R.string.alert_got_it))
                        }
                        null
                    }
                }
                // Null means the error was either not remote or already logged above, so nothing
                // more is sent.
                codeError?.let {
                    Analytics.logEventToFirebase(
                        FirebaseAnalyticEvent.PAY_FLOW_PROMOCODE_ERROR,
                        bundleOf(
                            AnalyticsProperty.ERROR_CODE.type to codeError,
                            AnalyticsProperty.PROMOCODE.type to viewModel.currentPromoCode
                        )
                    )
                }
                // Hides the loading animation and restores the content before the dialog opens, so
                // the dialog never sits over a spinner.
                setupInAppAuthIsInProgress(false)
                promoErrorFragment.show(parentFragmentManager, "EmojiInfoDialogFragment")
            }
            // The "**" key path matches every layer, so the whole animation is tinted with the
            // theme's primary color using SRC_ATOP.
            animationContainer.animationView.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER
            ) {
                return@addValueCallback PorterDuffColorFilter(
                    requireContext().getAttrColor(R.attr.standalone_color_primary),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    // Every emission ends the loading state; only true moves on to the success screen, and false
    // leaves the list in place.
    private fun updateUIByPromoCodeStatus(status: Boolean) {
        setupInAppAuthIsInProgress(false)
        if (status) {
            setFragment(SubscribeSuccessfulFragment.getInstance())
        }
    }

    // The view check means calls made when the fragment has no view change no visibility.
    private fun setupInAppAuthIsInProgress(isInProgress: Boolean) = with(binding) {
        view?.let {
            animationContainer.animationContainer.isVisible = isInProgress
            allContent.isVisible = !isInProgress
        }
    }

    // Passes the count, the current locale code and three day-word resources to Utils.skl, which
    // chooses the form; the final true is passed as is.
    private fun getDays(amountDays: Int): String {
        return Utils.skl(
            amountDays,
            Locale.currentCode,
            getString(R.string.day_0),
            getString(R.string.day_1),
            getString(R.string.day_2),
            true
        )
    }

    companion object {
        private const val PAYMENT_METHOD_ROUTES_KEY = "PAYMENT_METHOD_ROUTES"
        /**
         * The route is kept in the arguments bundle (enums are Serializable), so it survives
         * fragment recreation.
         */
        fun getInstance(paymentTypeRoutes: PaymentMethodRoutes = PaymentMethodRoutes.ROUTE_TO_CATALOG): SelectSubscriptionFragment =
            SelectSubscriptionFragment().apply {
                arguments = bundleOf(
                    PAYMENT_METHOD_ROUTES_KEY to paymentTypeRoutes
                )
            }
    }

    // Continue is enabled only when some id is selected; an empty list leaves the id empty and the
    // button disabled.
    private fun updateButton() {
        binding.btnContinue.isEnabled = viewModel.selectedSubId.isNotEmpty()
    }

    // Turns the raw subscriptions into display rows and preselects the first one if nothing is
    // chosen yet. Trial length arrives in seconds: 259200 becomes 3 days and then text like "3
    // days for free". The price is formatted with grouping and no decimals, so 1500.0 becomes
    // "1,500" in an English locale. Alias "day" adds the per-day suffix, and any other alias adds
    // per-month.
    private fun setUpRecycler(subscriptionList: List<AvailableSubscription>) {
        with(viewModel) {
            if (selectedSubId.isEmpty()) {
                selectedSubId = subscriptionList.firstOrNull()?.id.orEmpty()
            }
            val subscription = subscriptionList.map {
                val trialDays = if (it.trial > 0)
                    "${
                        getDays(
                            TimeUnit.SECONDS.toDays(
                                it.trial.toLong()
                            ).toInt()
                        ).lowercase(java.util.Locale.getDefault())
                    } ${getString(R.string.for_free)}"
                else ""
                // A list with a single entry always shows that entry as selected, whatever
                // selectedSubId holds.
                SubscriptionInfo(
                    it.id,
                    it.name,
                    trialDays,
                    "${getString(R.string.player_large_label_next).lowercase(java.util.Locale.getDefault())} ${
                        String.format("%,.0f", it.price)
                    } ${it.currency} ${
                        if (it.alias == "day") getString(R.string.per_day)
                        else getString(R.string.per_month)
                    }",
                    imageRes = getImageSubscription(
                        it.trial,
                        selectedSubId == it.id || subscriptionList.size == 1,
                        it.alias
                    ),
                    isSelected = selectedSubId == it.id || subscriptionList.size == 1
                )
            }
            // The button state is refreshed here because this is where a default selection may
            // have just been set.
            updateButton()
            // The whole row list is replaced and every row is redrawn, so selection changes show
            // up only when a new list is emitted.
            adapterSubscriptions.setSubList(subscription)
            adapterSubscriptions.notifyDataSetChanged()
        }
    }

    // For the two company values in the first branch, the icon depends on selection, alias and
    // theme. An unselected row whose theme is neither "dark" nor "light", or any row whose alias
    // is neither "day" nor "month", gets the inactive operator icon. For all other companies only
    // whether trialDays is positive matters.
    private fun getImageSubscription(trialDays: Int, isSelected: Boolean, type: String): Int =
        when (BuildConfig.COMPANY) {
            CompanyName.BEELINE, CompanyName.MOBIUZ -> when {
                isSelected && type == "day" -> R.drawable.ic_calendar_1_active
                isSelected && type == "month" -> R.drawable.ic_calendar_30_active
                !isSelected && type == "day" && prefs.theme == "dark" -> R.drawable.ic_calendar_1_black
                !isSelected && type == "day" && prefs.theme == "light" -> R.drawable.ic_calendar_1_gray
                !isSelected && type == "month" && prefs.theme == "dark" -> R.drawable.ic_calendar_30_black
                !isSelected && type == "month" && prefs.theme == "light" -> R.drawable.ic_calendar_30_gray
                else -> R.drawable.ic_operator_subscription_inactive
            }
            else -> when {
                trialDays > 0 -> R.drawable.thirteen_days_free_trial
                else -> R.drawable.close_trial
            }
        }

    // NO_SUBSCRIPTION shows the trial header, and suspended or stopped states show the no-limits
    // header. Any other status ends loading, starts ActivityMain and finishes this activity, so
    // users with another status never stay on this screen.
    private fun setUpUserStatus(state: SubscriptionStatus) {
        when (state) {
            SubscriptionStatus.NO_SUBSCRIPTION -> stateNewUser()
            SubscriptionStatus.SUSPENDED_NO_MONEY, SubscriptionStatus.STOPPED_SUBSCRIPTION -> stateSubscriptionClosed()
            else -> {
                setupInAppAuthIsInProgress(false)
                startActivity(Intent(activity, ActivityMain::class.java))
                activity?.finish()
            }
        }
    }

    // The view model's trialDays is passed to getDays unchanged, with no seconds-to-days
    // conversion, and then lowercased for the header.
    private fun stateNewUser() {
        binding.header.text = getString(
            R.string.subscribe_and_enjoy_music_free_trial,
            getDays(viewModel.trialDays).lowercase(java.util.Locale.getDefault())
        )
    }

    private fun stateSubscriptionClosed() {
        binding.header.text =
            getString(R.string.subscribe_enjoy_music_without_limits)
    }
}
