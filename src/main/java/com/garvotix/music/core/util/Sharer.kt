/*
 * Shares a piece of content by logging a SHARE analytics event for it and then sending a local
 * broadcast that carries the content to whatever receiver handles ACTION_SHARE.
 */
package com.garvotix.music.core.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.album.model.Album
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.addBaseContentParameters
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.data.legacy.entity.IShare
import com.garvotix.music.track.model.Track

class Sharer(private val broadcastManager: LocalBroadcastManager, val context: Context) {

    /**
     * Tracks, albums, user playlists, selections and artists each get a content type label and
     * their shareId in the event; any other IShare type logs no event but is still broadcast.
     */
    fun share(content: IShare) {
        when (content) {
            is Track -> Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.SHARE,
                Bundle().addBaseContentParameters("TRACK", content.shareId)
            )

            is Album -> Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.SHARE,
                Bundle().addBaseContentParameters("ALBUM", content.shareId)
            )

            is UserPlaylist -> Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.SHARE,
                Bundle().addBaseContentParameters("PLAYLIST", content.shareId)
            )

            is Selection -> Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.SHARE,
                Bundle().addBaseContentParameters("SELECTION", content.shareId)
            )

            is Artist -> Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.SHARE,
                Bundle().addBaseContentParameters("ARTIST", content.shareId)
            )
        }
        // The content must also be Parcelable, since the cast throws otherwise; receivers read it
        // back under DATA_SHARE_CONTENT.
        broadcastManager.sendBroadcast(
            Intent(ACTION_SHARE)
                .putExtra(DATA_SHARE_CONTENT, content as Parcelable)
        )
    }

    companion object {
        /**
         * Action and extra key shared with the broadcast receivers; they must match on both sides.
         */
        const val ACTION_SHARE = "ACTION_SHARE"
        const val DATA_SHARE_CONTENT = "DATA_SHARE_CONTENT"
    }
}
