/*
 * Renders the main tab's genres block from a GenresBannerState. Genres resolves the localized
 * title and hands off to GenresBlock, which picks a variant by loadState. The loading variant
 * shows the titled TracksBlockRoot with empty content. The loaded variant fills it with a
 * fixed-height LazyColumn of GenreItem rows and passes the "all" button title, hasMore and
 * moreClickListener to it. Taps on a row reach the caller through itemClickListener with that
 * row's Genre.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.GenreItem
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.domain.entity.Genre

@Composable
fun Genres(
    state: GenresBannerState,
    itemClickListener: (Genre) -> Unit,
    moreClickListener: () -> Unit,
) {
    val title = stringResource(id = R.string.tab_main_genres_block_title)
    GenresBlock(title, state, itemClickListener, moreClickListener)
}

@Composable
private fun GenresBlock(
    title: String,
    state: GenresBannerState,
    itemClickListener: (Genre) -> Unit,
    moreClickListener: () -> Unit,
) {
    // Any loadState other than the three listed draws nothing for this block.
    when (state.loadState) {
        BannerLoadState.LOADING -> GenresBlockLoading(title)

        BannerLoadState.ERROR -> GenresBlockError()

        BannerLoadState.LOADED -> {
            // LOADED alone does not guarantee a list; null data falls back to the error variant
            // instead of an empty column.
            state.data?.let {
                GenresBlockLoaded(
                    title = title,
                    data = it,
                    hasMore = state.hasMore,
                    itemClickListener = itemClickListener,
                    moreClickListener = moreClickListener,
                )
            } ?: run { GenresBlockError() }
        }

        else -> {}
    }
}

@Composable
private fun GenresBlockLoading(title: String) {
    TracksBlockRoot(
        title = title
    ) {
    }
}

@Composable
private fun GenresBlockError() {}

@Composable
private fun GenresBlockLoaded(
    title: String,
    data: List<Genre>,
    hasMore: Boolean,
    itemClickListener: (Genre) -> Unit,
    moreClickListener: () -> Unit,
) {
    TracksBlockRoot(
        title = title,
        allButtonTitle = stringResource(R.string.all),
        hasMore = hasMore,
        moreClickListener = moreClickListener,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(382.dp),
            contentPadding = PaddingValues(
                horizontal = 0.dp,
                vertical = paddingCommonSize
            ),
            verticalArrangement = Arrangement.spacedBy(paddingCommonSize)
        ) {
            // Keying rows by genre id keeps each row's identity stable when the list changes; ids
            // must be unique within data, since LazyColumn rejects duplicate keys.
            items(items = data, key = { it.id }) { genre ->
                GenreItem(genre = genre) { itemClickListener(genre) }
            }
        }
    }
}
