/*
 * Declares how a selection and its content are loaded. Artists and tracks come either one page at
 * a time or as full lists.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track

interface SelectionDetailsContentInteractor {
    fun getSelection(selectionId: String): Single<Selection>

    /**
     * When page and pageSize are omitted, the call loads page 0 with DEFAULT_PAGE_SIZE items.
     */
    fun getSelectionArtists(selectionId: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Artist>>
    fun getSelectionTracks(selectionId: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Track>>

    /**
     * Returns a plain list rather than a ContentPage and takes no paging arguments.
     */
    fun getAllSelectionArtists(selectionId: String): Single<List<Artist>>
    fun getAllSelectionTracks(selectionId: String): Single<List<Track>>
}
