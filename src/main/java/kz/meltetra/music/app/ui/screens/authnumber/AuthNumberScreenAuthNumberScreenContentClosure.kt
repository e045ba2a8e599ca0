/*
 * A shared zero-argument callback that does nothing when invoked.
 */
package kz.meltetra.music.app.ui.screens.authnumber

internal object AuthNumberScreenAuthNumberScreenContentClosure : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
