/*
 * Keeps a snapshot of network state that is taken at construction and again on each refreshStatus
 * call, and copies it into Crashlytics keys. showInternetModeMessage uses that snapshot together
 * with the offline preference to broadcast a scroll offset.
 */
package com.garvotix.music.core.util

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.enums.CrashlyticsKeys
import com.garvotix.music.core.standalone.utils.enums.saveToCrashlytics

class NetworkUtils(
    val context: Context,
    val prefs: Prefs,
    val bm: LocalBroadcastManager
) {
    companion object {
        val ACTION_SCROLL = "ACTION_SCROLL"
        val EXTRA_SCROLL_Y = "EXTRA_SCROLL_Y"
    }

    var isConnected = false
        private set

    var isConnectedViaWifi = false
        private set

    init {
        refreshStatus()
    }

    fun refreshStatus() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // Wi-Fi is judged by network type alone, independent of isConnected, and a null active
        // network leaves both flags false.
        isConnectedViaWifi = (info != null) && (info.type == ConnectivityManager.TYPE_WIFI)
        isConnected = info?.isConnected ?: false
        saveToCrashlytics(CrashlyticsKeys.IS_CONNECTED, isConnected)
        saveToCrashlytics(CrashlyticsKeys.IS_CONNECTED_VIA_WIFI, isConnectedViaWifi)
        saveToCrashlytics(CrashlyticsKeys.UUID, prefs.uuidToken)
    }

    fun showInternetModeMessage(scrollY: Int) {
        // A scroll offset of 0 never broadcasts. For example, with offline mode on and scrollY
        // 120, EXTRA_SCROLL_Y=120 is sent.
        if ((prefs.isOffline || !isConnected) && scrollY != 0) {
            val i = Intent(ACTION_SCROLL)
            i.putExtra(EXTRA_SCROLL_Y, scrollY)
            bm.sendBroadcast(i)
        }
    }
}
