/*
 * Adapts a page loader into a function that yields only the loaded page's track list, passing the
 * page id straight through.
 */
package kz.meltetra.music.app.ui.screens.maintab

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Track

// Loads a page and keeps only its tracks.
internal class MainTabViewModelProcessTrackClickWithBannerSingleClosure(
    private val singleCreator: (pageNumber: Int) -> Single<ContentPage<Track>>,
) : (Int) -> Single<List<Track>> {
    /**
     * The page wrapper is dropped by mapping to its content; loader errors pass through unchanged.
     */
    override fun invoke(pageId: Int): Single<List<Track>> =
        singleCreator(pageId)
            .map { it.content }
}
