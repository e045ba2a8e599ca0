/*
 * Publishes the current connection state as LiveData and recomputes it at creation, on resume, and
 * whenever a local broadcast reports a connect, a disconnect or an online/offline preference
 * change. The receiver is registered in init and unregistered in onCleared on the same
 * LocalBroadcastManager, so each ViewModel instance holds exactly one registration.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.analytics.manager.IAnalyticManager
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.util.NetworkUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Deprecated("Remove, use extension observeContentError")
class NoInternetViewModel(val app: Application, val bm: LocalBroadcastManager,
                          val networkUtils: NetworkUtils,private val prefs: Prefs): AndroidViewModel(app),KoinComponent {
    private val analyticManager: IAnalyticManager by inject()
    enum class ConnectionMode {CONNECTED, OFFLINE_MODE, NO_INTERNET}
    /**
     * Written with setValue, so every recomputation must happen on the main thread.
     */
    val internetMode = MutableLiveData<ConnectionMode>()

    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action that arrived is ignored; the mode is rebuilt from the current network and
            // preference state.
            resetModeValue()

        }
    }

    init {
        // Runs before registration so observers get a value even if no broadcast ever arrives.
        resetModeValue()
        bm.registerReceiver(connectivityReceiver, IntentFilter().apply {
            addAction("ACTION_CONNECTED")
            addAction("ACTION_DISCONNECTED")
            addAction(Prefs.ONLINE_OFFLINE_CHANGED)
        })
    }

    override fun onCleared() {
        // Pairs with the registration in init; without it the manager would keep the receiver
        // after the ViewModel is cleared.
        bm.unregisterReceiver(connectivityReceiver)
    }

    // режим выбирается по наличию сети и настройке офлайн-режима
    private fun resetModeValue() {
        // For example, a connected device with isOffline true gives OFFLINE_MODE, and a
        // disconnected one gives NO_INTERNET whatever the preference says.
        internetMode.value = if(!networkUtils.isConnected) {
            ConnectionMode.NO_INTERNET
        } else {
            if(prefs.isOffline) {
                ConnectionMode.OFFLINE_MODE
            } else {
                ConnectionMode.CONNECTED
            }
        }
    }

    fun resume() {
        // Status is refreshed first so that the isConnected read in resetModeValue reflects it.
        networkUtils.refreshStatus()
        resetModeValue()
    }

}
