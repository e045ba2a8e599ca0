/*
 * Shows a horizontally scrolling block of artists based on a banner load state: a titled empty
 * root while loading, a row of artist items once loaded, and nothing on error or missing data.
 * Artists supplies the localized title and, through ArtistsBlock, always requests the endless
 * variant. ArtistsBlockLoaded can also be called directly and chooses between an endless
 * wrap-around row and a plain keyed row. Both rows take their height from itemListHeight and pass
 * clicks to the caller's listeners.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.ArtistGridItem
import kz.meltetra.music.app.ui.screens.artistItemHeight
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.domain.entity.Artist

@Composable
internal fun Artists(
    state: ArtistsBannerState,
    itemClickListener: (item: Artist) -> Unit,
    moreClickListener: () -> Unit,
) {
    ArtistsBlock(
        title = stringResource(id = R.string.tab_catalogue_artists_block_title),
        state = state,
        itemClickListener = itemClickListener,
        moreClickListener = moreClickListener,
    )
}

@Composable
private fun ArtistsBlock(
    title: String,
    state: ArtistsBannerState,
    itemClickListener: (item: Artist) -> Unit,
    moreClickListener: () -> Unit,
) {
    // Any load state not matched below renders nothing.
    when (state.loadState) {
        BannerLoadState.LOADING -> ArtistsBlockLoading(title)
        BannerLoadState.LOADED -> {
            val data = state.data
            // A LOADED state without data is handled like an error, so the block stays empty.
            if (data != null) {
                ArtistsBlockLoaded(
                    title = title,
                    data = data,
                    hasMore = state.hasMore,
                    itemClickListener = itemClickListener,
                    moreClickListener = moreClickListener,
                    endless = true,
                )
            } else {
                ArtistsBlockError()
            }

        }

        BannerLoadState.ERROR -> ArtistsBlockError()
        else -> {}
    }
}

@Composable
private fun ArtistsBlockLoading(
    title: String,
) {
    // The content lambda is empty, so no artist items are drawn while loading.
    TracksBlockRoot(title) {}
}

@Composable
private fun ArtistsBlockError() {
    // Nothing is shown when the artists fail to load.
}


@Composable
fun ArtistsBlockLoaded(
    title: String,
    data: List<Artist>,
    hasMore: Boolean,
    itemClickListener: (item: Artist) -> Unit,
    moreClickListener: () -> Unit,
    endless: Boolean = false,
    allButtonTitle: String = stringResource(id = R.string.tab_main_melodies_block_more),
) {
    TracksBlockRoot(
        title = title,
        allButtonTitle = allButtonTitle,
        hasMore = hasMore,
        moreClickListener = moreClickListener
    ) {
        // The endless row computes indexes modulo size, so it needs non-empty data; an empty list
        // falls through to the plain row.
        if (endless && data.isNotEmpty()) {
            val size = data.size
            // Start in the middle of a virtually endless row, aligned to the first artist,
            // so it can be scrolled in both directions.
            val indexA = Int.MAX_VALUE / size / 2 * size
            // For example, with 3 artists the start index is 2147483647 / 3 / 2 * 3 = 1073741823,
            // which is 0 modulo 3. The initial index is used only when the state is first
            // remembered.
            val state: LazyListState = rememberLazyListState(
                initialFirstVisibleItemIndex = indexA
            )
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemListHeight),
                state = state,
                contentPadding = PaddingValues(paddingCommonSize),
                horizontalArrangement = Arrangement.spacedBy(paddingCommonSize)
            ) {
                // Items have no keys here because the same artist repeats at many positions.
                items(count = Int.MAX_VALUE) {
                    // With 3 artists, position 1073741824 maps to data[1].
                    val index = it % size
                    ArtistGridItem(data[index]) {
                        itemClickListener.invoke(data[index])
                    }
                }
            }
        } else
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(itemListHeight),
                contentPadding = PaddingValues(paddingCommonSize),
                horizontalArrangement = Arrangement.spacedBy(paddingCommonSize)
            ) {
                // Artist ids must be unique within data, because LazyRow rejects duplicate keys.
                items(items = data, key = { it.id }) {
                    ArtistGridItem(it) {
                        itemClickListener.invoke(it)
                    }
                }
            }
    }
}

/**
 * Adds padding twice so the row fits the item plus the top and bottom content padding.
 */
internal val itemListHeight @Composable get() = (artistItemHeight + paddingCommonSize * 2)
