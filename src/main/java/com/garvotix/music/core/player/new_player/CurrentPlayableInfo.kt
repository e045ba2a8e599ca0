/*
 * Pairs an IPlayable with an integer position; holds no logic.
 */
package com.garvotix.music.core.player.new_player

import com.garvotix.music.core.player.IPlayable

data class CurrentPlayableInfo (
    val playable: IPlayable,
    val position: Int
)
