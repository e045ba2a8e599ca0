package com.garvotix.music.core.standalone.workmanager

import android.content.Context
import androidx.work.WorkManager

/**
 * The app's WorkManager, for the log, download and subscription status work.
 */
class InstanceWorkerManager(context: Context) {
    val workManager: WorkManager = WorkManager.getInstance(context)
    val updateStatusWorkManager: WorkManager = workManager
}
