package kz.meltetra.music.app.ui.screens

import kz.meltetra.music.domain.entity.Artist

/**
 * A mapping function that returns an artist's title as a CharSequence.
 */
internal object ListElementsGetGenreArtistsTextClosure : (Artist) -> CharSequence {
    override fun invoke(artist: Artist): CharSequence = artist.title
}
