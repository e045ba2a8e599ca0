/*
 * Holds one subscription price and tells whether it is daily or monthly by comparing subtype with
 * SubPriceType's text.
 */
package com.garvotix.music.core.data.legacy.entity

import java.io.Serializable

data class SubPrice (
        val subtype: String,
        val price: Float
) : Serializable {
    fun isMonthly() = subtype == SubPriceType.MONTHLY.toString()
    fun isDaily() = subtype == SubPriceType.DAILY.toString()
}
