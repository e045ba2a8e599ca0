/*
 * Three states a player can be in: playing, paused or idle.
 */
package kz.meltetra.music.player.entity

enum class PlayState {
    PLAYING, PAUSED, IDLE
}
