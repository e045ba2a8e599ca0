/*
 * Returned from a Compose DisposableEffect, it forwards disposal to the theme view model's
 * onScreenDisposed.
 */
package kz.meltetra.music.app.ui.bottomsheets.selecttheme

import androidx.compose.runtime.DisposableEffectResult

class SelectThemeSheetSelectThemeSheetInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: SelectThemeViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
