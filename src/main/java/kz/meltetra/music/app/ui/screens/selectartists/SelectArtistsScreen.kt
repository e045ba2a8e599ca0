/*
 * Shows a paged grid of artists to pick from, with a header, a selected mark on chosen artists and
 * a continue button pinned to the bottom. SelectArtistsScreen reads the view model's LiveData as
 * state and passes values and handlers down to SelectArtistsScreenContent. That function lays out
 * the header, the grid from SelectArtistsContent and the button. The grid asks for more artists
 * when it is scrolled to the end while loading is on. Every click goes straight back to the view
 * model, which owns the selection.
 */
package kz.meltetra.music.app.ui.screens.selectartists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.ArtistGridItem
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.LoadingItem
import kz.meltetra.music.app.ui.screens.SelectContinueButton
import kz.meltetra.music.app.ui.screens.SelectPageHeader
import kz.meltetra.music.app.ui.screens.SelectedItemIcon
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.bigButtonHeight
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.app.ui.screens.isScrolledToTheEnd
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Artist

@Composable
fun SelectArtistsScreen(
    hasPromo: Boolean,
    viewModel: SelectArtistsViewModel = viewModel(factory = viewModelFactory),
    state: SelectArtistsState = rememberSelectArtistsState(hasPromo, viewModel)
) {
    // artists and selectedArtists stay null until the view model posts them; the two flags default
    // to false.
    val artists by viewModel.artistsData.observeAsState()
    val artistsLoading by viewModel.artistsLoadingData.observeAsState(false)
    val selectedArtists by viewModel.selectedArtistsData.observeAsState()
    val continueButtonEnabled by viewModel.continueButtonEnabledData.observeAsState(false)

    // Keyed by a constant, so the pair of calls runs once each time the screen enters and leaves
    // composition.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose { viewModel.onScreenDisposed() }
    }

    SelectArtistsScreenContent(
        artists = artists,
        artistsLoading = artistsLoading,
        selectedArtists = selectedArtists,
        buttonEnabled = continueButtonEnabled,
        onArtistClicked = viewModel::onArtistClicked,
        onContinueClicked = viewModel::onContinueClicked,
        onCloseClicked = viewModel::onCloseClicked,
        onSearchClicked = viewModel::onSearchClicked,
        onScrolledToEnd = viewModel::onScrolledToEnd
    )
}

@Composable
private fun SelectArtistsScreenContent(
    artists: List<Artist>?,
    artistsLoading: Boolean,
    selectedArtists: List<String>?,
    buttonEnabled: Boolean,
    onArtistClicked: (Artist) -> Unit,
    onContinueClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    onSearchClicked: () -> Unit,
    onScrolledToEnd: () -> Unit,
) {
    // The button is drawn in the Box over the bottom of the column, so the grid scrolls beneath it
    // rather than being shortened by it.
    SimpleScreen { top, bottom ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = top, bottom = bottom)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                SelectPageHeader(
                    title = stringResource(R.string.select_artists_title),
                    closeListener = onCloseClicked,
                    searchClickListener = onSearchClicked
                )
                // The loading flag is passed as hasMore. Both the spinner row and the request for
                // the next page therefore follow the view model's loading state.
                SelectArtistsContent(
                    artists = artists ?: listOf(),
                    hasMore = artistsLoading,
                    selectedArtists = selectedArtists,
                    onArtistClicked = onArtistClicked,
                    onScrolledToEnd = onScrolledToEnd,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
            }

            // A null selection counts as none.
            val selectedCount = selectedArtists?.size ?: 0

            // With one or two artists selected, the button tells how many are still missing out of three
            val buttonText: String = when (selectedCount) {
                0 -> stringResource(id = R.string.select_artists_button_inactive)
                1, 2 -> {
                    // The same count is used as the plural quantity and as the number in the text;
                    // counts of three or more fall to the else branch. The text only follows the
                    // count, while the button's enabled state comes separately from the view
                    // model.
                    val count = SelectArtistsViewModel.REQUIRED_ARTISTS_COUNT - selectedCount
                    pluralStringResource(
                        id = R.plurals.select_artists_button_more_inactive,
                        count = count,
                        count
                    )
                }
                else -> stringResource(id = R.string.select_artists_button)
            }

            SelectContinueButton(
                text = buttonText,
                clickListener = onContinueClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                buttonEnabled = buttonEnabled,
            )
        }
    }
}

@Composable
fun SelectArtistsContent(
    artists: List<Artist>,
    hasMore: Boolean,
    selectedArtists: List<String>?,
    onArtistClicked: (Artist) -> Unit,
    onScrolledToEnd: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
) {
    val gridState = rememberLazyGridState()
    // Adaptive(120.dp) fits as many columns as the width allows, each at least 120dp wide, so
    // wider screens get more columns. The bottom padding adds the button's height and two big
    // paddings, so the last row can scroll clear of the button laid over the grid.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(120.dp),
        modifier = modifier,
        state = gridState,
        contentPadding = PaddingValues(
            start = paddingCommonSize,
            top = paddingCommonSize,
            end = paddingCommonSize,
            bottom = paddingCommonSize + paddingBigSize * 2 + bigButtonHeight
        ),
        verticalArrangement = Arrangement.spacedBy(paddingExtraSmallSize),
        horizontalArrangement = Arrangement.spacedBy(paddingCommonSize)
    ) {
        if (title != null) {
            // Spanning maxLineSpan puts the title on a row of its own, whatever the column count.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = paddingCommonSize),
                    color = Configuration.colors.textPrimary,
                    style = h3
                )
            }
        }
        // Items are keyed by artist id, so ids must be unique in the list, because the lazy grid
        // does not accept duplicate keys. A null selection marks no artist.
        items(artists, key = { it.id }) { artist ->
            SelectArtistItem(
                artist = artist,
                selected = selectedArtists?.contains(artist.id) == true,
                clickListener = onArtistClicked
            )
        }
        // The loading row also spans the full width and comes after the last artist.
        if (hasMore) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                LoadingItem()
            }
        }
    }
    // This check runs during composition, not in a scroll callback. It fires on each composition
    // while hasMore is true and the grid is at its end, so the view model may get the call more
    // than once for one page.
    if (hasMore && gridState.isScrolledToTheEnd()) {
        onScrolledToEnd()
    }
}

@Composable
private fun SelectArtistItem(artist: Artist, selected: Boolean, clickListener: (Artist) -> Unit) {
    // The selected mark sits over the artist's top-right corner, and a click on the item reports
    // the whole artist.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        ArtistGridItem(artist) { clickListener(artist) }
        if (selected)
            SelectedItemIcon(modifier = Modifier.align(Alignment.TopEnd))
    }
}
