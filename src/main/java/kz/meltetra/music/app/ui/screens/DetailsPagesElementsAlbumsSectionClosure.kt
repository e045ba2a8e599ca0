/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package kz.meltetra.music.app.ui.screens

internal object DetailsPagesElementsAlbumsSectionClosure : () -> Unit {
    override fun invoke() = Unit
}
