/*
 * Starts a background geo-by-IP lookup through the authorize API on the IO dispatcher, returning
 * its Job.
 */
package com.garvotix.music.core.standalone.fragments.auth.vm

import android.app.Application

import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.repository.api.AuthorizeApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Deprecated("Выпили экран выбора языка из онбординга")
class StandaloneAuthLocalizationViewModel(
    app: Application,
    private val authorizeApi: AuthorizeApi,
) : BaseViewModel(app) {

    /**
     * The returned Job lets the caller cancel or join the lookup.
     */
    fun initLoadingCountry(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            try {
                // Any result is discarded here.
                authorizeApi.loadGeoByIp()
            } catch (e: Exception) {
                // Failures are only printed, so the Job still completes normally.
                e.printStackTrace()
            }
        }
    }

}
