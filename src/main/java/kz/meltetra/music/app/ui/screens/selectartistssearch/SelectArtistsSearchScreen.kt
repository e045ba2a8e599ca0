/*
 * Shows a search screen where the user looks up artists and selects them, then continues. The
 * public composable reads the search text, the search state, the selected artist IDs and the
 * continue flag from the view model's LiveData, and tells the model once when the screen is shown.
 * It passes those values and the model's handlers to a stateless content composable. That
 * composable stacks a search input over a result area chosen by load state, with the continue
 * button drawn on top at the bottom and labelled by how many artists are selected.
 */
package kz.meltetra.music.app.ui.screens.selectartistssearch

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.SelectContinueButton
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.search.SearchEmpty
import kz.meltetra.music.app.ui.screens.search.SearchError
import kz.meltetra.music.app.ui.screens.search.SearchInput
import kz.meltetra.music.app.ui.screens.search.SearchLoadState
import kz.meltetra.music.app.ui.screens.search.SearchLoadedEmpty
import kz.meltetra.music.app.ui.screens.search.SearchLoading
import kz.meltetra.music.app.ui.screens.selectartists.SelectArtistsContent
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Artist

@Composable
fun SelectArtistsSearchScreen(
    hasPromo: Boolean,
    model: SelectArtistsSearchViewModel = viewModel(factory = viewModelFactory),
    state: SelectArtistsSearchState = rememberSelectArtistsSearchState(hasPromo = hasPromo, viewModel = model),
) {
    // The initial values apply until the LiveData emits, so a fresh screen starts with blank input
    // and the EMPTY prompt instead of a spinner.
    val currentSearch: String by model.currentSearchData.observeAsState("")
    val search: ArtistsSearchState by model.searchStateData.observeAsState(ArtistsSearchState(SearchLoadState.EMPTY))

    // There is no initial value, so this stays null until the first emission; the content counts
    // null as zero selected.
    val selectedArtists: List<String>? by model.selectedArtistsData
        .observeAsState()
    val continueEnabled: Boolean by model.continueButtonEnabledData.observeAsState(false)

    // The key is a constant, so the effect runs once when the screen enters composition and not on
    // each recomposition; onDispose has nothing to undo.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose { }
    }

    // Handlers are passed as method references, so the content below depends only on plain values
    // and lambdas, not on the view model.
    SelectArtistsSearchScreenContent(
        currentSearch = currentSearch,
        selectedArtists = selectedArtists,
        state = search,
        buttonEnabled = continueEnabled,
        onBackClicked = model::onBackClicked,
        onSearchChanged = model::onSearchChanged,
        onArtistClicked = model::onArtistClicked,
        onContinueClicked = model::onContinueClicked,
        onScrolledToEnd = model::onScrolledToEnd
    )
}

@Composable
private fun SelectArtistsSearchScreenContent(
    currentSearch: String,
    selectedArtists: List<String>?,
    state: ArtistsSearchState,
    buttonEnabled: Boolean,
    onBackClicked: () -> Unit,
    onSearchChanged: (String) -> Unit,
    onArtistClicked: (Artist) -> Unit,
    onContinueClicked: () -> Unit,
    onScrolledToEnd: () -> Unit,
) {
    // The top and bottom padding that SimpleScreen hands in is applied to the Box, so both the
    // column and the bottom-aligned button sit inside it.
    SimpleScreen(
        screenContent = { topPadding: Dp, bottomPadding: Dp ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = topPadding, bottom = bottomPadding)
            ) {
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {

                    SearchInput(
                        value = currentSearch,
                        onTextChanged = onSearchChanged,
                        onBackClicked = onBackClicked
                    )

                    // weight(1f) gives the results all the height left below the search input.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        SearchResult(
                            selectedArtists = selectedArtists,
                            state = state,
                            onArtistClicked = onArtistClicked,
                            onScrolledToEnd = onScrolledToEnd,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }

                // A null list, before the first emission, gives zero here.
                val selectedCount = selectedArtists?.size ?: 0

                // With one or two artists selected, the button tells how many are still missing out of three
                val buttonText: String = when (selectedCount) {
                    0 -> stringResource(id = R.string.select_artists_button_inactive)
                    1, 2 -> {
                        val count = 3 - selectedCount
                        // The count picks the plural form and also fills the format argument; with
                        // 2 selected it is 1, and with 1 selected it is 2.
                        pluralStringResource(
                            id = R.plurals.select_artists_button_more_inactive,
                            count = count,
                            count
                        )
                    }
                    else -> stringResource(id = R.string.select_artists_button)
                }

                // The enabled flag comes from the view model, not from selectedCount, so the label
                // and the enabled state are worked out separately. Declared after the Column in
                // the Box, the button is drawn over the bottom of the results.
                SelectContinueButton(
                    text = buttonText,
                    buttonEnabled = buttonEnabled,
                    clickListener = onContinueClicked,
                    modifier = Modifier.fillMaxWidth()
                        .align(Alignment.BottomCenter)
                )
            }
        },
    )
}

/**
 * As a ColumnScope extension, this can only be called inside a Column.
 */
@Composable
private fun ColumnScope.SearchResult(
    selectedArtists: List<String>?,
    state: ArtistsSearchState,
    onArtistClicked: (Artist) -> Unit,
    onScrolledToEnd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The when covers every SearchLoadState value; only the LOADED branch receives the modifier.
    when (state.loadState) {
        SearchLoadState.EMPTY -> {
            SearchEmpty(
                text = stringResource(id = R.string.search_artists_empty_message)
            )
        }
        SearchLoadState.LOADING -> {
            SearchLoading()
        }
        SearchLoadState.LOADED -> {
            SelectArtistSearchLoaded(
                totalCount = state.totalCount,
                selectedArtists = selectedArtists,
                artists = state.data?.toList() ?: emptyList(),
                hasMore = state.hasMore,
                onArtistClicked = onArtistClicked,
                onScrolledToEnd = onScrolledToEnd,
                modifier = modifier
            )
        }
        SearchLoadState.ERROR -> {
            SearchError()
        }
    }
}

/**
 * A LOADED state with no artists shows SearchLoadedEmpty. Otherwise the title is built from
 * totalCount, not artists.size: with totalCount 45 and 20 artists loaded, the title is formatted
 * with 45.
 */
@Composable
private fun SelectArtistSearchLoaded(
    totalCount: Int,
    selectedArtists: List<String>?,
    artists: List<Artist>,
    hasMore: Boolean,
    onArtistClicked: (Artist) -> Unit,
    onScrolledToEnd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    if (artists.isEmpty()) {
        SearchLoadedEmpty()
    } else {
        val title: String = pluralStringResource(
            id = R.plurals.select_artists_found_result,
            count = totalCount,
            totalCount
        )

        // hasMore and onScrolledToEnd are passed on together with the loaded artists and the
        // selected IDs.
        SelectArtistsContent(
            artists = artists,
            hasMore = hasMore,
            selectedArtists = selectedArtists,
            onArtistClicked = onArtistClicked,
            onScrolledToEnd = onScrolledToEnd,
            modifier = modifier,
            title = title
        )
    }
}
