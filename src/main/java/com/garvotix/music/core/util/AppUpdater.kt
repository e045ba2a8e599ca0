package com.garvotix.music.core.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * The app's update: [isUpdateAvailable] is set when the store reports a newer version;
 * [checkUpdate] sends the user to the app's store page.
 */
object AppUpdater {

    @Volatile
    var isUpdateAvailable: Boolean = false
        @JvmName("getIsUpdateAvailable") get

    fun isUpdateAvailable(): Boolean = isUpdateAvailable

    fun checkUpdate(immediate: Boolean, activity: Activity, requestCode: Int = 0) {
        val id = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
