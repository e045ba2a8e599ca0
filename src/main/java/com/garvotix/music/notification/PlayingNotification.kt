/*
 * Declares the abstract player-notification builder, a NotificationCompat.Builder bound to one
 * fixed channel, along with the operations a concrete controller must provide to change play
 * state, like state, metadata, artwork, media session and stop behavior. The companion holds the
 * shared notification id and creates the channel on Android O and later. That channel must exist
 * before a notification built here is posted.
 */
package com.garvotix.music.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.garvotix.music.R
import com.garvotix.music.core.player.new_player.CurrentPlayableInfo

public abstract class PlayingNotification(context: Context) :
    NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID) {
    companion object {
        /**
         * A fixed id makes each post replace the same notification instead of adding another.
         */
        const val NOTIFICATION_ID = 101
        const val NOTIFICATION_CHANNEL_ID = "channel_player_controls"

        @RequiresApi(Build.VERSION_CODES.O)
        fun createNotificationChannel(
            context: Context,
            notificationManager: NotificationManager,
        ) {
            // Creation is skipped when the channel exists, so repeated calls are harmless; low
            // importance with lights, vibration and badge off gives a quiet channel.
            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                val notificationChannel =
                    NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        context.getString(R.string.notification_channel_player),
                        NotificationManager.IMPORTANCE_LOW
                    )
                notificationChannel.enableLights(false)
                notificationChannel.enableVibration(false)
                notificationChannel.setShowBadge(false)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }


    }

    /**
     * Each implementation keeps the builder state current; posting the built notification is left
     * to the caller.
     */
    abstract fun updateNotificationToChangeLikeVisibility(value: Boolean)
    abstract fun setPlaying(isPlaying: Boolean)
    abstract fun stopNotification()
    abstract fun updateMetadata(playable: CurrentPlayableInfo, onUpdate: () -> Unit)
    abstract fun setImage(image: Bitmap)
    abstract fun setVisibleLike(value: Boolean)
    abstract fun setLike(value: Boolean)
    abstract fun updateLike(isLike: Boolean)
    abstract fun updateMediaSession(mediaSession: MediaSessionCompat)
}
