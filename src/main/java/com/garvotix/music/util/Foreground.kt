package com.garvotix.music.util

import android.app.ActivityManager
import android.app.Service
import android.content.Context

/** Whether the app's process is in the foreground (an activity is shown). */
fun isForeground(context: Context): Boolean {
    val state = ActivityManager.RunningAppProcessInfo()
    ActivityManager.getMyMemoryState(state)
    return state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
}

/** Whether this service runs as a foreground service. */
@Suppress("DEPRECATION")
fun Service.isForeground(): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
    return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == javaClass.name && it.foreground }
}
