/*
 * Declares genre reads by language, either all genres, an artist's genres or one genre by id, plus
 * one genre-selection call.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Genre

interface GenresNetworkDatasource {

    fun getAllGenres(lang: String): Single<List<Genre>>

    fun getArtistGenres(artistId: String, lang: String): Single<List<Genre>>

    /**
     * The only call here that takes a token; it completes without a value.
     */
    fun selectGenres(token: String, genres: List<Genre>): Completable

    fun getGenre(genreId: String, lang: String): Single<Genre>

}
