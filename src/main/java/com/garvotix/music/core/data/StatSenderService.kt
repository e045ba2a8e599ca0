/*
 * On each start, launches a sync of the stored listened tracks on an IO scope that belongs to the
 * service, then stops the service. run starts it through the Context from Koin.
 */
package com.garvotix.music.core.data

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.garvotix.music.analytics.server.repository.IServerAnalyticRepository
import com.garvotix.music.analytics.server.repository.ServerAnalyticRepository
import com.garvotix.music.logging.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/** Sends the listened tracks kept on the device (listened offline) to the server's analytics. */
class StatSenderService : Service() {

    /**
     * The SupervisorJob keeps one failed sync from cancelling the scope for later starts.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val repository: IServerAnalyticRepository = ServerAnalyticRepository()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch {
            try {
                repository.syncListenedTracks()
            } catch (e: Exception) {
                logError(e)
            } finally {
                // This runs on success and failure alike. Stopping with this startId leaves the
                // service running if a later start is still pending.
                stopSelf(startId)
            }
        }
        // After the process is killed, the service is not restarted.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cancelling the scope ends any sync still running.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun run() {
            val context = KoinJavaComponent.get<Context>(Context::class.java)
            context.startService(Intent(context, StatSenderService::class.java))
        }
    }
}
