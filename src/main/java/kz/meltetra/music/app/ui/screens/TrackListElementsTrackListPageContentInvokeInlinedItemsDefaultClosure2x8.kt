/*
 * Renders the track at an index as a MelodyItem row, deriving playing and selection flags and
 * forwarding each callback with that track.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import kz.meltetra.music.domain.entity.Track

class TrackListElementsTrackListPageContentInvokeInlinedItemsDefaultClosure2x8(
    private val items: List<Track>,
    private val playingTrackId: String?,
    private val selectedItems: Set<Any>?,
    private val itemClickListener: (Track) -> Unit,
    private val itemMoreClickListener: (Track) -> Unit,
    private val selectionListener: (Track) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items[index]

        MelodyItem(
            title = item.title,
            artist = item.artist.title,
            songUri = item.coverUrl,
            isPlaying = playingTrackId == item.id,
            isFavorite = item.addedToFavorite,
            isDownloaded = item.savedOffline,
            isDownloading = item.savingOffline,
            onItemClicked = { itemClickListener(item) },
            onMoreClicked = { itemMoreClickListener(item) },
            onSelected = { selectionListener(item) },
            selectionMode = selectedItems != null,
            isSelected = selectedItems?.contains(item.id) == true,
        )
    }
}
