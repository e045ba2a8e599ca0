/*
 * Describes a subscription offer; price is an integer and options may be null.
 */
package kz.meltetra.music.domain.entity

data class Subscription(
    val id: String,
    val name: String,
    val description: String,
    val price: Int,
    val options: List<String>?
)
