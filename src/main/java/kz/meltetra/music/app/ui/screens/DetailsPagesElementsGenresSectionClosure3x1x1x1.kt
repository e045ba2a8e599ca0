/*
 * A callback that, when invoked, passes its stored genre to the given click listener.
 */
package kz.meltetra.music.app.ui.screens

import kz.meltetra.music.domain.entity.Genre

internal class DetailsPagesElementsGenresSectionClosure3x1x1x1(
    private val itemClickListener: (Genre) -> Unit,
    private val genre: Genre
) : () -> Unit {
    override fun invoke() {
        itemClickListener(genre)
    }
}
