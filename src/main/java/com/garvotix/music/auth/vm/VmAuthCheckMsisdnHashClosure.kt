/*
 * Runs the header-enrichment phone check for sign-in as a suspend function over shared `VmAuth`
 * state. Builds for three company values run the check, and every other build just broadcasts that
 * the check is finished. The check takes a hash from prefs or the network, caches it, and verifies
 * it on the background dispatcher. It then stores the result on `VmAuth` and either broadcasts an
 * outcome or posts a renewal dialog when the subscription is stopped.
 */
package com.garvotix.music.auth.vm

import android.content.Intent

import com.garvotix.music.BuildConfig
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.HashCheckResult
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.entity.SubStatusStatus

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class VmAuthCheckMsisdnHashClosure(private val auth: VmAuth) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (BuildConfig.COMPANY != CompanyName.BEELINE &&
            BuildConfig.COMPANY != CompanyName.MELTETRA && BuildConfig.COMPANY != CompanyName.DEVELOP ) {
            auth.bm.sendBroadcast(Intent("ACTION_HE_AUTH_FINISHED"))
            return
        }

        // Set here and not cleared anywhere in this class.
        auth.heInProcess = true
        val hash = AtomicReference<String?>()
        hash.set(auth.prefs.msisdnHash)

        // Header enrichment only works over mobile data
        if (hash.get() == null && !auth.networkUtils.isConnectedViaWifi) {
            // Fetched on `bgDispatcher` only when nothing is cached.
            hash.set(withContext(auth.bgDispatcher) { API.getMsisdnHash() })
        }

        // Only a non-empty hash is cached, and only when prefs hold none.
        if (auth.prefs.msisdnHash == null && !hash.get().isNullOrEmpty()) {
            auth.prefs.msisdnHash = hash.get()
        }

        // Filled in by the background hash check
        val result = AtomicReference<HashCheckResult?>(null)
        // A null or empty hash skips the check, so `result` stays null and the finished broadcast
        // follows.
        if (!hash.get().isNullOrEmpty()) {
            withContext(auth.bgDispatcher) { result.set(API.checkMsisdnHash(hash.get()!!)) }
        }

        auth.hashCheckResult = result.get()
        if (result.get() == null) {
            auth.bm.sendBroadcast(Intent("ACTION_HE_AUTH_FINISHED"))
        } else if (result.get()?.status?.status == SubStatusStatus.STOPPED_SUBSCRIPTION.value){
            auth.subscriptions = result.get()?.status
            auth.showSubRenewalDialog.postValue(
                VmAuth.SubRenewalConfirm(
                    result.get()?.status, Intent("ACTION_HE_CHECK_FINISHED")
                )
            )
        } else {
            // Any other returned status ends the check directly.
            auth.bm.sendBroadcast(Intent("ACTION_HE_CHECK_FINISHED"))
        }
    }

}
