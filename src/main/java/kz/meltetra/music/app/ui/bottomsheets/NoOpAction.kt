/*
 * Singleton () -> Unit whose invoke does nothing, usable as a reusable no-op callback.
 */
package kz.meltetra.music.app.ui.bottomsheets

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
