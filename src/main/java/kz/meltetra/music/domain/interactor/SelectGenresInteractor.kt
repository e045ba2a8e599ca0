/*
 * Declares loading the genre list and submitting the chosen genres as a Completable.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Genre

interface SelectGenresInteractor {
    fun loadGenres(): Single<List<Genre>>
    fun selectGenres(genres: List<Genre>): Completable
}
