package com.garvotix.music.core.standalone.utils.extension

import androidx.core.os.bundleOf
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.remote.RemoteServiceException
import retrofit2.HttpException

/** The API's error code of this error, or null when it isn't an API error. */
fun Throwable.getApiErrorCode(): Int? = when (this) {
    is RemoteServiceException -> errorCode()
    is HttpException -> code()
    else -> null
}

/** Logs the error and sends [event] with its code and message. */
fun Throwable.logErrorToAnalytics(event: FirebaseAnalyticEvent) {
    logError(this)
    Analytics.logEventToFirebase(
        event,
        bundleOf(
            AnalyticsProperty.ERROR_CODE.type to getApiErrorCode(),
            AnalyticsProperty.ERROR_MESSAGE.type to message,
        )
    )
}
