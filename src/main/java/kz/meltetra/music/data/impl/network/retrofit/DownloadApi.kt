/*
 * Fetches files by URL as streamed Calls that run only when executed; the second overload adds a
 * Range header for partial downloads.
 */
package kz.meltetra.music.data.impl.network.retrofit

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

internal interface DownloadApi {

    @Streaming
    @GET
    fun downloadFile(@Url path: String): Call<ResponseBody>

    @Streaming
    @GET
    fun downloadFile(
        @Url path: String,
        @Header("Range") range: String,
    ): Call<ResponseBody>
}
