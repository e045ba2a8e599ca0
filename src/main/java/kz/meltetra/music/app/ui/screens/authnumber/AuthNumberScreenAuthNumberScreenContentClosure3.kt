/*
 * Another singleton zero-argument callback whose invocation has no effect.
 */
package kz.meltetra.music.app.ui.screens.authnumber

internal object AuthNumberScreenAuthNumberScreenContentClosure3 : () -> Unit {
        override fun invoke() {
            // no-op
        }
    }
