/*
 * Disposal callback for a DisposableEffect that tells the recommendations view model the screen
 * has been disposed.
 */
package kz.meltetra.music.app.ui.screens.recommendations

import androidx.compose.runtime.DisposableEffectResult

class RecommendationsScreenRecommendationsScreenInvokeInlinedOnDisposeClosure1x1(private val viewModel: RecommendationsViewModel) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
