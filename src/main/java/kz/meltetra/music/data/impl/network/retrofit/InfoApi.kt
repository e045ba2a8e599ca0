/*
 * Fetches a single integer version number, sending no Authorization header.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET

internal interface InfoApi {

    @GET("info/version")
    fun getVersion(): Single<Int>
}
