/*
 * Returns every genre as a list by handing back the repository's Single unchanged, so loading runs
 * only when something subscribes.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.GenresRepository
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.interactor.GenresContentInteractor

class GenresContentInteractorImpl(
    private val genresRepository: GenresRepository
) : GenresContentInteractor {

    override fun getGenres(): Single<List<Genre>> {
        return genresRepository.getAllGenres()
    }

}
