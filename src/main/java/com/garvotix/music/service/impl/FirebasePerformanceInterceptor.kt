package com.garvotix.music.service.impl

import com.google.firebase.perf.FirebasePerformance
import okhttp3.Interceptor
import okhttp3.Response

/** Measures each request with a Firebase Performance HTTP metric: its response code and payload sizes. */
class FirebasePerformanceInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val metric = FirebasePerformance.getInstance().newHttpMetric(request.url.toString(), request.method)
        metric.start()
        try {
            val response = chain.proceed(request)
            metric.setHttpResponseCode(response.code)
            return response
        } finally {
            metric.stop()
        }
    }
}
