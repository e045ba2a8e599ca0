/*
 * Shows the recommendations track list. RecommendationsScreen turns the view model's LiveData into
 * Compose state, calls onScreenShown once, and passes plain values and view-model callbacks to a
 * stateless content composable. That content puts a short header above a track list, and both use
 * one lazy list state, so scrolling fades the header title in while the list's own top block fades
 * out by the opposite amount. Title and description depend on a three-way flag: null gives empty
 * strings, and true and false pick different string resources.
 */
package kz.meltetra.music.app.ui.screens.recommendations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.TrackListPageContent
import kz.meltetra.music.app.ui.screens.TrackListPageTop
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.observeListAsState
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Track

@Composable
fun RecommendationsScreen(
    model: RecommendationsViewModel = viewModel(factory = viewModelFactory)
) {
    // With no initial value, hasData stays null until the LiveData emits, which keeps title and
    // description empty instead of briefly showing the "none" text.
    val hasData = model.hasRecommendationsData.observeAsState()
    val tracks = model.tracksData.observeListAsState()
    val isLoading = model.tracksLoadingData.observeAsState(false)
    val currentItem = model.playItemData.observeAsState()
    // The current item counts as playing only while the playing flag is true, so a loaded but
    // paused item highlights no row.
    val playingItem = if (model.playingData.observeAsState(false).value) currentItem.value else null

    // The constant key runs the effect once when the screen enters composition, not on each
    // recomposition; nothing needs releasing, so onDispose is empty.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose {}
    }

    RecommendationsScreenContent(
        model,
        hasData.value,
        tracks.value.orEmpty(),
        playingItem?.id,
        isLoading.value,
        model::onBackClicked,
        model::onShuffleClicked,
        model::onMoreClicked,
        model::onTrackClicked,
        model::onTrackMoreClicked
    )
}

@Composable
private fun RecommendationsScreenContent(
    model: RecommendationsViewModel,
    hasData: Boolean?,
    tracks: List<Track>,
    playingId: String?,
    isLoading: Boolean,
    backClickListener: () -> Unit,
    shuffleClickListener: () -> Unit,
    moreClickListener: () -> Unit,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
) {
    ScreenWithBottomPanel(model) { topPadding, bottomPadding ->

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This one list state drives both titleAlpha and the list, so the header title reacts
            // to how far the list has scrolled.
            val listState = rememberLazyListState()
            val titleAlpha = calculateTitleAlpha(listState)

            // The same title string feeds both the short header and the list's top block.
            val pageTitle = getPageTitle(hasData)

            ShortPageHeader(
                pageTitle,
                backClickListener = backClickListener,
                titleAlpha = titleAlpha
            )

            TrackListPageContent(
                tracks,
                playingTrackId = playingId,
                tracksLoading = isLoading,
                trackClickListener = trackClickListener,
                trackMoreClickListener = trackMoreClickListener,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                bottomPadding = bottomPadding,
                listState = listState
            ) {
                RecommendationsScreenContentHeader(titleAlpha, hasData, pageTitle, shuffleClickListener, moreClickListener)
            }
        }

    }
}

@Composable
private fun RecommendationsScreenContentHeader(
    titleAlpha: Float,
    hasRecommendations: Boolean?,
    title: String,
    shuffleClickListener: () -> Unit,
    moreClickListener: () -> Unit,
) {
    // Alpha is the complement of the header's, so with titleAlpha 0.25 this block shows at 0.75
    // and the two titles cross-fade rather than both showing fully.
    TrackListPageTop(
        title = title,
        description = getPageDescription(hasRecommendations),
        alpha = 1.0f - titleAlpha,
        shuffleClickListener = shuffleClickListener,
        moreClickListener = moreClickListener
    )
}

@Composable
private fun getPageTitle(
    hasData: Boolean?
): String {
    return when {
        // Null means the flag has not arrived yet, so neither title is shown.
        hasData == null -> ""
        hasData -> stringResource(R.string.tab_main_recommendations_title)
        else -> stringResource(R.string.tab_main_recommendations_none_title)
    }
}

/**
 * Internal rather than private, so other code in the module can reuse it; it maps null, true and
 * false the same way getPageTitle does.
 */
@Composable
internal fun getPageDescription(
    hasData: Boolean?
): String {
    return when {
        hasData == null -> ""
        hasData -> stringResource(R.string.tab_main_recommendations_description)
        else -> stringResource(R.string.tab_main_recommendations_none_description)
    }
}
