/*
 * Renders one payment-type row and reports taps on it. setContent sets the title and click
 * handler, then selectItem styles the row from the item's selected flag and payment type. It takes
 * the colour from getAttr and the icon from getImageId, which reads the theme from the injected
 * Prefs.
 */
package com.garvotix.music.core.standalone.fragments.pay.adapters

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.setStroke
import com.garvotix.music.databinding.StandalonePaymentTypeItemBinding
import com.garvotix.music.entity.PaymentTypeItem
import com.google.android.material.shape.CornerFamily
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PaymentTypeViewHolder(
    private val binding: StandalonePaymentTypeItemBinding,
    private val onClick: (PaymentTypeItem) -> Unit
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Resolved from Koin on first use, which only happens when getImageId styles an unselected
     * item.
     */
    private val prefs by inject<Prefs>()

    fun setContent(paymentTypeItem: PaymentTypeItem) {
        binding.header.text = itemView.context.getString(paymentTypeItem.stringRes)
        // The callback gets a copy with isSelected flipped and the bound item stays unchanged, so
        // the row restyles only once the owner rebinds it.
        itemView.setOnClickListener { onClick(paymentTypeItem.copy(isSelected = !paymentTypeItem.isSelected)) }
        selectItem(paymentTypeItem)
    }

    private fun selectItem(paymentTypeItem: PaymentTypeItem) {
        val attrColor = itemView.context.getAttrColor(getAttr(paymentTypeItem))
        binding.header.setTextColor(attrColor)
        // 1 and 0 are the bold and normal Typeface styles, so a selected title is bold.
        binding.header.setTypeface(null, if (paymentTypeItem.isSelected) 1 else 0)
        binding.image.setImageResource(getImageId(paymentTypeItem))
        // A selected row is taller, 82sdp against 60sdp.
        val height = if (paymentTypeItem.isSelected) R.dimen._82sdp else R.dimen._60sdp
        binding.root.layoutParams.height =
            itemView.context.resources.getDimension(height).toInt()

        // Only a selected item of this one payment type gets the card background, a fixed title
        // colour that replaces the attribute colour set above, and a rounded icon corner. Every
        // other case takes the bordered look.
        if (paymentTypeItem.isSelected && paymentTypeItem.paymentType == PaymentType.PAYMENT_BY_BEELINE) {
            binding.linearRoot.background = AppCompatResources.getDrawable(
                itemView.context,
                R.drawable.my_music_card_first_item
            )
            binding.header.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.light_standalone_color_button_title_active
                )
            )
            binding.image.shapeAppearanceModel =
                binding.image.shapeAppearanceModel
                    .toBuilder()
                    .setTopRightCorner(CornerFamily.ROUNDED, 20f)
                    .build()
        } else {
            binding.linearRoot.background = AppCompatResources.getDrawable(
                itemView.context,
                R.drawable.bg_subscription_borders
            )
            // The border uses the same colour as the title, so an unselected row gets a border in
            // the secondary colour.
            itemView.setStroke(attrColor, 1.63f)
        }
    }

    @AttrRes
    private fun getAttr(paymentTypeItem: PaymentTypeItem): Int {
        val attr = when (paymentTypeItem.paymentType) {
            PaymentType.PAYMENT_BY_GOOGLE_PAY -> R.attr.standalone_color_danger
            else -> R.attr.standalone_color_accent
        }
        // The type-specific colour applies only when the item is selected. For example, a selected
        // PAYMENT_BY_GOOGLE_PAY item gets standalone_color_danger and any other selected type gets
        // the accent colour. Every unselected item gets standalone_color_secondary.
        return if (paymentTypeItem.isSelected) attr else R.attr.standalone_color_secondary
    }

    @DrawableRes
    private fun getImageId(paymentTypeItem: PaymentTypeItem): Int {
        return if (paymentTypeItem.isSelected) {
            paymentTypeItem.selectedImageId
        } else {
            // Unselected icons have two variants, chosen by the dark-theme preference.
            if (prefs.isDarkTheme) paymentTypeItem.unSelectedImageBlackId
            else paymentTypeItem.unSelectedImageWhiteId
        }
    }
}
