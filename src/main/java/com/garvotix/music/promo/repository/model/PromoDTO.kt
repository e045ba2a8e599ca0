/*
 * Request body for a promo redemption; device is "android" unless a caller overrides it.
 */
package com.garvotix.music.promo.repository.model

data class PromoDTO(
    val code: String,
    val device: String = "android"
)
