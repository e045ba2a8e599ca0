/*
 * Declares a single call that loads the list of selections as a Single.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Selection

interface SelectionsContentInteractor {
    fun getCollections(): Single<List<Selection>>
}
