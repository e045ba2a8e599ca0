/*
 * RxJava mapping function that returns only a page's list of tracks, dropping its paging totals.
 */
package kz.meltetra.music.app.ui.screens.listened

import io.reactivex.rxjava3.functions.Function

import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Track

internal object ListenedContentToTracks : Function<ContentPage<Track>, List<Track>> {
    override fun apply(contentPage: ContentPage<Track>) = contentPage.content
}
