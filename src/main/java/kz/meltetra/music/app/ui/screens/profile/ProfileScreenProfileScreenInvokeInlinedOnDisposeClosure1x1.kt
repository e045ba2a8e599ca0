/*
 * Effect result that calls onScreenDisposed on the profile view model when Compose disposes the
 * effect.
 */
package kz.meltetra.music.app.ui.screens.profile

import androidx.compose.runtime.DisposableEffectResult

class ProfileScreenProfileScreenInvokeInlinedOnDisposeClosure1x1(
    private val profileViewModel: ProfileViewModel
) : DisposableEffectResult {

    override fun dispose() {
        profileViewModel.onScreenDisposed()
    }

}
