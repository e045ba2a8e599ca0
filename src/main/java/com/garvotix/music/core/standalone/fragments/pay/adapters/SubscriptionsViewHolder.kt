/*
 * Binds one SubscriptionInfo to a subscription list row and styles the row as selected or
 * unselected. setContent fills in the header, price and image. It shows the trial text only when
 * that text is non-empty. It also sets a click handler that hands the caller a copy with
 * isSelected flipped, rather than changing any state here. selectItem then picks a background, one
 * color and a stroke width, and applies that color to the row stroke and all three text views.
 * When selected, the DEVELOP company build keeps the bordered background with the accent color,
 * while other builds switch to a card background with no stroke.
 */
package com.garvotix.music.core.standalone.fragments.pay.adapters

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.standalone.fragments.pay.models.SubscriptionInfo
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.setStroke
import com.garvotix.music.databinding.StandaloneSubscriptionItemBinding
import org.koin.core.component.KoinComponent

class SubscriptionsViewHolder(
    private val binding: StandaloneSubscriptionItemBinding,
    private val onSubSelected: (SubscriptionInfo) -> Unit,
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    fun setContent(subscriptionInfo: SubscriptionInfo) {
        with(binding) {
            textViewHeader.text = subscriptionInfo.name
            textViewPrice.text = subscriptionInfo.priceText
            imageSubscription.apply {
                setImageResource(subscriptionInfo.imageRes)
            }
            if (subscriptionInfo.trialText.isNotEmpty()) {
                textViewTrial.visibility = View.VISIBLE
                textViewTrial.text = subscriptionInfo.trialText
            }

        }
        // The listener captures the subscriptionInfo from this bind, so a tap reports the opposite
        // of the state shown now. The row only restyles when setContent is called again with the
        // new value.
        itemView.setOnClickListener {
            onSubSelected.invoke(subscriptionInfo.copy(isSelected = !subscriptionInfo.isSelected))
        }
        selectItem(subscriptionInfo.isSelected)
    }

    private fun selectItem(isSelected: Boolean) {
        val color: Int
        // This default width is kept for the unselected row and for the selected DEVELOP row; only
        // the other selected branch sets it to 0.
        var strokeWidth = 1.63f
        if (isSelected) {
            if (BuildConfig.COMPANY == CompanyName.DEVELOP) {
                binding.linearRoot.background = AppCompatResources.getDrawable(
                    itemView.context,
                    R.drawable.bg_subscription_borders
                )
                color = itemView.context.getAttrColor(R.attr.standalone_color_accent)
            } else {
                binding.linearRoot.background = AppCompatResources.getDrawable(
                    itemView.context,
                    R.drawable.my_music_card_first_item
                )
                color =
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.light_standalone_color_button_title_active
                    )
                strokeWidth = 0f
            }
        } else {
            binding.linearRoot.background =
                AppCompatResources.getDrawable(itemView.context, R.drawable.bg_subscription_borders)
            color = itemView.context.getAttrColor(R.attr.standalone_color_secondary)
        }

        itemView.setStroke(color, strokeWidth)

        binding.textViewTrial.setTextColor(color)
        binding.textViewHeader.setTextColor(color)
        binding.textViewPrice.setTextColor(color)
    }
}
