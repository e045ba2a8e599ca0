package com.garvotix.music.analytics

import android.os.Bundle
import com.garvotix.music.analytics.event.AnalyticsProperty

/** Puts the content's type and id into an analytics event's bundle. */
fun Bundle.addBaseContentParameters(entityName: String, contentId: Any?): Bundle {
    putString(AnalyticsProperty.CONTENT_TYPE.type, entityName)
    putString(AnalyticsProperty.CONTENT_ID.type, contentId?.toString())
    return this
}
