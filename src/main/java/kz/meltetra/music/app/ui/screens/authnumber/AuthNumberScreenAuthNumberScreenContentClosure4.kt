/*
 * Singleton string callback that ignores the value it is given.
 */
package kz.meltetra.music.app.ui.screens.authnumber

internal object AuthNumberScreenAuthNumberScreenContentClosure4 : (String) -> Unit {
        override fun invoke(p1: String) {
            // no-op
        }
    }
