/*
 * Toggles the like on a track. It reads whether the like already exists before flipping it in the
 * local DAO, then sends a local broadcast and the matching like or dislike API call. All later
 * branches depend on that earlier reading, so a true value means the call is an unlike.
 */
package com.garvotix.music

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.enums.TypeLike
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.repository.api.ProductApi
import com.garvotix.music.track.model.Track

class LikeUseCase(
    private val likeDaoApi: LikeDaoApi,
    private val broadcastManager: LocalBroadcastManager,
    private val prefs: Prefs,
    private val downloader: Downloader,
    private val productApi: ProductApi
) {

    suspend fun changeLike(track: Track) {
        // Without collection permission only the Auth action runs: nothing is stored, broadcast or
        // sent to the API.
        if (!Auth.isAllowCollection()) {
            Auth.performActionForAllowCollection()
            return
        }

        val isExistLike =
            likeDaoApi.isExistLike(track.id, TypeLike.TRACK.type)

        // A download starts only when liking, never when unliking, and only if the after-like
        // alert was already shown and downloading liked tracks is enabled.
        if (prefs.alertAfterLikeClickWasShown &&
            prefs.needDownloadLikedTracks &&
            !isExistLike
        ) {
            downloader.startDownloadTrack(track)
        }

        likeDaoApi.changeLike(track.id, TypeLike.TRACK.type)

        if (!isExistLike) {
            broadcastManager.sendBroadcast(
                Intent("ACTION_LIKE_TRACK").putExtra(
                    "VALUE_ID_TRACK",
                    track.id
                )
            )
        } else {
            broadcastManager.sendBroadcast(
                Intent("ACTION_UNLIKE_TRACK").putExtra(
                    "VALUE_ID_TRACK",
                    track.id
                )
            )
        }

        // A like that existed before the toggle means the track is now unliked, so the server gets
        // a dislike.
        if (isExistLike) {
            productApi.disLike(
                track.id.toString(),
                TypeLike.TRACK.type
            )
        } else {
            productApi.like(
                track.id.toString(),
                TypeLike.TRACK.type
            )
        }
    }

}
