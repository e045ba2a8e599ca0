package com.garvotix.music.core.standalone.baseVM

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.logging.logError
import com.garvotix.music.logging.manager.ILoggerManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

/**
 * The base of the standalone screens' view models: coroutines whose errors go to [throwableLiveData]
 * (or to a handler of their own), the connection mode, and sending the logs.
 */
open class BaseViewModel(
    app: Application = KoinJavaComponent.get(Application::class.java),
) : AndroidViewModel(app), KoinComponent {

    enum class ConnectionMode { CONNECTED, OFFLINE_MODE, NO_INTERNET }

    /** The errors of [launchWithHandler]'s coroutines. */
    val throwableLiveData = SingleLiveEvent<Throwable>()

    val internetMode = MutableLiveData<ConnectionMode>()

    private val loggerManager: ILoggerManager by inject()
    private val networkUtils: NetworkUtils by inject()
    private val prefs: Prefs by inject()
    private val bm: LocalBroadcastManager by inject()

    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = resetModeValue()
    }

    init {
        runCatching {
            resetModeValue()
            bm.registerReceiver(connectivityReceiver, IntentFilter().apply {
                addAction("ACTION_CONNECTED")
                addAction("ACTION_DISCONNECTED")
                addAction(Prefs.ONLINE_OFFLINE_CHANGED)
            })
        }.onFailure { logError(it) }
    }

    override fun onCleared() {
        runCatching { bm.unregisterReceiver(connectivityReceiver) }
        super.onCleared()
    }

    private fun resetModeValue() {
        val mode = when {
            !networkUtils.isConnected -> ConnectionMode.NO_INTERNET
            prefs.isOffline -> ConnectionMode.OFFLINE_MODE
            else -> ConnectionMode.CONNECTED
        }
        internetMode.postValue(mode)
    }

    fun sendLogs() = loggerManager.sendLogs()

    /** Runs [block]; an error is logged and posted to [throwableLiveData]. */
    fun launchWithHandler(block: suspend CoroutineScope.() -> Unit): Job =
        launchAndHandleError(errorHandler = { throwableLiveData.postValue(it) }, block)

    /** Runs [block]; an error is logged and posted to [errorLiveData]. */
    fun launchAndHandleError(errorLiveData: MutableLiveData<Throwable>, block: suspend CoroutineScope.() -> Unit): Job =
        launchAndHandleError(errorHandler = { errorLiveData.postValue(it) }, block)

    /** Runs [block]; an error is logged and given to [errorHandler]. */
    fun launchAndHandleError(errorHandler: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            logError(throwable)
            errorHandler(throwable)
        }, block = block)

    /** Runs [block]; an error is only logged. */
    fun launchAndIgnoreError(block: suspend CoroutineScope.() -> Unit): Job =
        launchAndHandleError(errorHandler = {}, block)
}
