/*
 * Builds the payment screen's main button for one available subscription: a title, an optional
 * caption and a click action, plus a header image in one build. If isTestMode, isUcellOperator or
 * isLightFlowInApp is set, the title is a plain continue label with no caption. Otherwise, an
 * unused trial (or isTrialMeltetra) gives a free-days title with a price caption, and a used trial
 * gives a subscribe title with the bare price. The click handler is a
 * PaymentFragmentInitSubscriptionsClosure1x1x1 built from the same subscription and
 * isTrialMeltetra.
 */
package com.garvotix.music.payment

import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.app_entities.user.AvailableSubscription
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.databinding.FragmentPaymentBinding
import com.garvotix.music.util.StringUtil
import java.util.concurrent.TimeUnit

internal class PaymentFragmentInitSubscriptionsClosure1x1(
    private val isUcellOperator: Boolean,
    private val isLightFlowInApp: Boolean,
    private val fragment: PaymentFragment,
    private val hasTrialUsed: Boolean,
    private val isTrialMeltetra: Boolean,
    private val binding: FragmentPaymentBinding
) : (AvailableSubscription) -> Unit {
    override fun invoke(it: AvailableSubscription) {
        // Test mode needs both the remote experiment flag and one of three listed build companies;
        // every other build never enters it.
        val isTestMode = RemoteConfig.isExperimentButtonEnabled && (BuildConfig.COMPANY == CompanyName.BEELINE ||
                BuildConfig.COMPANY == CompanyName.MOBIUZ ||
                BuildConfig.COMPANY == CompanyName.MEGAFON)
        val buttonTitle = if (isTestMode || isUcellOperator || isLightFlowInApp) {
            fragment.getString(R.string.profile_subscription_continue)
        } else {
            // The trial is held in seconds and truncated to whole days, so 604800 gives 7 and
            // 100000 gives 1, before getDays formats it between the get and for-free strings.
            if (!hasTrialUsed || isTrialMeltetra) {
                "${fragment.getString(R.string.get)} ${fragment.getDays(TimeUnit.SECONDS.toDays(it.trial.toLong()).toInt()).lowercase()} ${fragment.getString(R.string.for_free)}"
            } else {
                fragment.getString(R.string.subscribe)
            }
        }
        // The caption follows the same branches as the title, so a continue title always comes
        // with a null caption.
        val buttonCaption = if (isTestMode || isUcellOperator || isLightFlowInApp) {
            null
        } else {
            if (!hasTrialUsed || isTrialMeltetra) {
                // The price is cut to an Int before spacing, so 199.9 prints as 199, followed by
                // the currency and the period text for the alias.
                fragment.getString(R.string.player_large_label_next) + " " +
                        StringUtil.getPriceWithSpace(it.price.toInt()) + " ${it.currency} ${fragment.getInTime(it.alias)}"
            } else {
                "${StringUtil.getPriceWithSpace(it.price.toInt())} ${it.currency} ${fragment.getInTime(it.alias)}"
            }
        }
        binding.btnNext.setButtonText(buttonTitle, buttonCaption)

        // isUcellOperator alone leaves the title typeface and the menu title unchanged; only test
        // mode or the light in-app flow sets them.
        if (isTestMode || isLightFlowInApp) {
            binding.btnNext.setTitleTypeface()
            binding.subscriptionMenu.setTitleForTwoSubscriptions(fragment.getString(R.string.first__days_free))
        }
        // The extra rules text appears only in one build's test mode.
        if (BuildConfig.COMPANY == CompanyName.MEGAFON && isTestMode) {
            binding.textRules2.text = fragment.getString(R.string.mega_subs_info)
        }
        binding.btnNext.setAction(
            PaymentFragmentInitSubscriptionsClosure1x1x1(
                isTrialMeltetra,
                fragment,
                it,
            )
        )
        if (BuildConfig.COMPANY == CompanyName.MOBIUZ) {
            val headphones: Int
            val gb: Int
            if (fragment.prefs.isDarkTheme) {
                headphones = R.drawable.ic_headphones_dark
                gb = R.drawable.ic_payment_bonus_gb_dark
            } else {
                headphones = R.drawable.ic_headphones_light
                gb = R.drawable.ic_payment_bonus_gb_light
            }
            // Only the alias exactly equal to "month" gets the bonus image; any other alias shows
            // headphones, and both follow the dark-theme preference.
            binding.rootContainer.setImageResource(if (it.alias == "month") gb else headphones)
        }
    }
}
