/*
 * Maps a language code to a Language value and back to a canonical code, with "kz" and "kk" both
 * treated as Kazakh.
 */
package com.garvotix.music.core.util

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.util.Locale.Language.*
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object Locale: KoinComponent {

    /**
     * Resolved lazily through Koin, so Koin must be started before the first call that reads it.
     */
    private val prefs: Prefs by inject()

    fun getCurrent(): Language {
        return when(prefs.language) {
            "ru" -> RUSSIAN
            "en" -> ENGLISH
            "kz", "kk" -> KAZAKH
            "tg" -> TAJIK
            "uk" -> UKRAINIAN
            "uz" -> UZBEK
            else -> UNDEFINED
        }
    }

    fun getLanguage(lang: String): Language {
        return when(lang) {
            "ru" -> RUSSIAN
            "en" -> ENGLISH
            "kz", "kk" -> KAZAKH
            "tg" -> TAJIK
            "uk" -> UKRAINIAN
            "uz" -> UZBEK
            else -> UNDEFINED
        }
    }

    /**
     * Normalises the stored code: "kz" becomes KAZAKH and comes back as "kk", while an unknown
     * code such as "fr" becomes UNDEFINED and falls back to "en".
     */
    val currentCode: String get() {
        return when (getCurrent()) {
            KAZAKH -> "kk"
            TAJIK -> "tg"
            ENGLISH -> "en"
            RUSSIAN -> "ru"
            UZBEK -> "uz"
            UKRAINIAN -> "uk"
            else -> "en"
        }
    }

    enum class Language {
        UNDEFINED, RUSSIAN, ENGLISH, KAZAKH, TAJIK, UZBEK, UKRAINIAN
    }
}
