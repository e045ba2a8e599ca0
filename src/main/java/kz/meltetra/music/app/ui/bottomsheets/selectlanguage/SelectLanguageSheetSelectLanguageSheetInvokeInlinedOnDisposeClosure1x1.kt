/*
 * Returned from a Compose DisposableEffect, it forwards disposal to the language view model's
 * onScreenDisposed.
 */
package kz.meltetra.music.app.ui.bottomsheets.selectlanguage

import androidx.compose.runtime.DisposableEffectResult

class SelectLanguageSheetSelectLanguageSheetInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: SelectLanguageViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
