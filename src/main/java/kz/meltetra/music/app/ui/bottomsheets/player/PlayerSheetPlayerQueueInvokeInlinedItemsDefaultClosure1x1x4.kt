/*
 * Draws the queue row at a given index of a lazy list by feeding that track's fields into
 * PlayerTrackItem. Both click callbacks are wrapped so each fires with this row's track. The list,
 * theme flag, current track and both listeners are captured at construction and read on each call.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import kz.meltetra.music.app.ui.screens.PlayerTrackItem
import kz.meltetra.music.domain.entity.Track

class PlayerSheetPlayerQueueInvokeInlinedItemsDefaultClosure1x1x4(
    private val items: List<Track>,
    private val isLight: Boolean,
    private val currentTrack: Track?,
    private val itemClickListener: (track: Track) -> Unit,
    private val moreClickListener: (track: Track) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

    // Renders one queue row; the row is marked selected when it holds the current track
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or the lookup throws.
        items[index].run {
            PlayerTrackItem(
                isLight = isLight,
                title = title,
                subtitle = artist.title,
                coverUrl = coverUrl,
                isSelected = id == currentTrack?.id,
                isFavorite = addedToFavorite,
                isLocal = savedOffline,
                isLoading = savingOffline,
                onItemClicked = PlayerQueueItemClick(
                    itemClickListener = itemClickListener,
                    track = this,
                ),
                onMoreClicked = PlayerQueueMoreClick(
                    moreClickListener = moreClickListener,
                    track = this,
                ),
            )
        }
    }

}
