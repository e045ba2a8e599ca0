package com.garvotix.music.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garvotix.music.R
import com.garvotix.music.app_entities.subscription.PaymentType

/**
 * A payment method as the "select payment method" list shows it: its name, its images and whether it is chosen.
 */
data class PaymentTypeItem(
    val paymentType: PaymentType,
    val isSelected: Boolean,
    @StringRes val stringRes: Int,
    @DrawableRes val selectedImageId: Int,
    @DrawableRes val unSelectedImageBlackId: Int,
    @DrawableRes val unSelectedImageWhiteId: Int,
)

/**
 * The list item of this payment method, selected when it is [selected]; null for the test method, which is not offered.
 */
fun PaymentType.toPaymentTypeItem(selected: PaymentType?): PaymentTypeItem? {
    val (stringRes, imageRes) = when (this) {
        PaymentType.PAYMENT_ENAZA_TEST -> return null
        PaymentType.PAYMENT_BY_GOOGLE_PAY -> R.string.payment_type_google_pay to R.drawable.ic_payment_google_pay
        PaymentType.PAYMENT_BY_PAYME -> R.string.pay_with_a_bank_card to R.drawable.ic_payment_card
        PaymentType.PAYMENT_BY_MELTETRA,
        PaymentType.PAYMENT_BY_BEELINE,
        PaymentType.PAYMENT_BY_MEGAFON,
        PaymentType.PAYMENT_BY_ZETMOBILE,
        PaymentType.PAYMENT_BY_MOBIUZ,
        PaymentType.PAYMENT_BY_UCELL -> R.string.payment_type_mobile_balance to R.drawable.ic_payment_mobile
    }
    return PaymentTypeItem(
        paymentType = this,
        isSelected = this == selected,
        stringRes = stringRes,
        selectedImageId = imageRes,
        unSelectedImageBlackId = imageRes,
        unSelectedImageWhiteId = imageRes,
    )
}
