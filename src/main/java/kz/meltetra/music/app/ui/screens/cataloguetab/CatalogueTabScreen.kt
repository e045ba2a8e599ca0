/*
 * Renders the catalogue tab: three banner states (selections, genres, artists) arrive as LiveData
 * on CatalogueTabViewModel, are collected with observeAsState and passed into a stateless content
 * composable, while user actions go back to the same view model as method references. The content
 * sits inside the shared bottom-panel-and-navigation scaffold. A fixed short header sits above a
 * scrolling column of banners, and both carry the same title with opacities derived from the
 * scroll offset.
 */
package kz.meltetra.music.app.ui.screens.cataloguetab

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanelAndNavigation
import kz.meltetra.music.app.ui.screens.WideScrollablePageTitle
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.collectiontab.ShortHeader
import kz.meltetra.music.app.ui.screens.maintab.Artists
import kz.meltetra.music.app.ui.screens.maintab.ArtistsBannerState
import kz.meltetra.music.app.ui.screens.maintab.Genres
import kz.meltetra.music.app.ui.screens.maintab.GenresBannerState
import kz.meltetra.music.app.ui.screens.maintab.Selections
import kz.meltetra.music.app.ui.screens.maintab.SelectionsBannerState
import kz.meltetra.music.app.ui.screens.maintab.createArtistsBannerInitialState
import kz.meltetra.music.app.ui.screens.maintab.createGenresBannerInitialState
import kz.meltetra.music.app.ui.screens.maintab.createSelectionsBannerInitialState
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Selection

@Composable
fun CatalogueTabScreen(
    viewModel: CatalogueTabViewModel = viewModel(factory = viewModelFactory)
) {
    // main banners state
    val selectionsBannerStateValue by viewModel.selectionsBannerStateData.observeAsState(createSelectionsBannerInitialState())
    // Each initial state is shown until the matching LiveData emits its first value.
    val genresBannerStateValue by viewModel.genresBannerStateData.observeAsState(createGenresBannerInitialState())
    val artistsBannerStateValue by viewModel.artistsBannerStateData.observeAsState(createArtistsBannerInitialState())
    // The constant key means onScreenShown runs once each time this screen enters composition, not
    // on every recomposition; nothing needs cleanup, so onDispose is empty.
    DisposableEffect(key1 = "Screen") {
        viewModel.onScreenShown()
        onDispose {}
    }
    // Listeners are passed positionally after the named states, so their order must match the
    // parameter list of CatalogueTabScreenContent.
    CatalogueTabScreenContent(
        viewModel,
        selectionsState = selectionsBannerStateValue,
        genresState = genresBannerStateValue,
        artistsState = artistsBannerStateValue,
        viewModel::onSearchClicked,
        viewModel::onProfileClicked,
        viewModel::onSelectionsItemClicked,
        viewModel::onSelectionsMoreClicked,
        viewModel::onGenreClicked,
        viewModel::onGenresMoreClicked,
        viewModel::onArtistClicked,
        viewModel::onArtistsMoreClicked,
        viewModel::navigateToTab
    )
}

/**
 * Holds no state of its own apart from the scroll state. All data and callbacks come in as
 * parameters, so it can be driven by any caller.
 */
@Composable
fun CatalogueTabScreenContent(
    viewModel: CatalogueTabViewModel,
    selectionsState: SelectionsBannerState,
    genresState: GenresBannerState,
    artistsState: ArtistsBannerState,
    searchClickListener: () -> Unit,
    profileClickListener: () -> Unit,
    selectionItemClickListener: (Selection) -> Unit,
    selectionMoreClickListener: () -> Unit,
    genreClickListener: (Genre) -> Unit,
    genresMoreClickListener: () -> Unit,
    artistClickListener: (Artist) -> Unit,
    artistsMoreClickListener: () -> Unit,
    navigationItemClickListener: (Int) -> Unit
) {
    // Position of this tab in the shared navigation, used both to highlight it and to filter
    // self-navigation below.
    val tabIndex = 3
    ScreenWithBottomPanelAndNavigation(
        tabIndex, viewModel as BasePlayerViewModel, { index ->
            if (index != tabIndex) {
                navigationItemClickListener(index)
            }
        }) { topPadding, bottomPadding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(top = topPadding)
        ) {

            val scrollState = rememberScrollState()
            // Reading scrollState.value here makes this scope recompose on every scroll change,
            // keeping both titles' opacities in step with the offset.
            val titleOpacity = calculateTitleAlpha(scrollState.value)
            val title = stringResource(id = R.string.tab_catalogue_title)
            // The header stays outside the scrolling column, so it remains pinned while the
            // content below scrolls.
            ShortHeader(searchClickListener, profileClickListener, title, titleOpacity)
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(bottom = bottomPadding)
            ) {
                // Gets one minus the header's opacity, so the two titles' alphas always sum to
                // one; for example, a header alpha of 0.25 gives this title 0.75.
                WideScrollablePageTitle(title, 1 - titleOpacity)
                Selections(
                    selectionsState,
                    selectionItemClickListener,
                    selectionMoreClickListener
                )
                Genres(genresState, genreClickListener, genresMoreClickListener)
                Artists(artistsState, artistClickListener, artistsMoreClickListener)
            }
        }
    }
}
