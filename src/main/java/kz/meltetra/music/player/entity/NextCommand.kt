/*
 * Stateless singleton PlayerCommand whose string form is its bare name.
 */
package kz.meltetra.music.player.entity

data object NextCommand : PlayerCommand() {
    override fun toString(): String = "NextCommand"
}
