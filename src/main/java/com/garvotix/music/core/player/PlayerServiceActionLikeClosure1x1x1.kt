/*
 * Sends a local broadcast for liking or unliking the current playable, as a suspending block whose
 * scope argument goes unused.
 */
package com.garvotix.music.core.player

import android.content.Intent
import com.garvotix.music.core.player.new_player.CurrentPlayableInfo
import kotlinx.coroutines.CoroutineScope

class PlayerServiceActionLikeClosure1x1x1(
    private val isLike: Boolean,
    private val service: PlayerService,
    private val playableInfo: CurrentPlayableInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both branches put the same id under VALUE_ID_TRACK, so only the action name tells a like
        // from an unlike.
        if (isLike) service.broadcastManager.sendBroadcast(
            Intent("ACTION_LIKE_TRACK")
                .putExtra("VALUE_ID_TRACK", playableInfo.playable.id)
        )
        else service.broadcastManager.sendBroadcast(
            Intent("ACTION_UNLIKE_TRACK")
                .putExtra("VALUE_ID_TRACK", playableInfo.playable.id)
        )
    }
}
