/*
 * Keeps the time of the last code request in the private auth preferences.
 */
package kz.meltetra.music.data.impl.local.preferences

import android.content.Context

class AuthPreferences(context: Context) {

    private val preferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    /**
     * Reads 0 when nothing was ever saved; after saveLastCodeRequest it reads the new value at
     * once, since apply updates memory before its background write.
     */
    val lastCodeRequest: Long
        get() = preferences.getLong(LAST_CODE_REQUEST, 0L)

    fun saveLastCodeRequest(time: Long) {
        preferences.edit().putLong(LAST_CODE_REQUEST, time).apply()
    }

    private companion object {
        const val LAST_CODE_REQUEST = "last_code_request"
    }
}
