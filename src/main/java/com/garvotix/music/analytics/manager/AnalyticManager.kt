/*
 * Answers three analytics questions from injected services: the connection mode from NetworkUtils,
 * whether Prefs holds a user, and whether the player's current state is PLAYING. Koin resolves
 * each dependency lazily, on its first use.
 */
package com.garvotix.music.analytics.manager

import com.garvotix.music.analytics.type.ConnectionModeType
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.util.NetworkUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AnalyticManager: IAnalyticManager, KoinComponent {

    private val preferences: Prefs by inject()

    private val player: IPlayer by inject()

    private val networkUtils: NetworkUtils by inject()

    /**
     * The order of checks matters: no connection wins first, then Wi-Fi, and any other live
     * connection counts as mobile.
     */
    override fun getConnectionMode(): ConnectionModeType {
        return when {
            !networkUtils.isConnected -> ConnectionModeType.OFFLINE
            networkUtils.isConnectedViaWifi -> ConnectionModeType.WIFI
            networkUtils.isConnected -> ConnectionModeType.MOBILE

            else -> ConnectionModeType.UNDEFINED
        }
    }

    override fun isUserAuthorized(): Boolean {
        return preferences.user != null
    }

    override fun isMusicPlaying(): Boolean {
        return player.currentPlayerState().value == PlayerState.PLAYING
    }

}
