/*
 * Declares a paged artist loader; the caller must supply both the page index and the page size.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage

interface ArtistsContentInteractor {
    fun getArtists(page: Int, pageSize: Int): Single<ContentPage<Artist>>
}
