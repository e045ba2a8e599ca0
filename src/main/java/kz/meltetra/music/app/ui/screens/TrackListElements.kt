/*
 * Renders a track list page as a single LazyColumn: a caller-supplied top item, one row per track,
 * and a trailing LoadingItem while tracksLoading is true. Each track row comes from one of two
 * prebuilt wrappers, numbered or plain, chosen by withNumbers. Both wrappers get the same tracks,
 * playing id, selection set and listeners. After the list is composed, the scroll position is
 * checked to ask for more tracks.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kz.meltetra.music.app.R
import kz.meltetra.music.domain.entity.Track

/**
 * Track list page: the page top ([content]) as the first item, the tracks, and a loading item at the end
 * while more tracks are loading
 */
@Composable
fun TrackListPageContent(
    tracks: List<Track>?,
    playingTrackId: String?,
    tracksLoading: Boolean,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    modifier: Modifier = Modifier,
    selectionListener: (Track) -> Unit = TrackListElementsTrackListPageContentClosure,
    selectedTracks: Set<Any>? = null,
    scrolledToEndListener: () -> Unit = {},
    withNumbers: Boolean = true,
    bottomPadding: Dp = 0.dp,
    listState: LazyListState = rememberLazyListState(),
    content: @Composable () -> Unit = {},
) {
    // The bottom inset is paddingSmallSize plus bottomPadding. For example, a bottomPadding of 56
    // dp lets the last item scroll 56 dp higher than with the default of 0.
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(bottom = paddingSmallSize + bottomPadding)
    ) {
        // The closures are called as members: a class implementing a @Composable function type
        // gets no bridge for the erased FunctionN.invoke, so it can't be handed to LazyColumn itself
        val firstItem = TrackListElementsTrackListPageContentClosure2x1(content)
        // The top item is present even when tracks is null, so the page shows its top before any
        // data arrives.
        item { firstItem.invoke(this) }
        // Null tracks add no rows, the same as an empty list.
        tracks?.let {
            // Both wrappers are built from the same arguments. Only the one picked by withNumbers
            // renders each index.
            val numbered = TrackListElementsTrackListPageContentInvokeInlinedItemsDefaultClosure2x4(
                it, playingTrackId, selectedTracks, trackClickListener, trackMoreClickListener, selectionListener
            )
            val plain = TrackListElementsTrackListPageContentInvokeInlinedItemsDefaultClosure2x8(
                it, playingTrackId, selectedTracks, trackClickListener, trackMoreClickListener, selectionListener
            )
            // Keys come from each track's id, so LazyColumn keeps a row's state when the tracks
            // move. As with any LazyColumn keys, one list may not hold two tracks with the same
            // id.
            items(
                count = it.size,
                key = TrackListElementsTrackListPageContentInvokeInlinedItemsDefaultClosure2x2({ track -> track.id }, it),
                contentType = TrackListElementsTrackListPageContentInvokeInlinedItemsDefaultClosure2x3(
                    TrackListElementsTrackListPageContentInvokeInlinedItemsDefaultClosure2x1,
                    it
                )
            ) { index ->
                if (withNumbers) numbered.invoke(this, index) else plain.invoke(this, index)
            }
        }
        if (tracksLoading) {
            item(content = TrackListElementsSingletons.lambda1)
        }
    }
    // Checked on every composition of this function, so scrolledToEndListener can be called again
    // and again while loading goes on and the list stays at its end.
    if (tracksLoading && listState.isScrolledToTheEnd()) {
        scrolledToEndListener()
    }
}

/**
 * Top of a track list page: wide title, optional description, shuffle button and the more icon
 */
@Composable
fun TrackListPageTop(
    title: String,
    description: String? = null,
    alpha: Float = 1f,
    shuffleClickListener: (() -> Unit)? = null,
    moreClickListener: (() -> Unit)? = null,
    moreIcon: Int = R.drawable.ic_more
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A bottom padding of 0 keeps the description, or else the subheader, directly under the
        // title.
        WideScrollablePageTitle(title, alpha, bottomPadding = 0.dp)
        // The description fades with the same alpha as the title and is left out when null.
        if (description != null) {
            Text(
                description,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingCommonSize)
                    .alpha(alpha),
                color = Configuration.colors.textSecondary,
                style = small
            )
        }
        // Passes the nullable shuffle and more listeners and the chosen more icon through
        // unchanged.
        PageSubHeader(shuffleClickListener, moreClickListener, moreIcon)
    }
}
