/*
 * Returned from a disposable effect, so that when the effect leaves the composition it calls
 * onScreenDisposed on the view model it holds.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

import androidx.compose.runtime.DisposableEffectResult

class CollectionTabScreenCollectionTabScreenInvokeInlinedOnDisposeClosure1x1(private val viewModel: CollectionTabViewModel) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
