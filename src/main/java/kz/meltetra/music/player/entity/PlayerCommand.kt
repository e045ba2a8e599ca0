/*
 * Sealed base for player commands, so a when over them can be exhaustive.
 */
package kz.meltetra.music.player.entity

sealed class PlayerCommand
