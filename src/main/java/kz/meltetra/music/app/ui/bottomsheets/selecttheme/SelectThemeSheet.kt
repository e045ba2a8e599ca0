/*
 * Shows a bottom sheet that lists theme keys from a view model, marks the selected one with a
 * check icon and passes taps back to the view model. SelectThemeSheet observes two LiveData
 * streams and hands their plain values to a stateless content composable. That composable draws
 * one row per theme, with a divider between rows. Each key is turned into a localized label, and a
 * key outside the three known ones throws during composition.
 */
package kz.meltetra.music.app.ui.bottomsheets.selecttheme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.bottomsheets.BottomSheet
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.app.ui.screens.iconCommonSize
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.viewModelFactory

@Composable
fun SelectThemeSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    viewModel: SelectThemeViewModel = viewModel(factory = viewModelFactory)
) {
    // The key is a constant, so onScreenShown runs once when the sheet enters composition, not on
    // each recomposition. It runs whether or not show is true, and nothing is undone on dispose.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose { }
    }

    // observeAsState gives null until the LiveData emits. A null theme list renders an empty
    // column, and a null selection marks no row.
    val themes by viewModel.themesData.observeAsState()
    val selectedTheme by viewModel.selectedThemeData.observeAsState()
    
    SelectThemeSheetContent(
        show, onDismiss, themes, selectedTheme, viewModel::onThemeSelected
    )
}

@Composable
private fun SelectThemeSheetContent(
    show: Boolean,
    onDismiss: () -> Unit,
    themes: List<String>?,
    selectedTheme: String?,
    clickListener: (String) -> Unit
) {
    BottomSheet(show, onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = paddingBigSize),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The divider goes before every row except the first, so three themes produce two
            // dividers.
            themes?.forEachIndexed { index, theme ->
                if (index != 0) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(Configuration.colors.divider)
                    )
                }

                ThemeItem(
                    theme,
                    theme == selectedTheme,
                    clickListener = { clickListener(theme) }
                )
            }
        }
    }
}

@Composable
private fun ThemeItem(theme: String, selected: Boolean, clickListener: () -> Unit) {
    // The fixed 64dp height keeps rows the same size whether or not the icon is shown.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(onClick = clickListener)
            .padding(start = paddingBigSize, end = paddingCommonSize),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = getTextByTheme(theme),
            modifier = Modifier
                .weight(1f)
                .padding(end = paddingCommonSize),
            color = Configuration.colors.textPrimary,
            style = h3
        )

        if (selected) Icon(
            painter = painterResource(R.drawable.ic_selected),
            modifier = Modifier.size(iconCommonSize),
            tint = Configuration.colors.textPrimary,
            contentDescription = null
        )
    }
}

@Composable
private fun getTextByTheme(theme: String): String {
    // Keys must match these strings exactly. Any other value throws IllegalArgumentException while
    // the row is composed.
    return when (theme) {
        "THEME_DARK" -> stringResource(R.string.profile_theme_dark)
        "THEME_LIGHT" -> stringResource(R.string.profile_theme_light)
        "THEME_SYSTEM" -> stringResource(R.string.profile_theme_system)
        else -> throw IllegalArgumentException("unknown language")
    }
}
