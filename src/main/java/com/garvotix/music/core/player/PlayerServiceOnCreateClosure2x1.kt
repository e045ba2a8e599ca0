/*
 * Given a like state, loads the playable's cover and builds the notification from it; when the
 * playable is null, nothing happens.
 */
package com.garvotix.music.core.player

import com.garvotix.music.core.player.new_player.CurrentPlayableInfo

class PlayerServiceOnCreateClosure2x1(
    private val playable: CurrentPlayableInfo?,
    private val service: PlayerService
) : (Boolean) -> Unit {
    override fun invoke(like: Boolean) {
        playable?.let {
            service.downloadImage(it) { bmp -> service.createNotification(it, like, bmp) }
        }
    }
}
