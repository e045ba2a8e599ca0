/*
 * Reads catalogue lists, details and search results from the backend and checks their counts,
 * identities and matches. This file never calls signIn.
 */
package kz.meltetra.music.data

import kz.meltetra.music.data.repository.AlbumsRepository
import kz.meltetra.music.data.repository.GenresRepository
import kz.meltetra.music.data.repository.TracksRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ContentRepositoriesTest : DataTest() {

    @Test
    fun listsAndDetailsComeFromTheCatalogue() {
        val genres = get<GenresRepository>().getAllGenres().await()
        val newTracks = get<TracksRepository>().getNewTracks().await()
        val album = get<AlbumsRepository>().getAlbum("21").await()

        // The counts expected here are 4 genres and 24 new tracks in total; a genre fetched by its
        // id must equal the one in the list.
        assertEquals(4, genres.size)
        assertEquals(genres[0], get<GenresRepository>().getGenre(genres[0].id).await())
        assertEquals(24, newTracks.totalElements)
        // None of the new tracks comes marked as favorite.
        assertTrue(newTracks.content.none { it.addedToFavorite })
        assertEquals("21", album.id)
        assertTrue(get<TracksRepository>().getAlbumTracks("21").await().content.isNotEmpty())
    }

    @Test
    fun searchFindsTracksByTitleOrArtist() {
        val tracks = get<TracksRepository>().search("sun").await()

        assertTrue(tracks.content.isNotEmpty())
        // Every result has "sun" in its title or artist, compared in lower case.
        assertTrue(tracks.content.all { "sun" in it.title.lowercase() || "sun" in it.artist.title.lowercase() })
        // A query with no match reports zero elements rather than failing.
        assertEquals(0, get<TracksRepository>().search("no such melody").await().totalElements)
    }
}
