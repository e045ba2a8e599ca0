/*
 * Command carrying a Track; two instances are equal when their tracks are equal.
 */
package kz.meltetra.music.player.entity

import kz.meltetra.music.domain.entity.Track

data class TurnToTrackCommand(
    val track: Track,
) : PlayerCommand()
