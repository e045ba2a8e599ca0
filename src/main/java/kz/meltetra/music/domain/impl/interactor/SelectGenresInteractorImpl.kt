/*
 * Passes genre loading and selection straight through to the genres repository, so the returned
 * Single and Completable carry that repository's results and errors unchanged.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.GenresRepository
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.interactor.SelectGenresInteractor

class SelectGenresInteractorImpl internal constructor(
    private val genresRepository: GenresRepository,
) : SelectGenresInteractor {

    override fun loadGenres(): Single<List<Genre>> =
        genresRepository.getAllGenres()

    override fun selectGenres(genres: List<Genre>): Completable =
        genresRepository.selectGenres(genres)
}
