/*
 * Builds search result screens: a generic scrolling result page, plus list rows for artists,
 * albums and selections. SearchResultPage owns one LazyListState and computes a title alpha from
 * it. The short header receives that alpha, and the list's first item, a wide title, receives one
 * minus it, so the two titles trade visibility. SearchResultDetailsContent draws the optional
 * first item, the results and a loading card, and asks for more data from the same state. Each row
 * composable delegates to BaseListItem and passes an empty trailing icon.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kz.meltetra.music.app.R
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Selection

/**
 * Generic over the result type T; itemCreator and itemKeyCreator run with each result as their
 * receiver, and topPadding shifts the header and list together.
 */
@Composable
fun <T> SearchResultPage(
    title: String,
    backClickListener: () -> Unit,
    searchItems: List<T>?,
    searchItemsLoading: Boolean,
    modifier: Modifier = Modifier,

    itemKeyCreator:(T.() -> String)? = null,
    loadMoreListener: (() -> Unit)? = null,
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
    itemCreator: @Composable T.() -> Unit,
) {
    Column(modifier = modifier
        .fillMaxSize()
        .padding(top = topPadding)) {
        // One state is shared by the alpha calculation and the list, so the header alpha reads the
        // same scroll position the list moves; a state created inside the list would leave the
        // header reading a state that never scrolls.
        val state = rememberLazyListState()
        val titleAlpha = calculateTitleAlpha(state)
        ShortPageHeader(title, backClickListener, titleAlpha = titleAlpha)
        SearchResultDetailsContent(
            searchItems = searchItems,
            searchItemsLoading = searchItemsLoading,
            itemCreator = itemCreator,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            itemKeyCreator = itemKeyCreator,
            loadMoreListener = loadMoreListener,
            bottomPadding = bottomPadding,
            listState = state,
            firstItem = {
                WideScrollablePageTitle(title, 1 - titleAlpha)
            })
    }
}

@Composable
internal fun <T>SearchResultDetailsContent(
    searchItems: List<T>?,
    searchItemsLoading: Boolean,
    modifier: Modifier = Modifier,

    itemKeyCreator:(T.() -> String)? = null,
    loadMoreListener: (() -> Unit)? = null,
    itemCreator: @Composable T.() -> Unit,
    bottomPadding: Dp = 0.dp,
    listState: LazyListState = rememberLazyListState(),
    firstItem: @Composable (() -> Unit)? = null,
) {
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(
            top = if (firstItem == null) {
                18.dp
            } else 0.dp,
            bottom = paddingSmallSize + bottomPadding
        ),
    ) {
        if (firstItem != null) {
            item {
                firstItem()
            }
        }
        // When searchItems is null, only the first item is drawn; the loading card is also
        // skipped, even while loading is true.
        searchItems?.let {
            if (itemKeyCreator == null) {
                items(it) {
                    itemCreator(it)
                }
            } else {
                // Keys must be unique across the list, because LazyColumn rejects duplicate keys.
                items(items = it, key = itemKeyCreator) {
                    itemCreator(it)
                }
            }
            if (searchItemsLoading) {
                item {
                    LoadingItemCard()
                }
            }
        }

    }
    // This runs during composition, so the listener can fire again on each recomposition while
    // loading is true and the state reports the end; with no listener, nothing happens.
    if (searchItemsLoading && listState.isScrolledToTheEnd()) {
        loadMoreListener?.invoke()
    }
}


@Composable
fun SearchArtistItem(artist: Artist, clickListener: () -> Unit) {
    // tracksCount serves both as the plural selector and as the format argument: 1 picks the
    // singular form, and 5 picks the plural form with 5 inserted.
    BaseListItem(
        title = artist.title,
        subtitle = pluralStringResource(
            R.plurals.tracks_with_number,
            artist.tracksCount,
            artist.tracksCount
        ),
        clickListener = clickListener,
        iconCreator = {
            AsyncImageWithPlaceholder(
                imageUrl = artist.coverUrl,
                modifier = Modifier
                    .padding(top = 6.dp)
                    .padding(start = paddingCommonSize)
                    .size(48.dp)
                    .clip(CircleShape),
                placeholderRes = R.drawable.ic_artist_placeholder,
                placeholderSize = 24.dp,
            )
        },
        trailingIconCreator = {
        }
    )
}

@Composable
fun SearchAlbumItem(album: Album, clickListener: () -> Unit) {
    // Unlike the artist row, this row passes no placeholderRes, so the image uses
    // AsyncImageWithPlaceholder's default and a square clip instead of a circle.
    BaseListItem(
        title = album.title,
        subtitle = album.artist.title,
        clickListener = clickListener,
        iconCreator = {
            AsyncImageWithPlaceholder(
                imageUrl = album.coverUrl,
                modifier = Modifier
                    .padding(top = 6.dp)
                    .padding(start = paddingCommonSize)
                    .size(48.dp)
                    .clip(SquareListItemImageClipShape),
                placeholderSize = 24.dp,
            )
        },
        trailingIconCreator = {
        }
    )
}

@Composable
fun SearchSelectionItem(selection: Selection, clickListener: () -> Unit) {
    BaseListItem(
        title = selection.title,
        subtitle = pluralStringResource(
            R.plurals.tracks_with_number,
            selection.tracksCount,
            selection.tracksCount
        ),
        clickListener = clickListener,
        iconCreator = {
            Box(modifier = Modifier.padding(start = paddingCommonSize), contentAlignment = Alignment.TopStart) {
                // Three layers draw back to front. This 40.dp card covers x 4–44 and y 2–42 at
                // half alpha, and the 44.dp card covers x 2–46 and y 4–48. The 48.dp cover covers
                // x 0–48 and y 6–54, so thin strips of both cards show above the cover, like a
                // stack.
                Box(modifier = Modifier
                    .padding(start = 4.dp, top = 2.dp)
                    .size(40.dp)
                    .alpha(0.5f)
                    .clip(SquareListItemImageClipShape)
                    .background(Configuration.colors.textSecondary)
                )
                Box(modifier = Modifier
                    .padding(start = 2.dp, top = 4.dp)
                    .size(44.dp)
                    .clip(SquareListItemImageClipShape)
                    .background(Configuration.colors.textSecondary)
                )
                AsyncImageWithPlaceholder(
                    imageUrl = selection.coverUrl,
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .size(48.dp)
                        .clip(SquareListItemImageClipShape),
                )
            }

        },
        trailingIconCreator = {
        }
    )
}
