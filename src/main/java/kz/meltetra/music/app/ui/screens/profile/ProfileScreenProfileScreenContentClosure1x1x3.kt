/*
 * Composable slot that shows the label for the current theme as primary-coloured text in the
 * button text style, padded at the end.
 */
package kz.meltetra.music.app.ui.screens.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.paddingCommonSize

internal class ProfileScreenProfileScreenContentClosure1x1x3(private val theme: String) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The raw theme string is not shown directly; it goes through getThemeLabel first.
        Text(
            text = getThemeLabel(theme),
            modifier = Modifier.padding(end = paddingCommonSize),
            color = Configuration.colors.textPrimary,
            style = buttonTextStyle,
        )
    }

}
