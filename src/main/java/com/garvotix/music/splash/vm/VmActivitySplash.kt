/*
 * Tracks two start-up tasks, a remote config fetch and a bonus status request, and exposes one
 * readiness flag that turns true once both have reported. Each task writes true to its own
 * LiveData. A MediatorLiveData listens to both and recomputes readiness on every change. All the
 * work starts in init, so creating the view model sets it going.
 */
package com.garvotix.music.splash.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.garvotix.music.BuildConfig
import com.garvotix.music.core.analytics.ABTestHelper
import com.garvotix.music.core.data.BonusStatus
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.api.API

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VmActivitySplash(val app: Application, val prefs: Prefs) : AndroidViewModel(app) {

    private val _readyToStart = MediatorLiveData<Boolean>()
    val readyToStart: LiveData<Boolean>
        get() = _readyToStart
    private val _remoteConfigFetched = MutableLiveData<Boolean?>()
    private val _bonusStatusGot = MutableLiveData<Boolean?>()


    private val bgDispatcher = Dispatchers.IO
    private val uiScope = CoroutineScope(Dispatchers.Main)

    init {
        _readyToStart.addSource(_remoteConfigFetched) { refreshStatus() }
        _readyToStart.addSource(_bonusStatusGot) { refreshStatus() }
        ABTestHelper.tryFetchRemoteConfig({
            _remoteConfigFetched.value = true
        })
        getBonusStatus()
    }

    private fun getBonusStatus() = uiScope.launch {
        // Builds for any other company skip the request and report this task done at once.
        if (BuildConfig.COMPANY != CompanyName.BEELINE) {
            _bonusStatusGot.value = true
            return@launch
        }

        // The network call runs on the IO dispatcher, and the code resumes on Main, where setting
        // a LiveData value is allowed.
        val result = withContext(bgDispatcher) { API.getBonusStatus() }
        // A failed request leaves the stored status unchanged but still marks the task done, so
        // start-up is not held up.
        if (result.isSuccessed) prefs.bonusStatus = result.value as BonusStatus
        _bonusStatusGot.value = true
    }

    private fun refreshStatus() {
        // Each source is only ever set to true. After the config alone, this compares true with
        // null and gives false. After both tasks finish, it gives true.
        _readyToStart.value = _bonusStatusGot.value == _remoteConfigFetched.value
    }

}
