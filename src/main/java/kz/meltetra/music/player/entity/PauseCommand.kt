/*
 * Stateless singleton PlayerCommand whose string form is its bare name.
 */
package kz.meltetra.music.player.entity

data object PauseCommand : PlayerCommand() {
    override fun toString(): String = "PauseCommand"
}
