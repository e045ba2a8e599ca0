package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.createDarkColors
import kz.meltetra.music.app.ui.screens.createLightColors

// The app's colours for the system theme, as RootScreen sets them, around MaterialTheme.
@Composable
fun MeltetraTheme(content: @Composable () -> Unit) {
    Configuration.colors = if (isSystemInDarkTheme()) createDarkColors() else createLightColors()
    MaterialTheme(content = content)
}
