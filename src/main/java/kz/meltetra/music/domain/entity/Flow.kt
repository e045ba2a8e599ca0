/*
 * Flow value type with nullable regular and wide cover URLs.
 */
package kz.meltetra.music.domain.entity

data class Flow(
    val id: String,
    val title: String,
    val coverUrl: String?,
    val wideCoverUrl: String?
)
