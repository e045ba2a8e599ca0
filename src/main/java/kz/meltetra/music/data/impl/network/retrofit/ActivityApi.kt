/*
 * Reports that the application was opened, by POST to activity/application/opened with the source
 * as a query parameter.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Completable
import retrofit2.http.POST
import retrofit2.http.Query

interface ActivityApi {

    @POST("activity/application/opened")
    fun saveApplicationOpened(@Query("source") source: String): Completable

}
