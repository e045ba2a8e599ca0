/*
 * Carries the state of a user's current subscription and tariff, and turns its raw fields into
 * answers for the rest of the app. The answers cover whether access is active, which tariff kind
 * it is, when access ends and which Russian labels are shown to support. Access questions are
 * decided by accessState, tariff kind by alias, and the end of access by accessExpiredAt, which
 * holds seconds. The class can be passed as a Parcelable, and the parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.garvotix.music.app_entities.user

import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.subscription.SubscriptionAccessState
import com.garvotix.music.app_entities.subscription.SubscriptionAlias
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.core.standalone.utils.extension.orZero
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

data class UserSubscription(
    /** ID тарифа */
    val currentSubscriptionTypeId: String,
    /** Платежная система */
    val currentPaymentSystem: PaymentType?,
    /** Статус подписки */
    val status: SubscriptionStatus,
    /** Время окончания оплаченного доступа, в секундах */
    val accessExpiredAt: Long?,
    /** Статус доступа */
    val accessState: SubscriptionAccessState,
    /** Признак, что пользователь уже использовал триал */
    val hasTrialUsed: Boolean,
    /** Длительность триала в секундах */
    val trialInSeconds: Int,
    /** Алиас подписки */
    val alias: SubscriptionAlias,
    /** Валюта */
    val currency: String,
    /** Цена подписки */
    val price: Double,
    /** Имя подписки */
    val name: String,
    /** Описание подписки */
    val description: String,
    /** Способы оплаты данного тарифа */
    val availablePaymentTypes: List<PaymentType>,
    /** Признак, что пользователь подключал день */
    var hasDaySubscribe: Boolean = false,
    /** Признак, что пользователь подключал месяц */
    var hasMonthSubscribe: Boolean = false
) : Serializable, Parcelable {

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, reading positionally. Each
     * nullable field is preceded by an int flag, where 0 means null and its value is skipped.
     * Reordering or adding a field on only one side shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let { PaymentType.CREATOR.createFromParcel(parcel) },
        SubscriptionStatus.CREATOR.createFromParcel(parcel),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        SubscriptionAccessState.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt(),
        SubscriptionAlias.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<PaymentType>().apply {
            // The element count comes first and then that many PaymentType records, so an empty
            // list is written as just the count 0.
            repeat(parcel.readInt()) {
                add(PaymentType.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    /**
     * Every state other than DENIED counts as active, including UNKNOWN and the trial, promo,
     * bonus and grace states.
     */
    fun isActive(): Boolean {
        return accessState != SubscriptionAccessState.DENIED
    }

    fun isMonth(): Boolean {
        return alias == SubscriptionAlias.MONTH
    }

    fun isDay(): Boolean {
        return alias == SubscriptionAlias.DAY
    }

    fun isTrialAccess(): Boolean {
        return accessState == SubscriptionAccessState.ALLOWED_TRIAL
    }

    fun isPayingUser(): Boolean {
        return accessState == SubscriptionAccessState.ALLOWED_PAIDED
    }

    fun isGracePeriod(): Boolean {
        return accessState == SubscriptionAccessState.ALLOWED_GRACE
    }

    /**
     * Converts accessExpiredAt from seconds to milliseconds; for example, 1700000000 becomes
     * 1700000000000.
     */
    fun accessUntilInMillis(): Long {
        return accessExpiredAt.orZero() * 1000
    }

    /**
     * Formats the end of access as day.month.year using the device's default locale and the
     * formatter's default time zone.
     */
    fun accessUntilInStringDate(): String {
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return dateFormat.format(Date(accessUntilInMillis()))
    }

    /**
     * TimeUnit.toDays truncates toward zero, so 36 hours left gives 1 day, 20 hours gives 0 and 36
     * hours past the expiry gives -1.
     */
    fun accessUntilInDays(): Int {
        val endDate = accessUntilInMillis()
        val currentDate = System.currentTimeMillis()
        val timeDiff = endDate - currentDate
        return TimeUnit.MILLISECONDS.toDays(timeDiff).toInt()
    }

    /**
     * True only when the expiry is in the future and less than 31 days away; for example, 40 days
     * ahead returns false. The clock is read separately for each comparison.
     */
    fun isAccessUntilCorrect(): Boolean {

        return (accessUntilInMillis() > System.currentTimeMillis()
                && accessUntilInMillis() - System.currentTimeMillis() < TimeUnit.DAYS.toMillis(31))
    }

    /**
     * MONTH and ADDON share a label; the when has no else branch, so adding an alias value will
     * not compile until it is mapped here.
     */
    fun getSubscriptionNameForSupport(): String {
        return when (alias) {
            SubscriptionAlias.MONTH,
            SubscriptionAlias.ADDON -> "Месячная подписка"
            SubscriptionAlias.DAY -> "Дневная подписка"
            SubscriptionAlias.BUNDLE -> "Подписка входит в тариф"
            SubscriptionAlias.UZMUSIC_PROMO -> "Подписка по промокоду"
            SubscriptionAlias.UNDEFINED -> "Подписка не определена"
        }
    }

    /**
     * This is also exhaustive over the access states, so each new state needs its own support
     * label here.
     */
    fun getSubscriptionStatusNameForSupport(): String {
        return when (accessState) {

            SubscriptionAccessState.ALLOWED_PAIDED -> "Подписка активна, оплачена"
            SubscriptionAccessState.ALLOWED_TRIAL -> "Подписка активна, у юзера триал"
            SubscriptionAccessState.ALLOWED_PROMO -> "Подписка активна, действует по промокоду"
            SubscriptionAccessState.ALLOWED_BONUS -> "Подписка активна, действует по бонусу"
            SubscriptionAccessState.ALLOWED_GRACE -> "Подписка активна, действует не больше 30 минут пока мы пытаемся списать деньги с его банк. карты"

            SubscriptionAccessState.DENIED -> "Подписка не активна"
            SubscriptionAccessState.UNKNOWN -> "Подписка не определена"
        }
    }

    /**
     * The write order defines the parcel layout and must stay in step with the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentSubscriptionTypeId)
        // A 0/1 presence flag precedes the optional payment system so the reader knows whether to
        // parse it.
        parcel.writeInt(if (currentPaymentSystem == null) 0 else 1)
        currentPaymentSystem?.writeToParcel(parcel, flags)
        status.writeToParcel(parcel, flags)
        parcel.writeInt(if (accessExpiredAt == null) 0 else 1)
        accessExpiredAt?.run { parcel.writeLong(this) }
        accessState.writeToParcel(parcel, flags)
        parcel.writeInt(if (hasTrialUsed) 1 else 0)
        parcel.writeInt(trialInSeconds)
        alias.writeToParcel(parcel, flags)
        parcel.writeString(currency)
        parcel.writeDouble(price)
        parcel.writeString(name)
        parcel.writeString(description)
        // The count is written before the elements so the reader knows how many to read back.
        parcel.writeInt(availablePaymentTypes.count())
        availablePaymentTypes.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (hasDaySubscribe) 1 else 0)
        parcel.writeInt(if (hasMonthSubscribe) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android unmarshalling looks up a field named CREATOR, and naming the companion object this
     * way provides it.
     */
    companion object CREATOR : Parcelable.Creator<UserSubscription> {
        override fun createFromParcel(parcel: Parcel): UserSubscription {
            return UserSubscription(parcel)
        }

        override fun newArray(size: Int): Array<UserSubscription?> {
            return arrayOfNulls(size)
        }
    }
}
