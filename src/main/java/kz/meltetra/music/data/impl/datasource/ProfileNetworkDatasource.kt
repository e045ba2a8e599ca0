/*
 * Declares fetching the NetworkProfile for a token as a Single, which emits one value or an error
 * and cannot complete empty.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.entity.NetworkProfile

interface ProfileNetworkDatasource {

    fun getProfile(token: String): Single<NetworkProfile>

}
