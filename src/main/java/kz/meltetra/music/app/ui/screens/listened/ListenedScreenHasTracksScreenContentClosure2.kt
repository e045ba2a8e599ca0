/*
 * No-argument callback that does nothing when called.
 */
package kz.meltetra.music.app.ui.screens.listened

internal object ListenedScreenHasTracksScreenContentClosure2 : () -> Unit {
    override fun invoke() {}
}
