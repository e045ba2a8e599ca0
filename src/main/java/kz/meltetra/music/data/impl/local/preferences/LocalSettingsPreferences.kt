/*
 * Typed getters and setters over the private local settings preferences, for theme, language, the
 * onboarding flag, the last content refresh time and the push token.
 */
package kz.meltetra.music.data.impl.local.preferences

import android.content.Context

class LocalSettingsPreferences(context: Context) {

    private val preferences = context.getSharedPreferences("local_settings", Context.MODE_PRIVATE)

    /**
     * Each setter writes through apply, which updates the in-memory values at once and saves in
     * the background; putting null removes the key, so the getter returns its default again.
     */
    var selectedTheme: String?
        get() = preferences.getString("selected_theme", null)
        set(value) = preferences.edit().putString("selected_theme", value).apply()

    var selectedLanguage: String?
        get() = preferences.getString("selected_language", null)
        set(value) = preferences.edit().putString("selected_language", value).apply()

    var onboardingShown: Boolean
        get() = preferences.getBoolean("onboarding_shown", false)
        set(value) = preferences.edit().putBoolean("onboarding_shown", value).apply()

    var lastContentRefreshShown: Long
        get() = preferences.getLong("last_content_refresh_shown", 0L)
        set(value) = preferences.edit().putLong("last_content_refresh_shown", value).apply()

    var pushToken: String?
        get() = preferences.getString("push_token", null)
        set(value) = preferences.edit().putString("push_token", value).apply()
}
