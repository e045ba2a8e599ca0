package com.garvotix.music.core.player

enum class PlayerShuffle(val valueBool: Boolean?) {
    OFF(false), ON(true);

    companion object {
        fun fromBool(valueBool: Boolean) =
            values().firstOrNull { it.valueBool == valueBool } ?: OFF
    }
}
