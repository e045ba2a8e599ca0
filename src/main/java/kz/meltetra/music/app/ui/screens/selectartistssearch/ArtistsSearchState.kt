/*
 * Immutable artist search snapshot: load state, pages loaded, artists (null by default), whether
 * more remain, and a total count.
 */
package kz.meltetra.music.app.ui.screens.selectartistssearch

import kz.meltetra.music.app.ui.screens.search.SearchLoadState
import kz.meltetra.music.domain.entity.Artist

data class ArtistsSearchState(
    val loadState: SearchLoadState,
    val pagesLoaded: Int = 0,
    val data: List<Artist>? = null,
    val hasMore: Boolean = false,
    val totalCount: Int = 0
)
