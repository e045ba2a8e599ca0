/*
 * Builds Retrofit services for the log endpoint on one OkHttp client builder that has long
 * timeouts and three interceptors. The init block fills in the builder, and each createService
 * call builds a fresh client from it, so every service gets the same settings and base URL.
 */
package com.garvotix.music.logging.repository.remote

import android.content.Context

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.garvotix.music.logging.LoggingInterceptor
import com.garvotix.music.logging.logger.ILogger
import com.garvotix.music.service.impl.FirebasePerformanceInterceptor
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LoggerRemoteServiceAPI(context: Context, logger: ILogger) : KoinComponent {

    private val client: OkHttpClient.Builder =
        OkHttpClient.Builder().connectTimeout(200, TimeUnit.SECONDS).readTimeout(100, TimeUnit.SECONDS)

    /**
     * OkHttp runs application interceptors in the order they were added: performance tracing
     * first, then logging, then Chucker.
     */
    init {
        client.apply {
            addInterceptor(FirebasePerformanceInterceptor())
            addInterceptor(LoggingInterceptor(logger))
            addInterceptor(ChuckerInterceptor(context))
        }
    }

    fun <S> createService(api: Class<S>): S {
        return Retrofit.Builder()
            .client(client.build())
            .baseUrl("https://mlogs.service.example/")
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .build().create(api)
    }
}
