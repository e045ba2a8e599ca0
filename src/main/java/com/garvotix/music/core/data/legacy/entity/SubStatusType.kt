/*
 * Maps integer subscription status codes to named levels.
 */
package com.garvotix.music.core.data.legacy.entity

enum class SubStatusType(val value: Int) {
    NO_SUBSCRIPTION(0),
    TRIAL(1),
    STANDARD(2),
    PREMIUM(3),
    BUNDLE(4);

    companion object {
        private val map = values().associateBy(SubStatusType::value)
        /**
         * Codes are looked up in a map built once from value; an unlisted code such as 7 gives
         * NO_SUBSCRIPTION.
         */
        fun fromInt(type: Int) = map[type] ?: NO_SUBSCRIPTION
    }
}
