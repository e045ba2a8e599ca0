/*
 * Declares one check that answers whether a content refresh should be shown.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single

interface RefreshContentInteractor {
    fun checkShowContentRefresh(): Single<Boolean>

}
