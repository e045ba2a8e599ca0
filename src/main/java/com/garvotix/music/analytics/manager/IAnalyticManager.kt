package com.garvotix.music.analytics.manager

import com.garvotix.music.analytics.type.ConnectionModeType

/** What the analytics events tell of the app's state. */
interface IAnalyticManager {
    fun getConnectionMode(): ConnectionModeType
    fun isUserAuthorized(): Boolean
    fun isMusicPlaying(): Boolean
}
