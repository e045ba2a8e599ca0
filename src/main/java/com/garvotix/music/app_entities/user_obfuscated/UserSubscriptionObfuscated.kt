/*
 * Holds one user's subscription state. It answers access questions from accessState and alias,
 * converts accessExpiredAt from seconds into milliseconds, a date string or remaining days, and
 * maps alias and accessState to fixed Russian labels. writeToParcel and the nested Creator must
 * agree on the exact order and shape of every value: each nullable field is preceded by an int
 * flag of 0 or 1, and each list is preceded by its size.
 */
package com.garvotix.music.app_entities.user_obfuscated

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

@Deprecated("Use UserSubscription.kt")
data class UserSubscriptionObfuscated(
    val currentSubscriptionTypeId: String,
    val currentPaymentSystem: PaymentType?,
    val status: SubscriptionStatus,
    val accessExpiredAt: Long?,
    val accessState: SubscriptionAccessState,
    val hasTrialUsed: Boolean,
    val trialInSeconds: Int,
    val alias: SubscriptionAlias,
    val currency: String,
    val price: Double,
    val name: String,
    val description: String,
    val availableSubscriptions: List<AvailableSubscriptionObfuscated>,
    val availablePaymentTypes: List<PaymentType>,
) : Serializable, Parcelable {
    /**
     * Every state except DENIED counts as active, so UNKNOWN returns true here along with the
     * bonus, grace, paid, promo and trial states.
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

    fun isGracePeriod(): Boolean {
        return accessState == SubscriptionAccessState.ALLOWED_GRACE
    }

    fun isTrialAccess(): Boolean {
        return accessState == SubscriptionAccessState.ALLOWED_TRIAL
    }

    fun isPayingUser(): Boolean {
        return accessState == SubscriptionAccessState.ALLOWED_PAIDED
    }

    /**
     * accessExpiredAt is treated as epoch seconds, and a null value becomes zero first. The 1000L
     * literal keeps the multiplication in Long, so 1700000000 seconds becomes 1700000000000 ms
     * without Int overflow.
     */
    fun accessUntilInMillis(): Long {
        val accessExpiredAtSeconds = accessExpiredAt.orZero()
        return accessExpiredAtSeconds * 1000L
    }

    /**
     * Formats as day.month.year using the device's default locale and time zone, so the same
     * timestamp can print a different day on devices in different time zones.
     */
    fun accessUntilInStringDate(): String {
        return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            .format(Date(accessUntilInMillis()))
    }

    /**
     * toDays truncates toward zero, so 36 hours left gives 1 and 20 hours left gives 0. Once
     * expiry has passed, the result is zero or negative.
     */
    fun accessUntilInDays(): Int {
        return TimeUnit.MILLISECONDS.toDays(
            accessUntilInMillis() - System.currentTimeMillis()
        ).toInt()
    }

    /**
     * True only when expiry is in the future and less than 31 days away. A value 40 days ahead
     * fails this check, and so does a null expiry that became 0. The clock is read separately in
     * each comparison.
     */
    fun isAccessUntilCorrect(): Boolean {
        return accessUntilInMillis() > System.currentTimeMillis() &&
                (accessUntilInMillis() - System.currentTimeMillis()) <
                TimeUnit.DAYS.toMillis(31)
    }

    /**
     * The when is exhaustive over SubscriptionAlias, so adding a constant breaks compilation until
     * it gets a label here. MONTH and ADDON share one label.
     */
    fun getSubscriptionNameForSupport(): String {
        return when (alias) {
            SubscriptionAlias.DAY -> "Дневная подписка"
            SubscriptionAlias.MONTH, SubscriptionAlias.ADDON -> "Месячная подписка"
            SubscriptionAlias.UZMUSIC_PROMO -> "Подписка по промокоду"
            SubscriptionAlias.BUNDLE -> "Подписка входит в тариф"
            SubscriptionAlias.UNDEFINED -> "Подписка не определена"
        }
    }

    /**
     * The when is exhaustive over SubscriptionAccessState, so every new state needs a label here
     * before the code compiles.
     */
    fun getSubscriptionStatusNameForSupport(): String {
        return when (accessState) {
            SubscriptionAccessState.ALLOWED_BONUS -> "Подписка активна, действует по бонусу."
            SubscriptionAccessState.ALLOWED_GRACE ->
                "Подписка активна, действует не больше 30 минут " +
                        "пока мы пытаемся списать еньги с его банк. карты"
            SubscriptionAccessState.ALLOWED_PAIDED -> "Подписка активна, оплачена"
            SubscriptionAccessState.ALLOWED_PROMO ->
                "Подписка активна, действует по промокоду"
            SubscriptionAccessState.ALLOWED_TRIAL ->
                "Подписка активна, у юзера триал"
            SubscriptionAccessState.DENIED -> "Подписка не активна"
            SubscriptionAccessState.UNKNOWN -> "Подписка не определена"
        }
    }

    /**
     * Returns 0 because none of the written values carry file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The sequence of writes here defines the parcel layout, and Creator.createFromParcel reads
     * the values back in this exact order. Reordering or adding a field on only one side shifts
     * every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentSubscriptionTypeId)
        // The 0 or 1 flag tells the reader whether a PaymentType follows; without it a null could
        // not be told apart from a present value.
        if (currentPaymentSystem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentPaymentSystem.writeToParcel(parcel, flags)
        }
        status.writeToParcel(parcel, flags)
        // The flag is written before the Long so that a null expiry stays null after a round trip
        // rather than turning into a number.
        if (accessExpiredAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(accessExpiredAt)
        }
        accessState.writeToParcel(parcel, flags)
        // The Boolean is stored as an int, and the reader treats any non-zero value as true.
        parcel.writeInt(if (hasTrialUsed) 1 else 0)
        parcel.writeInt(trialInSeconds)
        alias.writeToParcel(parcel, flags)
        parcel.writeString(currency)
        parcel.writeDouble(price)
        parcel.writeString(name)
        parcel.writeString(description)
        // The count is written before the elements so the reader can rebuild the list with
        // List(size) and consume exactly that many entries.
        parcel.writeInt(availableSubscriptions.size)
        for (i in availableSubscriptions) {
            i.writeToParcel(parcel, flags)
        }
        parcel.writeInt(availablePaymentTypes.size)
        for (i in availablePaymentTypes) {
            i.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<UserSubscriptionObfuscated> {
        override fun createFromParcel(parcel: Parcel): UserSubscriptionObfuscated {
            // Reads the fields in the order writeToParcel wrote them. The !! on each readString
            // throws if a null string comes back, which the writer never produces because those
            // properties are non-null.
            return UserSubscriptionObfuscated(
                currentSubscriptionTypeId = parcel.readString()!!,
                currentPaymentSystem = if (parcel.readInt() == 0) {
                    null
                } else {
                    PaymentType.CREATOR.createFromParcel(parcel)
                },
                status = SubscriptionStatus.CREATOR.createFromParcel(parcel),
                accessExpiredAt = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                accessState = SubscriptionAccessState.CREATOR.createFromParcel(parcel),
                hasTrialUsed = parcel.readInt() != 0,
                trialInSeconds = parcel.readInt(),
                alias = SubscriptionAlias.CREATOR.createFromParcel(parcel),
                currency = parcel.readString()!!,
                price = parcel.readDouble(),
                name = parcel.readString()!!,
                description = parcel.readString()!!,
                availableSubscriptions = List(parcel.readInt()) {
                    AvailableSubscriptionObfuscated.CREATOR.createFromParcel(parcel)
                },
                availablePaymentTypes = List(parcel.readInt()) {
                    PaymentType.CREATOR.createFromParcel(parcel)
                },
            )
        }

        override fun newArray(size: Int): Array<UserSubscriptionObfuscated?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android's Parcelable
         * machinery looks for the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserSubscriptionObfuscated> = Creator()
    }
}
