/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications, and stores each new
 * registration token in Prefs. onMessageReceived reads the type, item id and track id from the
 * data payload. It builds a notification through createNotification, which first makes sure the
 * channel exists, then attaches a tap intent to ActivityMain whose extras depend on the type. When
 * the notification's image URL names a png or jpeg file, getBitmapFromURL downloads it and the
 * big-picture style replaces the big-text one. Every push is posted under the same notification
 * id, so a newer one replaces the one before it.
 */
package com.garvotix.music.fcm

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.garvotix.music.R
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.logging.logger.ILogger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import org.koin.java.KoinJavaComponent

/**
 * Push-notifications receiver.
 */
class FcmListenerService : FirebaseMessagingService() {

    // ---------------------------------------------------------------------------------------------
    // Injected dependencies

    private val logger: ILogger = KoinJavaComponent.get(ILogger::class.java)
    /**
     * Resolved from Koin rather than taken from the service itself; only the collection branch
     * reads its string through it.
     */
    private val context: Context = KoinJavaComponent.get(Context::class.java)
    private val prefs: Prefs = KoinJavaComponent.get(Prefs::class.java)
    private val downloader: Downloader = KoinJavaComponent.get(Downloader::class.java)
    private val selectionDaoApi: SelectionDaoApi = KoinJavaComponent.get(SelectionDaoApi::class.java)

    // ---------------------------------------------------------------------------------------------
    // Public implementation

    override fun onNewToken(token: String) {
        // Each new token overwrites the stored one; FCM calls this again whenever the token
        // changes.
        prefs.fcmToken = token
        logger.debug("FCM token: $token")
    }

    // ---------------------------------------------------------------------------------------------

    @Suppress("MagicNumber")
    @SuppressLint("UnspecifiedImmutableFlag")
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        var pictureUrl: String
        // Selection id or album id, depending on the notification type
        var itemId = 0
        val type = data[NOTIFICATION_KEY_TYPE]
        // Empty when the push has no notification part or no image, which later fails the
        // extension check and skips the download.
        pictureUrl =
            if (message.notification != null && message.notification!!.imageUrl != null) message.notification!!.imageUrl.toString() else ""
        var trackIdStr = ""
        var trackId = 0
        // One catch covers both parses. If data is "42" and trackId is "abc", itemId keeps 42 and
        // trackId falls back to 0. If data itself fails, itemId stays 0 and trackId is never
        // parsed.
        try {
            itemId = Integer.parseInt(data[NOTIFICATION_KEY_DATA] ?: "0")
            trackIdStr = data[NOTIFICATION_KEY_TRACK_ID] ?: "0"
            trackId = Integer.parseInt(trackIdStr)
        } catch (e: Exception) {
            trackId = 0
        }

        // Counted before any check, so pushes without a body or without an item id are still
        // recorded as received.
        Analytics.Notification.receive()

