/*
 * Reads genres from the network datasource in the current language and sends the user's chosen
 * genres under authorization. Each read first resolves the language, then chains the network call,
 * so no request is made until a language is emitted.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.GenresNetworkDatasource
import kz.meltetra.music.data.repository.GenresRepository
import kz.meltetra.music.data.repository.LanguageRepository
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.domain.entity.Genre

class GenresRepositoryImpl(
    private val profileRepository: ProfileRepository,
    private val languageRepository: LanguageRepository,
    private val networkDatasource: GenresNetworkDatasource
) : GenresRepository {

    override fun getAllGenres(): Single<List<Genre>> {
        return languageRepository.getCurrentLanguage()
            .flatMap(networkDatasource::getAllGenres)
    }

    /**
     * Here the language goes second, after the genre id, while getAllGenres takes it as its only
     * argument.
     */
    override fun getGenre(genreId: String): Single<Genre> {
        return languageRepository.getCurrentLanguage()
            .flatMap { networkDatasource.getGenre(genreId, it) }
    }

    override fun getArtistGenres(artistId: String): Single<List<Genre>> {
        return languageRepository.getCurrentLanguage()
            .flatMap { networkDatasource.getArtistGenres(artistId, it) }
    }

    /**
     * No language lookup: the selection is sent only through the profile repository's authorized
     * request wrapper.
     */
    override fun selectGenres(genres: List<Genre>): Completable {
        return profileRepository.makeAuthorizedCompletableRequest {
            networkDatasource.selectGenres(it, genres)
        }
    }
}
