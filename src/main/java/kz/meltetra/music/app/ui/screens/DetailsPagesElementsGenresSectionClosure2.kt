/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package kz.meltetra.music.app.ui.screens

internal object DetailsPagesElementsGenresSectionClosure2 : () -> Unit {
    override fun invoke() = Unit
}
