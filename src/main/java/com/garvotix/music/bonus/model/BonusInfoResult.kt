/*
 * Maps integer codes of a bonus info response to named outcomes, and fromInt returns UNDEFINED for
 * any code that no entry carries.
 */
package com.garvotix.music.bonus.model

enum class BonusInfoResult(val valueInt: Int) {
    SUCCESS(0),
    ALREADY_ACTIVE(-1),
    RESPONSE_CODE_BONUS_IS_NOT_AVAILABLE(-3),
    RESPONSE_CODE_ERROR_BONUS_ACTIVATION(-4),
    RESPONSE_CODE_ERROR_BONUS_ACTIVATION_WITHOUT_LISTENING(-6),
    RESPONSE_CODE_TARIF_DENIED(-7),
    RESPONSE_CODE_IS_NOT_OPERATOR_USER(-8),
    RESPONSE_CODE_TARIF_IS_NOT_MONTH(-9),
    UNDEFINED(-111);

    companion object {
        /**
         * For example, fromInt(-5) gives UNDEFINED here, since no entry of this enum carries -5.
         */
        fun fromInt(value: Int) = entries.find { it.valueInt == value } ?: UNDEFINED
    }

}
