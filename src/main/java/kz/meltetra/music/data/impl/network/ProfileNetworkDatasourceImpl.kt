/*
 * Fetches the user's profile by handing the token straight to ProfileApi. The Single returned is
 * the API's own, with no mapping or error handling added here.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.ProfileNetworkDatasource
import kz.meltetra.music.data.impl.datasource.entity.NetworkProfile
import kz.meltetra.music.data.impl.network.retrofit.ProfileApi

internal class ProfileNetworkDatasourceImpl(private val api: ProfileApi) : ProfileNetworkDatasource {

    override fun getProfile(token: String): Single<NetworkProfile> = api.getProfile(token)

}
