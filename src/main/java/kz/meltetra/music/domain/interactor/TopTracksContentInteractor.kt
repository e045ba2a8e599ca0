/*
 * Declares paged loading of top tracks wrapped in a ContentPage, with page defaulting to 0 and
 * pageSize to DEFAULT_PAGE_SIZE.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Track

interface TopTracksContentInteractor {
    fun getTracks(page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Track>>
}
