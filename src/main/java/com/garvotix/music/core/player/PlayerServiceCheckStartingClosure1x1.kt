/*
 * Stops the player service when it is not in the foreground, as a suspending block; errors from
 * stopping are logged and printed, not rethrown.
 */
package com.garvotix.music.core.player

import com.garvotix.music.logging.logError
import com.garvotix.music.util.isForeground
import kotlinx.coroutines.CoroutineScope

class PlayerServiceCheckStartingClosure1x1(
    private val service: PlayerService
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!service.isForeground()) {
            try {
                // 1 = STOP_FOREGROUND_REMOVE
                service.stopForeground(1)
                service.stopSelf()
            } catch (e: Exception) {
                // Failures end here, so the caller is never told that shutdown failed.
                e.logError()
                e.printStackTrace()
            }
        }
    }
}
