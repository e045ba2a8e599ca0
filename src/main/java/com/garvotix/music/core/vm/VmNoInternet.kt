/*
 * Keeps one ConnectionMode in LiveData for the older screens. It recomputes the mode on creation,
 * on each local connected, disconnected or online/offline broadcast, and on resume. The receiver
 * is registered in init and removed in onCleared, so it lives exactly as long as the view model.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.util.NetworkUtils

/**
 * The connection mode of the older screens: connected, offline mode chosen by the user, or no network.
 */
class VmNoInternet(
    app: Application,
    private val bm: LocalBroadcastManager,
    private val networkUtils: NetworkUtils,
    private val prefs: Prefs
) : AndroidViewModel(app) {

    enum class ConnectionMode { CONNECTED, OFFLINE_MODE, NO_INTERNET }

    /**
     * The property getter would clash with getInternetMode() on the JVM, so Java sees it as
     * internetModeData().
     */
    @get:JvmName("internetModeData")
    val internetMode = MutableLiveData<ConnectionMode>()

    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            resetModeValue()
        }
    }

    init {
        resetModeValue()
        bm.registerReceiver(connectivityReceiver, IntentFilter().apply {
            addAction("ACTION_CONNECTED")
            addAction("ACTION_DISCONNECTED")
            addAction(Prefs.ONLINE_OFFLINE_CHANGED)
        })
    }

    fun getInternetMode(): LiveData<ConnectionMode> = internetMode

    override fun onCleared() {
        bm.unregisterReceiver(connectivityReceiver)
    }

    private fun resetModeValue() {
        // A missing network wins over the user's choice: no network with offline mode set still
        // gives NO_INTERNET.
        internetMode.value = when {
            !networkUtils.isConnected -> ConnectionMode.NO_INTERNET
            prefs.isOffline -> ConnectionMode.OFFLINE_MODE
            else -> ConnectionMode.CONNECTED
        }
    }

    fun resume() {
        // The status is refreshed first so that the mode is read from the current state.
        networkUtils.refreshStatus()
        resetModeValue()
    }
}
