/*
 * Hosts the shared Player as an Android service and keeps a media-style foreground notification in
 * sync with it. onCreate must run first: it fetches the Player from Koin and hands it a reference
 * to this service. The performForeground methods post or remove the notification. Taps on its
 * buttons send intents back to this service, and onStartCommand turns them into player commands.
 * Bound clients get the media session token through PlayerBinder.
 */
package kz.meltetra.music.domain.player.impl.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaStyleNotificationHelper
import androidx.media3.session.SessionToken

import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.domain_player_impl.R

import org.koin.mp.KoinPlatform

internal class PlayerService : Service() {

    /**
     * Resolved from the global Koin container when the service object is constructed, before
     * onCreate runs, so it is ready for any notification build.
     */
    private val infoProvider = KoinPlatform.getKoin().get<PlayerServiceInfoProvider>()

    /**
     * Assigned only in onCreate, so every member that reads it, including mediaSession and
     * PlayerBinder, depends on onCreate having run.
     */
    private lateinit var player: Player

    /**
     * Read on each access rather than cached, so the notification style always uses the session
     * the player holds at that moment.
     */
    private val mediaSession: MediaSession
        get() = player.mediaSession

    /**
     * Each bind creates a new binder, but all of them read the same player, so every client sees
     * the same session token.
     */
    override fun onBind(intent: Intent?): IBinder = PlayerBinder()

    override fun onCreate() {
        super.onCreate()

        player = KoinPlatform.getKoin().get()
        // Gives the player a back-reference to this running service instance.
        player.service = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an unknown action matches no branch and does nothing.
        when (intent?.action) {
            ACTION_NEXT -> player.onNextCommand(true)
            ACTION_PLAY -> player.onPlayCommand(true, false)
            ACTION_PREV -> player.onPrevCommand(true)
            ACTION_PAUSE -> player.onPauseCommand(true, false)
        }

        // The system will not recreate this service with a null intent after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after the framework teardown in super.onDestroy.
        player.release()
    }

    fun performForegroundPlay(track: Track, info: TrackInfo?) {
        val notification = getNotification(track, info, true)

        // FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK exists only from API 29; older versions get 0.
        val serviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        } else {
            0
        }

        ServiceCompat.startForeground(
            this,
            NOTIFICATION_ID,
            notification,
            serviceType,
        )
    }

    fun performForegroundPause(track: Track, info: TrackInfo?) {
        // Built with playing = false, so the notification shows Play instead of Pause.
        // startForeground is called again, so the service stays in the foreground while paused.
        val notification = getNotification(track, info, false)
        val serviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        } else {
            0
        }

        ServiceCompat.startForeground(
            this,
            NOTIFICATION_ID,
            notification,
            serviceType,
        )
    }

    fun performForegroundStop() {
        // STOP_FOREGROUND_REMOVE also removes the notification. The service keeps running until it
        // is stopped or unbound.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }

    private fun getNotification(track: Track, info: TrackInfo?, playing: Boolean): Notification {
        // Notification channels exist only from API 26. This runs on every build, and creating the
        // existing "player" channel again leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel(
                "player",
                "Player",
                NotificationManager.IMPORTANCE_HIGH,
            ).also { channel ->
                getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
            }
        }

        // Each intent names this service explicitly, so a button tap returns to onStartCommand
        // with that action.
        val pauseIntent = Intent(this, PlayerService::class.java).apply {
            action = ACTION_PAUSE
        }
        val playIntent = Intent(this, PlayerService::class.java).apply {
            action = ACTION_PLAY
        }
        val nextIntent = Intent(this, PlayerService::class.java).apply {
            action = ACTION_NEXT
        }
        val prevIntent = Intent(this, PlayerService::class.java).apply {
            action = ACTION_PREV
        }

        // FLAG_CANCEL_CURRENT cancels any matching earlier PendingIntent before a new one is made.
        // FLAG_IMMUTABLE stops the sender from altering the intent.
        val pauseFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        val updateFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT

        val pausePendingIntent =
            PendingIntent.getService(this, REQUEST_CODE_PAUSE, pauseIntent, pauseFlags)
        val playPendingIntent =
            PendingIntent.getService(this, REQUEST_CODE_PLAY, playIntent, pauseFlags)
        val prevPendingIntent =
            PendingIntent.getService(this, REQUEST_CODE_PREV, prevIntent, updateFlags)
        val nextPendingIntent =
            PendingIntent.getService(this, REQUEST_CODE_NEXT, nextIntent, updateFlags)


        return NotificationCompat
            .Builder(this, "player")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(infoProvider.notificationIconId)
            .apply {
                // Preview tracks drop Previous and Next. A normal track gets actions 0 Previous, 1
                // Pause or Play, 2 Next; a preview gets only 0 Pause or Play.
                if (info?.preview != true) {
                    addAction(R.drawable.ic_notification_prev, "Previous", prevPendingIntent)
                }

                if (playing) {
                    addAction(R.drawable.ic_notification_pause, "Pause", pausePendingIntent)
                } else {
                    addAction(R.drawable.ic_notification_play, "Play", playPendingIntent)
                }

                if (info?.preview != true) {
                    addAction(R.drawable.ic_notification_next, "Next", nextPendingIntent)
                }
            }
            .setStyle(
                if (info?.preview == true) {
                    // Compact-view indices must point at actions that exist, so a preview shows
                    // only index 0.
                    MediaStyleNotificationHelper.MediaStyle(mediaSession).setShowActionsInCompactView(0)
                } else {
                    MediaStyleNotificationHelper.MediaStyle(mediaSession).setShowActionsInCompactView(0, 1, 2)
                }
            )
            .setContentTitle(track.title)
            .setContentText(track.artist.title)
            .setContentIntent(infoProvider.contentIntent)
            .setSilent(true)
            .build()
    }

    /**
     * Declared inner so it can read the enclosing service's player.
     */
    inner class PlayerBinder : Binder() {

        val mediaSessionToken: SessionToken
            get() = player.mediaSession.token
    }

    private companion object {
        /**
         * These strings are the only actions onStartCommand handles.
         */
        const val ACTION_PAUSE = "kz.meltetra.music.domain.player.impl.service.ACTION_PAUSE"
        const val ACTION_PLAY = "kz.meltetra.music.domain.player.impl.service.ACTION_PLAY"
        const val ACTION_PREV = "kz.meltetra.music.domain.player.impl.service.ACTION_PREV"
        const val ACTION_NEXT = "kz.meltetra.music.domain.player.impl.service.ACTION_NEXT"

        /**
         * Each button has its own request code.
         */
        const val REQUEST_CODE_PAUSE = 0
        const val REQUEST_CODE_PLAY = 1
        const val REQUEST_CODE_PREV = 2
        const val REQUEST_CODE_NEXT = 3

        /**
         * Play and pause use one ID, so a later startForeground replaces the notification instead
         * of adding a second.
         */
        const val NOTIFICATION_ID = 1001
    }
}
