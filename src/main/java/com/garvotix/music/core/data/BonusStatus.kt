/*
 * Keeps the bonus state as raw text beside a day count, and bonusState() parses it, with the empty
 * default giving UNDEFINED.
 */
package com.garvotix.music.core.data

import java.io.Serializable

data class BonusStatus(
    private val state: String = "",
    val daysLeft: Int = 0
) : Serializable {
    fun bonusState() = if (state.isNotEmpty()) BonusState.fromString(state) else BonusState.UNDEFINED
}
