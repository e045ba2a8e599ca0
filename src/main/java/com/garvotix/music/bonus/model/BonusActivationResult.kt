/*
 * Maps integer response codes from a bonus activation to named outcomes, and fromInt turns any
 * code that no entry carries into UNDEFINED.
 */
package com.garvotix.music.bonus.model

enum class BonusActivationResult(val valueInt: Int) {
    SUCCESS(0),
    RESPONSE_CODE_BONUS_ALREADY_ACTIVATED(-1),
    RESPONSE_CODE_BONUS_IS_NOT_AVAILABLE(-3),
    RESPONSE_CODE_ERROR_BONUS_ACTIVATION(-4),
    RESPONSE_CODE_ACTIVATION_REQUEST_ACCEPTED(-5),
    RESPONSE_CODE_USER_HAS_NO_PLAYS(-6),
    RESPONSE_CODE_TARIF_DENIED(-7),
    RESPONSE_CODE_IS_NOT_BEELINE_USER(-8),
    RESPONSE_CODE_IS_NOT_ACTIVE_SUBSCRIPTION_OR_NOT_MONTH(-9),
    UNDEFINED(-111);

    companion object {
        /**
         * Linear search over entries; for example, fromInt(-2) matches no entry and returns
         * UNDEFINED.
         */
        fun fromInt(value: Int) = entries.find { it.valueInt == value } ?: UNDEFINED
    }

}
