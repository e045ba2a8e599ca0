/*
 * Lets a Compose DisposableEffect tell the view model through onScreenDisposed when the effect
 * leaves composition.
 */
package kz.meltetra.music.app.ui.screens.aboutmobimusic

import androidx.compose.runtime.DisposableEffectResult

class AboutMobiMusicScreenAboutMobiMusicScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: AboutMobiMusicViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
