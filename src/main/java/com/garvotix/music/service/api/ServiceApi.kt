package com.garvotix.music.service.api

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.logging.LoggingInterceptor
import com.garvotix.music.logging.logger.ILogger
import com.garvotix.music.service.impl.FirebasePerformanceInterceptor
import com.garvotix.music.service.impl.TokenUpdatingInterceptor
import com.garvotix.music.service.impl.TraceIdInterceptor
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Makes the Retrofit services of the API (network/api/, repository/api/ and the others' *RetrofitApi):
 * one OkHttp client with the token, trace-id, performance and logging interceptors, at [FlavorConstants.apiUrl].
 */
class ServiceApi : KoinComponent {

    private val context: Context by inject()
    private val prefs: Prefs by inject()
    private val logger: ILogger by inject()

    private val gson = GsonBuilder().setLenient().create()

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(TokenUpdatingInterceptor(prefs, logger))
            .addInterceptor(TraceIdInterceptor())
            .addInterceptor(FirebasePerformanceInterceptor())
            .addInterceptor(LoggingInterceptor(logger))
            .addInterceptor(ChuckerInterceptor(context))
            .build()
    }

    /** For files: long read timeouts, and no logging of bodies. */
    private val downloadClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(DOWNLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(FirebasePerformanceInterceptor())
            .build()
    }

    private fun <S> create(client: OkHttpClient, baseUrl: String, clazz: Class<S>): S =
        Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(clazz)

    fun <S> createService(clazz: Class<S>): S = create(client, FlavorConstants.apiUrl, clazz)

    /** The service at [baseUrl] (the API's by default). */
    @JvmName("createServiceAt")
    fun <S> createService(klass: Class<S>, baseUrl: String = FlavorConstants.apiUrl): S = create(client, baseUrl, klass)

    /** The service for downloading files (by @Url), whose bodies are read as they come. */
    fun <S> createServiceWithProgress(clazz: Class<S>): S = create(downloadClient, FlavorConstants.apiUrl, clazz)

    private companion object {
        const val TIMEOUT_SECONDS = 60L
        const val DOWNLOAD_TIMEOUT_SECONDS = 300L
    }
}
