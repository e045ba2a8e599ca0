/*
 * Genre lookups come from two APIs: all genres and single genres from ContentGenresApi, and an
 * artist's genres from ContentArtistsApi. Each lookup converts the language with mapLanguage
 * inside the chain before the request. Genre selection needs no language and sends only the
 * genres' ids with the token to RecommendationsApi.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.GenresNetworkDatasource
import kz.meltetra.music.data.impl.network.retrofit.ContentArtistsApi
import kz.meltetra.music.data.impl.network.retrofit.ContentGenresApi
import kz.meltetra.music.data.impl.network.retrofit.RecommendationsApi
import kz.meltetra.music.domain.entity.Genre

internal class GenresNetworkDatasourceImpl(
        private val api: ContentGenresApi,
        private val artistsApi: ContentArtistsApi,
        private val recommendationsApi: RecommendationsApi
) : GenresNetworkDatasource {

    override fun getAllGenres(lang: String): Single<List<Genre>> {
        return Single
                .just(lang)
                .map { it.mapLanguage() }
                .flatMap { api.getAllGenres(it) }
    }

    override fun getGenre(genreId: String, lang: String): Single<Genre> {
        return Single
                .just(lang)
                .map { it.mapLanguage() }
                .flatMap { api.getGenre(genreId, it) }
    }

    override fun getArtistGenres(artistId: String, lang: String): Single<List<Genre>> {
        return Single
                .just(lang)
                .map { it.mapLanguage() }
                .flatMap { artistsApi.getArtistGenres(artistId, it) }
    }

    /**
     * fromCallable delays extracting the ids until subscription, so a later change to the genres
     * list is seen at that point, and an empty list is still sent as an empty id list.
     */
    override fun selectGenres(token: String, genres: List<Genre>): Completable {
        return Single
                .fromCallable { genres.map { it.id } }
                .flatMapCompletable { recommendationsApi.selectGenres(token, it) }
    }

}
