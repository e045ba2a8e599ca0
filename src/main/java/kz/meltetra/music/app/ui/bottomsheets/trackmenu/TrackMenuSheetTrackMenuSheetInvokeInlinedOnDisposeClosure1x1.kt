/*
 * Returned from a Compose DisposableEffect, it forwards disposal to the track menu view model's
 * onScreenDisposed.
 */
package kz.meltetra.music.app.ui.bottomsheets.trackmenu

import androidx.compose.runtime.DisposableEffectResult

class TrackMenuSheetTrackMenuSheetInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: TrackMenuViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
