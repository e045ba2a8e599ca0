/*
 * Declares an artist picker: paged loading, adding an artist to or removing it from a selection,
 * observing that selection, and then confirming it.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE

interface SelectArtistsInteractor {
    fun loadArtists(page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Artist>>
    /**
     * Returns Unit rather than a Completable, unlike the other calls here.
     */
    fun changeSelection(artist: Artist, selected: Boolean)
    fun observeSelection(): Observable<List<Artist>>
    fun confirmArtistSelection(): Completable
}
