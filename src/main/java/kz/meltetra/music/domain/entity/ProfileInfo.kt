/*
 * Pairs an authorization flag with an optional profile; canListen ignores the flag.
 */
package kz.meltetra.music.domain.entity

data class ProfileInfo(
    val authorized: Boolean,
    val profile: Profile? = null
)
