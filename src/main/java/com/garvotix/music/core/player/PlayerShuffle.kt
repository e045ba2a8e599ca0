/*
 * Shuffle modes, each paired with an optional boolean.
 */
package com.garvotix.music.core.player

enum class PlayerShuffle(val valueBool: Boolean?) {
    OFF(false), ON(true), MANUAL(null);

    companion object {
        /**
         * true gives ON and false gives OFF; MANUAL's null never matches.
         */
        fun fromBool(valueBool: Boolean) =
            values().firstOrNull { it.valueBool == valueBool } ?: OFF
    }
}
