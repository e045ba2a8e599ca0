/*
 * Acts as a lazy list builder that adds one row per track. Each row is drawn as a MelodyGridItem,
 * flagged as playing when its id equals playingTrackId. A tap calls the click listener with that
 * row's track.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import kz.meltetra.music.app.ui.screens.MelodyGridItem
import kz.meltetra.music.domain.entity.Track

internal class CollectionTabScreenCollectionHorizontalBlockClosure1x1(
    private val data: List<Track>,
    private val playingTrackId: String?,
    private val trackClickListener: (Track) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Rows follow the list order, and an empty list adds no rows.
        scope.items(data) { track ->
            MelodyGridItem(track, track.id == playingTrackId) { trackClickListener(track) }
        }
    }
}
