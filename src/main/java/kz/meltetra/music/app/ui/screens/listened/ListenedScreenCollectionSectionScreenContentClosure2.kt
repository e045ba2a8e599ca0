/*
 * No-argument callback whose invocation has no effect.
 */
package kz.meltetra.music.app.ui.screens.listened

internal object ListenedScreenCollectionSectionScreenContentClosure2 : () -> Unit {
    override fun invoke() {}
}
