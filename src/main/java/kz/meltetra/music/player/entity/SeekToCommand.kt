/*
 * Carries one Long target position; two instances are equal when their values match.
 */
package kz.meltetra.music.player.entity

data class SeekToCommand(
    val seekTo: Long,
) : PlayerCommand()
