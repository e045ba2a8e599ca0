package com.garvotix.music.core.data.legacy

import android.content.Context

/** The preferences of the app's older version, read once to sign its user in again. */
class PrefsOld(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The old version's user guid, if it had a signed-in user. */
    val oldUserGuid: String?
        get() = prefs.getString(KEY_USER_GUID, null)

    private companion object {
        const val PREFS_NAME = "prefs"
        const val KEY_USER_GUID = "KEY_USER_GUID"
    }
}