        try {
            val title = if (message.notification == null) null else message.notification!!.title
            val body = if (message.notification == null) null else message.notification!!.body
            // Data-only messages, and notification messages without a body, end here without
            // posting anything.
            if (body == null) return
            val builder = createNotification(this)
            if (title != null) builder.setContentTitle(title)
            builder.setContentText(body)
            // Shows the full body when expanded; a downloaded picture further down overrides this
            // style.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
            // pending intent flags and main notification tap intent
            val flags: Int = when {
                // From Android 12 every PendingIntent must state its mutability.
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the
                // same request code and matching intent.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else ->
                    PendingIntent.FLAG_UPDATE_CURRENT
            }
            // Same action and target for every type; only the extras and flags set below differ,
            // and ActivityMain reads them through the EXTRA_ keys.
            val notyIntent = Intent(
                "ACTION_START_FROM_FIREBASE_NOTIFICATION",
                Uri.EMPTY,
                this,
                ActivityMain::class.java
            )
            // A collection or album push whose id is missing, unparsable or 0 returns here without
            // posting.
            if (NOTIFICATION_TYPE_OPEN_COLLECTION == type) {
                if (itemId == 0) return
                notyIntent.putExtra(EXTRA_SELECTION_ID, itemId)
                // CLEAR_TOP finishes activities above an existing ActivityMain instead of stacking
                // a new one on top.
                notyIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // A track id of 0 means none was sent or it failed to parse, so the extra is left
                // off.
                if (trackId != 0) notyIntent.putExtra(EXTRA_TRACK_ID, trackId)
                builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                builder.addAction(
                    0,
                    context.getString(R.string.push_fo_to_selection),
                    PendingIntent.getActivity(this, REQUEST_CODE_ACTION, notyIntent, flags)
                )
            } else if (NOTIFICATION_TYPE_OPEN_ALBUM == type) {
                if (itemId == 0) return
                notyIntent.putExtra(EXTRA_ALBUM_ID, itemId)
                notyIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (trackId != 0) notyIntent.putExtra(EXTRA_TRACK_ID, trackId)
                builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                builder.addAction(
                    0,
                    getString(R.string.push_go_to_album),
                    PendingIntent.getActivity(this, REQUEST_CODE_ACTION, notyIntent, flags)
                )
            } else {
                // Any other type, including showMessage or no type at all, gets a plain action
                // that opens the app with no extras.
                builder.addAction(
                    0,
                    getString(
                        R.string.push_open, getString(
                            R.string.app_name
                        )
                    ),
                    PendingIntent.getActivity(this, REQUEST_CODE_ACTION, notyIntent, flags)
                )
            }
            // Uses a different request code from the action, so the two PendingIntents stay
            // separate records even though they share the same intent.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    this, REQUEST_CODE_CLICK,
                    notyIntent, flags
                )
            )
            // A plain substring test, so a URL like a.jpg?x=1 passes, while one without an
            // extension skips the download.
            if (pictureUrl.contains(".png") || pictureUrl.contains(".jpeg") || pictureUrl.contains(
                    ".jpg"
                )
            ) {
                // Downloaded synchronously; a null result leaves the big-text style in place.
                val pictureBitmap: Bitmap? = getBitmapFromURL(pictureUrl)
                if (pictureBitmap != null) {
                    builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(pictureBitmap))
                }
            }
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Fixed id 2, so each new push replaces whatever push notification is still showing.
            notificationManager.notify(NOTIFICATION_ID, builder.build())
        } catch (e: Exception) {
            // Any exception escaping the steps above is logged, and nothing is posted.
            logger.error(e)
        }
    }

    private fun createNotification(context: Context): NotificationCompat.Builder {
        // Called on every build because on Android 8+ notify shows nothing without the channel;
        // creating an existing channel again does not reset the user's settings.
        createNotificationChannel()
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        val noLargeIcon = context.resources.getDrawable(R.drawable.ic_notification)
        // Rasterized so the ic_notification artwork can serve as the large icon.
        val largeIconBitmap: Bitmap? = drawableToBitmap(noLargeIcon)
        builder.setSmallIcon(R.drawable.ic_noty_playing)
        if (largeIconBitmap != null) builder.setLargeIcon(largeIconBitmap)
        // Accent color applied to the small icon and the header.
        builder.color = ContextCompat.getColor(context, R.color.light_standalone_color_primary)
        builder.setAutoCancel(true)
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS)
        return builder
    }

    private fun createNotificationChannel() {
        // Channels exist only from Android 8.0; earlier versions rely on the builder's defaults
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.notification_channel_push)
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID, name, importance
            )
            val notificationManager = getSystemService(
                NotificationManager::class.java
            )
            notificationManager?.createNotificationChannel(channel)
        }
    }

    /**
     * Drawable to bitmap
     *
     * @return bitmap Notification Icon
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A bitmap-backed drawable hands back its own bitmap.
        if (drawable is BitmapDrawable) return drawable.bitmap
        // Otherwise the drawable is drawn at its intrinsic size onto a new ARGB_8888 bitmap; a
        // drawable with no intrinsic size (-1) makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Load picture from URL
     *
     * @param src picture URL
     * @return Bitmap with picture data
     */
    private fun getBitmapFromURL(src: String): Bitmap? {
        val bitmap: Bitmap?
        try {
            val url = URL(src)
            // Wrapped by Firebase Performance so the request is recorded in its network traces.
            val connection =
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input: InputStream = connection.inputStream
            // decodeStream gives null when the bytes are not a decodable image, which the caller
            // treats like a failed download.
            bitmap = BitmapFactory.decodeStream(input)
            return bitmap
        } catch (e: IOException) {
            // Only IOException, including a malformed URL, is handled here; other exceptions reach
            // the catch in onMessageReceived.
            logger.error(e)
        }
        return null
    }

    // ---------------------------------------------------------------------------------------------

    companion object {

        /**
         * Values of the data payload's type key that choose the tap target.
         */
        const val NOTIFICATION_TYPE_OPEN_COLLECTION = "openCollection"
        const val NOTIFICATION_TYPE_OPEN_ALBUM = "openAlbum"
        const val NOTIFICATION_TYPE_SHOW_MESSAGE = "showMessage"

        /** Used by calling activity as key for Bundle. */
        const val EXTRA_SELECTION_ID = "EXTRA_SELECTION_ID"
        /** Used by calling activity as key for Bundle. */
        const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"
        /** Used by calling activity as key for Bundle. */
        const val EXTRA_TRACK_ID = "EXTRA_TRACK_ID"

        private const val NOTIFICATION_ID = 2
        private const val NOTIFICATION_CHANNEL_ID = "channel_push_notifications"
        /**
         * Distinct request codes keep the content intent and the action intent as separate
         * PendingIntents.
         */
        private const val REQUEST_CODE_CLICK = 0
        private const val REQUEST_CODE_ACTION = 1

        /**
         * Keys read from the push's data map.
         */
        const val NOTIFICATION_KEY_TYPE = "type"
        const val NOTIFICATION_KEY_DATA = "data"
        const val NOTIFICATION_KEY_TRACK_ID = "trackId"
    }
}
