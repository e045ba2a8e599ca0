/*
 * Disposal callback for the root screen's DisposableEffect that tells RootViewModel the screen has
 * left composition.
 */
package kz.meltetra.music.app.ui.screens.root

import androidx.compose.runtime.DisposableEffectResult

class RootScreenRootScreenInvokeInlinedOnDisposeClosure2x1(private val viewModel: RootViewModel) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
