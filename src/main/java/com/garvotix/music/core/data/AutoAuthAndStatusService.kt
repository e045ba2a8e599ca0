/*
 * run() starts the service through the Context taken from Koin. Each start command launches an IO
 * coroutine that, only when a user is signed in, fetches the subscription status with the stored
 * JWT and saves it onto that user. Any exception is logged, and success or not, the service then
 * stops itself for that start id; onDestroy cancels the scope.
 */
package com.garvotix.music.core.data

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.extension.saveSubInfo
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.AuthorizeApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/** At the app's start, brings the signed-in user's subscription status up to date. */
class AutoAuthAndStatusService : Service() {

    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope for later start
     * commands.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch {
            try {
                val prefs = KoinJavaComponent.get<Prefs>(Prefs::class.java)
                val user = Auth.getUser()
                if (user != null) {
                    val authorizeApi = KoinJavaComponent.get<AuthorizeApi>(AuthorizeApi::class.java)
                    val subscription = authorizeApi.getSubscriptionStatus(prefs.jwtTokenAuth)
                    user.saveSubInfo(prefs, subscription)
                }
            } catch (e: Exception) {
                logError(e)
            } finally {
                // stopSelf(startId) stops the service only if no newer start has arrived since, so
                // an overlapping run() keeps it alive until its own work ends.
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun run() {
            val context = KoinJavaComponent.get<Context>(Context::class.java)
            context.startService(Intent(context, AutoAuthAndStatusService::class.java))
        }
    }
}
