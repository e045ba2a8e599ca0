/*
 * Shows a bottom sheet that lists language codes from a view model and marks the current one with
 * a check icon. SelectLanguageSheet feeds LiveData from SelectLanguageViewModel into the stateless
 * SelectLanguageSheetContent. That composable draws one LanguageItem row per code, and each tap is
 * passed back to onLanguageSelected. Labels come from getTextByLanguage, which maps each code to a
 * string resource.
 */
package kz.meltetra.music.app.ui.bottomsheets.selectlanguage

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
fun SelectLanguageSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    viewModel: SelectLanguageViewModel = viewModel(factory = viewModelFactory)
) {
    // The constant key makes the effect run once when the sheet enters composition, not on each
    // recomposition or each change of show.
    DisposableEffect(key1 = "Screen") {
        viewModel.onScreenShown()
        // This call's value is the block's DisposableEffectResult, which Compose invokes when the
        // sheet leaves composition.
        SelectLanguageSheetSelectLanguageSheetInvokeInlinedOnDisposeClosure1x1(viewModel)
    }
    // observeAsState yields null until the LiveData holds a value, so languages and
    // selectedLanguage below are nullable.
    val languages by viewModel.languagesData.observeAsState()
    val selectedLanguage by viewModel.selectedLanguageData.observeAsState()
    SelectLanguageSheetContent(
        show = show,
        onDismiss = onDismiss,
        languages = languages,
        selectedLanguage = selectedLanguage,
        clickListener = viewModel::onLanguageSelected
    )
}

@Composable
private fun SelectLanguageSheetContent(
    show: Boolean,
    onDismiss: () -> Unit,
    languages: List<String>?,
    selectedLanguage: String?,
    clickListener: (String) -> Unit
) {
    BottomSheet(
        show = show,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = paddingBigSize),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null list leaves the column empty. A divider is drawn before every item except the
            // first, so three languages give two dividers.
            languages?.forEachIndexed { index, language ->
                if (index != 0) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(Configuration.colors.divider)
                    )
                }
                // Selection is plain string equality on the code, so while selectedLanguage is
                // null no row shows the check icon.
                LanguageItem(
                    language = language,
                    selected = selectedLanguage == language,
                    clickListener = {
                        clickListener(language)
                    }
                )
            }
        }
    }
}

@Composable
private fun LanguageItem(
    language: String,
    selected: Boolean,
    clickListener: () -> Unit
) {
    // clickable comes before padding, so the whole 64dp row, padding included, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(onClick = clickListener)
            .padding(start = paddingBigSize, end = paddingCommonSize),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the label take the remaining width, which keeps the optional icon pinned
        // at the row's end.
        Text(
            text = getTextByLanguage(language),
            modifier = Modifier
                .weight(1f)
                .padding(end = paddingCommonSize),
            color = Configuration.colors.textPrimary,
            style = h3
        )
        // The icon has no contentDescription, so selection is conveyed only visually.
        if (selected) {
            Icon(
                painter = painterResource(id = R.drawable.ic_selected),
                contentDescription = null,
                modifier = Modifier.size(iconCommonSize),
                tint = Configuration.colors.textPrimary
            )
        }
    }
}

@Composable
private fun getTextByLanguage(language: String): String {
    // Only "ru", "kk" and "en" are accepted, and "kk" maps to language_kz. Any other code, such as
    // "de", throws IllegalArgumentException during composition.
    val id = when (language) {
        "ru" -> R.string.language_ru
        "kk" -> R.string.language_kz
        "en" -> R.string.language_en
        else -> throw IllegalArgumentException("unknown language")
    }
    // stringResource resolves the name in the current configuration's locale, not in the language
    // being labelled.
    return stringResource(id = id)
}
