/*
 * Turns each broadcast this receiver gets into an in-app signal: it has the injected NetworkUtils
 * refresh its status, then sends ACTION_CONNECTED or ACTION_DISCONNECTED through the injected
 * LocalBroadcastManager, depending on isConnected.
 */
package com.garvotix.music.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConnectivityReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Koin's inject resolves lazily, so both dependencies are first looked up when onReceive runs.
     */
    private val networkUtils by inject<NetworkUtils>()
    private val bm by inject<LocalBroadcastManager>()

    companion object {
        const val ACTION_CONNECTED = "ACTION_CONNECTED"
        const val ACTION_DISCONNECTED = "ACTION_DISCONNECTED"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The refresh happens before isConnected is read, so which action is sent depends on the
        // status just refreshed.
        networkUtils.refreshStatus()
        if (networkUtils.isConnected) {
            bm.sendBroadcast(Intent(ACTION_CONNECTED))
        } else {
            bm.sendBroadcast(Intent(ACTION_DISCONNECTED))
        }
    }
}
