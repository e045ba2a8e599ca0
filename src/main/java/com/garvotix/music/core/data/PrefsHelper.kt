package com.garvotix.music.core.data

import com.garvotix.music.core.data.legacy.Prefs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Shortcuts to [Prefs] for code that has no Koin component of its own. */
object PrefsHelper : KoinComponent {
    private val prefs: Prefs by inject()

    val isThemeDark: Boolean
        @JvmName("getIsThemeDark") get() = prefs.isDarkTheme

    fun isThemeDark(): Boolean = prefs.isDarkTheme
}
