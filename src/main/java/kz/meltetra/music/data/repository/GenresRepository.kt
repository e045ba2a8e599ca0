/*
 * Contract to read genres, either all of them, those of an artist or one by id, and to submit a
 * chosen list of genres.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Genre

interface GenresRepository {
    fun getArtistGenres(artistId: String): Single<List<Genre>>
    fun getAllGenres(): Single<List<Genre>>
    fun getGenre(genreId: String): Single<Genre>

    fun selectGenres(genres: List<Genre>): Completable
}
