/*
 * Lists subscription periods; toString gives the lowercase text that SubPrice.subtype is matched
 * against, with UNKNOWN rendered as "Unknown".
 */
package com.garvotix.music.core.data.legacy.entity

enum class SubPriceType {
    UNKNOWN,
    DAILY,
    MONTHLY;

    override fun toString(): String {
        return when (this) {
            DAILY -> "day"
            MONTHLY -> "month"
            else -> "Unknown"
        }
    }
}
