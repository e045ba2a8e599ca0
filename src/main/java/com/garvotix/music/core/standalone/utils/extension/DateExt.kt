/*
 * Formats today's date moved forward by a trial length, using the default locale and time zone.
 */
package com.garvotix.music.core.standalone.utils.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

fun getDateByTrialDays(countTrialDays: Int): String {
    val date = Calendar.getInstance().apply {
        add(Calendar.DATE, countTrialDays)
    }
    val df = SimpleDateFormat("dd MMMM yyyy")
    val formattedDate = df.format(date.time)
    return formattedDate
}

fun getDateByTrialSeconds(countTrialSeconds: Long): String {
    // toDays truncates, so 129600 seconds (1.5 days) counts as 1 day.
    val countTrialDays = TimeUnit.SECONDS.toDays(countTrialSeconds).toInt()
    return getDateByTrialDays(countTrialDays)
}
