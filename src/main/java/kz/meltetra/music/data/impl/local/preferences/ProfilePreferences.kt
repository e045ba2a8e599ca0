/*
 * Keeps the access token, the refresh token and the profile text in private profile preferences,
 * each read with null as its default.
 */
package kz.meltetra.music.data.impl.local.preferences

import android.content.Context

class ProfilePreferences(context: Context) {

    private val preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE)

    /**
     * Setting null removes the key; writes go through apply, so reads see them before they reach
     * disk.
     */
    var accessToken: String?
        get() = preferences.getString("access_token", null)
        set(value) = preferences.edit().putString("access_token", value).apply()

    var refreshToken: String?
        get() = preferences.getString("refresh_token", null)
        set(value) = preferences.edit().putString("refresh_token", value).apply()

    // The profile as JSON
    var profile: String?
        get() = preferences.getString("profile", null)
        set(value) = preferences.edit().putString("profile", value).apply()
}
