/*
 * Suspend handler for a like tap on the player: it checks collection permission, toggles the
 * track's like locally, may start a download, then broadcasts the new state and reports it to the
 * server.
 */
package com.garvotix.music.core.vm

import android.content.Intent
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.standalone.utils.enums.TypeLike
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.CoroutineScope

internal class PlayerViewModelLikeClickClosure(
    private val track: Track?,
    private val model: PlayerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The permission check comes before the null check, so even a null track triggers the Auth
        // action.
        if(!Auth.isAllowCollection()) {
            Auth.performActionForAllowCollection()
            return
        }
        if(track == null) return
        // Like state before toggling; true means this tap removes the like.
        val checkLike = model.likeDaoApi.isExistLike(track.id, TypeLike.TRACK.type)
        model.downloadIfClickLike(checkLike, track)
        model.likeDaoApi.changeLike(track.id, TypeLike.TRACK.type)
        if(checkLike.not()) {
            model.broadcastManager.sendBroadcast(
                Intent("ACTION_LIKE_TRACK").putExtra(
                    "VALUE_ID_TRACK",
                    track.id
                )
            )
        } else {
            model.broadcastManager.sendBroadcast(
                Intent("ACTION_UNLIKE_TRACK").putExtra("VALUE_ID_TRACK",
                    track.id)
            )
        }
        // The server call mirrors the broadcast: previously liked sends disLike, otherwise like.
        if(checkLike) {
            model.productApi.disLike(track.id.toString(), TypeLike.TRACK.type)
        } else {
            model.productApi.like(track.id.toString(), TypeLike.TRACK.type)
        }
    }
}
