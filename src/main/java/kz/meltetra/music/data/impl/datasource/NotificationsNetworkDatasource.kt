/*
 * Declares sending a token together with a device and language string; authToken may be null.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable

interface NotificationsNetworkDatasource {

    fun sendToken(authToken: String?, token: String, device: String, lang: String): Completable
}
