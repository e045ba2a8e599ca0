/*
 * Renders the genre-picking step: a header with a close action, a three-column grid of genre
 * covers, and a continue button laid over the bottom of the grid. SelectGenresScreen reads three
 * LiveData streams from SelectGenresViewModel and hands plain values and view-model callbacks down
 * to SelectGenresScreenContent, which lays out GenresContent and the button. GenresContent builds
 * one GenreItem per genre. Taps travel back up only through those callbacks, so selection lives in
 * the view model and these composables redraw from whatever it emits.
 */
package kz.meltetra.music.app.ui.screens.selectgenres

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.SelectPageHeader
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.SelectContinueButton
import kz.meltetra.music.app.ui.screens.SelectedItemIcon
import kz.meltetra.music.app.ui.screens.AsyncImageWithPlaceholder
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.bigButtonHeight
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Genre

/**
 * Entry composable: the view model comes from viewModelFactory unless one is passed in, and
 * hasPromo reaches only rememberSelectGenresState.
 */
@Composable
fun SelectGenresScreen(
    hasPromo: Boolean,
    viewModel: SelectGenresViewModel = viewModel(factory = viewModelFactory),
    state: SelectGenresState = rememberSelectGenresState(hasPromo, viewModel)
) {
    // Genres and selected ids are null until their LiveData first emits; the content treats null
    // genres as an empty grid.
    val genres by viewModel.genresData.observeAsState()
    val selectedGenres by viewModel.selectedGenresData.observeAsState()
    // Defaults to false, so the continue button shows as inactive until the view model reports
    // otherwise.
    val continueButtonEnabled by viewModel.continueButtonEnabledData.observeAsState(false)

    // The key is a constant, so onScreenShown runs once each time the screen enters composition,
    // not on every recomposition. The last expression must be the DisposableEffectResult, whose
    // disposal runs when the screen leaves composition.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        SelectGenresScreenSelectGenresScreenInvokeInlinedOnDisposeClosure1x1(viewModel)
    }

    SelectGenresScreenContent(
        genres = genres,
        selectedGenres = selectedGenres,
        buttonEnabled = continueButtonEnabled,
        onGenreClicked = viewModel::onGenreClicked,
        onContinueClicked = viewModel::onContinueClicked,
        onCloseClicked = viewModel::onCloseClicked
    )
}

@Composable
private fun SelectGenresScreenContent(
    genres: List<Genre>?,
    selectedGenres: List<String>?,
    buttonEnabled: Boolean,
    onGenreClicked: (Genre) -> Unit,
    onContinueClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    // The top and bottom values from SimpleScreen become padding on the Box, so the header and the
    // button both stay inside that space.
    SimpleScreen { top, bottom ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = top, bottom = bottom)
        ) {
            // The header and grid are stacked in this Column, while the button is a sibling in the
            // Box, so it is drawn over the grid rather than below it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                SelectPageHeader(
                    title = stringResource(R.string.select_genres_title),
                    closeListener = onCloseClicked
                )
                GenresContent(
                    genres = genres,
                    selectedGenres = selectedGenres,
                    genreClickListener = onGenreClicked
                )
            }
            // The label switches between two string resources with the enabled flag, so an
            // inactive button carries its own text and is not just greyed out.
            SelectContinueButton(
                text = stringResource(
                    if (buttonEnabled) R.string.select_genres_button
                    else R.string.select_genres_button_inactive
                ),
                clickListener = onContinueClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                buttonEnabled = buttonEnabled,
            )
        }
    }
}

/**
 * A ColumnScope extension, so weight(1f) below can give the grid all the height left under the
 * header.
 */
@Composable
private fun ColumnScope.GenresContent(
    genres: List<Genre>?,
    selectedGenres: List<String>?,
    genreClickListener: (Genre) -> Unit
) {
    // A null list gives zero grid items instead of failing.
    val localGenres = genres ?: listOf()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
    ) {
        // The extra bottom padding equals the button height plus two big paddings, so the last row
        // can scroll clear of the overlaid continue button instead of ending up hidden under it.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            contentPadding = PaddingValues(
                start = paddingCommonSize,
                top = paddingCommonSize,
                end = paddingCommonSize,
                bottom = paddingCommonSize + paddingBigSize * 2 + bigButtonHeight
            ),
            verticalArrangement = Arrangement.spacedBy(paddingExtraSmallSize),
            horizontalArrangement = Arrangement.spacedBy(paddingCommonSize)
        ) {
            // One cell per genre, keyed and typed by genre, showing its selection state
            items(
                localGenres.size,
                SelectGenresScreenGenresContentInvokeInlinedItemsDefaultClosure1x1x2(
                    SelectGenresScreenGenresContentClosure1x1x1,
                    localGenres
                ),
                null,
                SelectGenresScreenGenresContentInvokeInlinedItemsDefaultClosure1x1x4(
                    SelectGenresScreenGenresContentInvokeInlinedItemsDefaultClosure1x1x1,
                    localGenres
                ),
                SelectGenresScreenGenresContentInvokeInlinedItemsDefaultClosure1x1x5(
                    localGenres,
                    selectedGenres,
                    genreClickListener
                ).let { item -> { index: Int -> item.invoke(this, index) } }
            )
        }
    }
}

/**
 * One grid cell: a square rounded cover with the title centred beneath it, and the whole cell is
 * clickable and reports its genre.
 */
@Composable
internal fun GenreItem(genre: Genre, selected: Boolean, clickListener: (Genre) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { clickListener(genre) }
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(2.dp)) {
            AsyncImageWithPlaceholder(
                imageUrl = genre.coverUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
            )
            Text(
                text = genre.title,
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 2.dp)
                    .fillMaxWidth(),
                color = Configuration.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = small
            )
        }
        // The selection mark is aligned in the outer Box, so it sits over the top-right corner of
        // the cover instead of taking space in the Column.
        if (selected)
            SelectedItemIcon(modifier = Modifier.align(Alignment.TopEnd))
    }
}
