/*
 * Sends a device push token to the notifications API. The language code first goes through
 * mapLanguage, so "kk" is sent as "kz". The auth token may be null.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.NotificationsNetworkDatasource
import kz.meltetra.music.data.impl.network.retrofit.NotificationsApi

internal class NotificationsNetworkDatasourceImpl(private val notificationsApi: NotificationsApi) : NotificationsNetworkDatasource {

    /**
     * The language is wrapped in Single.just, so the sendToken request is made only when the
     * returned Completable is subscribed, and its errors come back through it.
     */
    override fun sendToken(authToken: String?, token: String, device: String, lang: String): Completable =
        Single.just(lang)
            .map { it.mapLanguage() }
            .flatMapCompletable { notificationsApi.sendToken(authToken, NotificationsApi.TokenBody(token, device, it)) }

}
