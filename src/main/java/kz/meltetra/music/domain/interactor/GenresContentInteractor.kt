/*
 * Declares one loader that returns the complete genre list at once.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Genre

interface GenresContentInteractor {
    fun getGenres(): Single<List<Genre>>
}
