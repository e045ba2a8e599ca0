package com.garvotix.music.core.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.garvotix.music.R
import com.garvotix.music.core.ui.ActivityMain

import org.koin.core.component.KoinComponent

/**
 * Class for receive headset plug and bluetooth actions then shows a notification to user.
 */
class HeadsetBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * this local variable stores the state of headset connection
     */
    private var isPlugged = false

    /**
     * Notification channel id for Headset listener action result
     */
    private val CHANNEL_ID = "channel_push_headset"

    /**
     * It is a notification integer to show on system
     */
    private val NOTIFICATION_ID = 102
    private var REQUEST_CODE = 0

    override fun onReceive(context: Context, intent: Intent) {
        if (isInitialStickyBroadcast) {
            return
        }

        if (intent.action == Intent.ACTION_HEADSET_PLUG) {
            val state = intent.getIntExtra("state", -1)
            if (state == 1) {
                isPlugged = true
            }
        }

        if (intent.action == BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED) {
            val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            if (state == BluetoothProfile.STATE_CONNECTED && isHeadsetDevice(device)) {
                isPlugged = true
            }
        }

        if (isPlugged) {
            showNotification(context)
        }
        isPlugged = false
    }

    /**
     * Returns whether the bluetooth class of given [device] is a wearable headset or headphones
     */
    private fun isHeadsetDevice(device: BluetoothDevice?): Boolean {
        val isHeadset = device?.bluetoothClass?.deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
        val isHeadphones = device?.bluetoothClass?.deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
        return isHeadset || isHeadphones
    }

    /**
     * It's an auxiliary method to create everything needed to build a [NotificationCompat.Builder] properly.
     * That builder notification will show connected headset event message to the system so users can understand by it.
     * @param context is  receiver context
     * @return [NotificationCompat.Builder] object for final show
     */
    private fun createNotification(context: Context): NotificationCompat.Builder {
        createNotificationChannel(context)
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, CHANNEL_ID).setColor(
                ContextCompat.getColor(
                    context,
                    R.color.light_standalone_color_primary
                )
            )
                .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(
                    java.lang.String.format(
                        context.getString(R.string.headset_connected_title),
                        context.getString(R.string.app_name)
                    )
                ).setContentText(context.getString(R.string.headset_connected_text))
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)

        val intentNotification = Intent(
            "ACTION_START_FROM_HEADSET_NOTIFICATION",
            Uri.EMPTY,
            context,
            ActivityMain::class.java
        )
        val piFlag: Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        notificationBuilder.setContentIntent(
            PendingIntent.getActivity(
                context, REQUEST_CODE, intentNotification, piFlag
            )
        )
        val icon = context.resources.getDrawable(R.drawable.ic_notification)
        val bitmap = drawableToBitmap(icon)
        notificationBuilder.setSmallIcon(R.drawable.ic_noty_playing)
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap)
        }
        return notificationBuilder
    }

    /**
     * Notification channel provider for Oreo and upper
     * @param context is context of system
     */
    private fun createNotificationChannel(context: Context) {
        val importance: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_HIGH
            val name: CharSequence = context.getString(R.string.notification_channel_headset)
            val channel: NotificationChannel = NotificationChannel(CHANNEL_ID, name, importance)
            val notificationManager = context.getSystemService(
                NotificationManager::class.java
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Converts the given drawable toward a new bitmap object.
     * @param drawable is resource of image
     * @return the bitmap version of the specified drawable.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap? {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(
            0, 0, canvas.width, canvas.height
        )
        drawable.draw(canvas)
        return bitmap
    }

    private fun showNotification(context: Context) {
        with(NotificationManagerCompat.from(context)) {
            notify(NOTIFICATION_ID, createNotification(context).build())
        }
    }
}
