package com.garvotix.music.core

import android.app.Application
import android.content.res.Configuration
import com.garvotix.music.core.data.legacy.Prefs
import org.koin.java.KoinJavaComponent
import java.util.Locale

/**
 * The older generation's Application: it applies the language chosen in the settings.
 * (Not registered in the manifest: the running program has its own Application.)
 */
class App : Application() {

    /** Applies the app's language (Prefs.language; "kz" is Kazakh, "kk") to the app's resources. */
    @Suppress("DEPRECATION")
    fun applyLocale() {
        val prefs = KoinJavaComponent.get<Prefs>(Prefs::class.java)
        val language = if (prefs.language == "kz") "kk" else prefs.language
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
