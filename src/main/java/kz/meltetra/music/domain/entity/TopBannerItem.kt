/*
 * Top banner entry noting whether it came from recommendations, false by default.
 */
package kz.meltetra.music.domain.entity

data class TopBannerItem(
    val fromRecommendations: Boolean = false
)
