/*
 * Stateless singleton PlayerCommand whose string form is its bare name.
 */
package kz.meltetra.music.player.entity

data object StopCommand : PlayerCommand() {
    override fun toString(): String = "StopCommand"
}
