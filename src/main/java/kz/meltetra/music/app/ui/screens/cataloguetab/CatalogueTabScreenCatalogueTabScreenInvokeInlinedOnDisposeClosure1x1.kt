/*
 * Adapts a Compose disposable effect so that disposing it tells the catalogue view model the
 * screen is gone.
 */
package kz.meltetra.music.app.ui.screens.cataloguetab

import androidx.compose.runtime.DisposableEffectResult

class CatalogueTabScreenCatalogueTabScreenInvokeInlinedOnDisposeClosure1x1(private val viewModel: CatalogueTabViewModel) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
