/*
 * A custom FrameLayout that shows a picker for one or two available subscriptions and publishes
 * the chosen one through a LiveData. Callers pass the list to initView, which picks either the
 * single-plan group or the two-plan group. In the two-plan case it fills each row's name and price
 * text, wires the click listeners and posts a default selection. Every selection change goes
 * through postValue, so observers receive it asynchronously.
 */
package com.garvotix.music.move

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.app_entities.subscription.SubscriptionAlias
import com.garvotix.music.app_entities.user.AvailableSubscription
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.databinding.SubscriptionListCommonBinding
import com.garvotix.music.util.StringUtil

class CommonSubscriptionMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)  {

	/**
	 * Inflated and attached to this view during construction, so the binding is ready before any
	 * initView call.
	 */
	private val binding = SubscriptionListCommonBinding.inflate(LayoutInflater.from(context), this, true)

	private val _selectedSubscription = MutableLiveData<AvailableSubscription>()
	/**
	 * Read-only view of the selection. Because values are posted, several posts before the main
	 * thread runs collapse into the last one.
	 */
	val selectedSubscription: LiveData<AvailableSubscription> = _selectedSubscription

	fun initView(subscriptions: List<AvailableSubscription>, isShowSale: Boolean, isTrialMeltetra: Boolean, currentSubscriptionTypeId: String) {
		// Only the DEVELOP build changes the font, and only on the single-plan title.
		if(BuildConfig.COMPANY==CompanyName.DEVELOP){
			val font = ResourcesCompat.getFont(binding.textTitleForOneSubscription.context, R.font.proximanova_extrabold)
			binding.textTitleForOneSubscription.setTypeface(font)
		}
		// The single layout is used for trial users or the MEGAFON build. It prefers the DAY
		// alias, otherwise the first entry. An empty list returns before anything is posted, so
		// the sale badge below is left untouched.
		if (isTrialMeltetra || BuildConfig.COMPANY == CompanyName.MEGAFON) {
			binding.oneSubscriptionGroup.visibility = View.VISIBLE
			binding.twoSubscriptionsGroup.visibility = View.GONE
			val daySubscription =
				subscriptions.find { it.alias == SubscriptionAlias.DAY.valueString } ?: subscriptions.firstOrNull() ?: return
			_selectedSubscription.postValue(daySubscription)
		}else{
			// For a list [DAY, MONTH], the first row gets MONTH and the second gets DAY, the first
			// entry not equal to MONTH. If there is no such entry, the else branch shows the
			// one-plan layout instead.
			val firstSubscription = subscriptions.find { it.alias == SubscriptionAlias.MONTH.valueString } ?: subscriptions.firstOrNull() ?: return
			val secondSubscription = subscriptions.find { it != firstSubscription }
			if (secondSubscription != null) {
				binding.twoSubscriptionsGroup.visibility = View.VISIBLE
				binding.oneSubscriptionGroup.visibility = View.GONE

				setFirstSubscription(firstSubscription)
				setSecondSubscription(secondSubscription)

				_selectedSubscription.postValue(firstSubscription)
				setUpClicks(firstSubscription, secondSubscription)
			} else {
				// Only one subscription available: fall back to the single-subscription layout
				binding.oneSubscriptionGroup.visibility = View.VISIBLE
				binding.twoSubscriptionsGroup.visibility = View.GONE
				_selectedSubscription.postValue(firstSubscription)
			}
		}

		binding.subscription1Sale.isVisible = isShowSale
	}

	fun setTitleForTwoSubscriptions(title: String) {
		binding.textTitleForTwoSubscriptions.text = title
	}

	/**
	 * Each listener swaps the backgrounds and icons of both rows so only the tapped row looks
	 * selected. It then posts the subscription it captured.
	 */
	private fun setUpClicks(subs1: AvailableSubscription, subs2: AvailableSubscription) = with(binding) {
		subscription1.setOnClickListener {
			subscription1.setBackgroundResource(R.drawable.bg_subscription_selected)
			subscription2.setBackgroundResource(R.drawable.bg_subscription_unselected)

			subscription1Image.setImageResource(R.drawable.ic_circle)
			subscription2Image.setImageResource(R.drawable.ic_circle_subscription_unselected)

			_selectedSubscription.postValue(subs1)
		}
		subscription2.setOnClickListener {
			subscription2.setBackgroundResource(R.drawable.bg_subscription_selected)
			subscription1.setBackgroundResource(R.drawable.bg_subscription_unselected)

			subscription2Image.setImageResource(R.drawable.ic_circle)
			subscription1Image.setImageResource(R.drawable.ic_circle_subscription_unselected)

			_selectedSubscription.postValue(subs2)
		}
	}

	private fun setFirstSubscription(subscription: AvailableSubscription) {
		with(binding.subscription1Name) {
			text = getSubscriptionName(subscription.alias)
		}
		with(binding.subscription1Price) {
			// The price is truncated by toInt, so 299.9 becomes 299. Unlike the second row, the
			// number is then formatted by StringUtil.getPriceWithSpace.
			text = StringUtil.getPriceWithSpace(subscription.price.toInt()) + " " + subscription.currency + " " + getTextOfAlias(subscription.alias)
		}
	}

	private fun setSecondSubscription(subscription: AvailableSubscription) {
		with(binding.subscription2Name) {
			text = getSubscriptionName(subscription.alias)
		}
		with(binding.subscription2Price) {
			text = subscription.price.toInt().toString() + " " + subscription.currency + " " + getTextOfAlias(subscription.alias)
		}
	}

	/**
	 * Maps the MONTH and DAY aliases to a period suffix. Any other alias yields an empty string.
	 */
	private fun getTextOfAlias(alias: String): String {
		return when (alias) {
			SubscriptionAlias.MONTH.valueString -> context.getString(R.string.per_month)
			SubscriptionAlias.DAY.valueString -> context.getString(R.string.per_day)
			else -> ""
		}
	}

	/**
	 * Same alias mapping as getTextOfAlias, but returns the row label. Unknown aliases produce an
	 * empty name.
	 */
	private fun getSubscriptionName(alias: String): String {

		return when (alias) {
			SubscriptionAlias.MONTH.valueString -> {
				context.getString(R.string.for_a_month)
			}
			SubscriptionAlias.DAY.valueString -> {
				context.getString(R.string.for_a_day)
			}
			else -> ""
		}
	}

}
