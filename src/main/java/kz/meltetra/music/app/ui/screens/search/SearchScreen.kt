/*
 * Renders the search screen: a pill-shaped query field on top and, below it, a scrollable area
 * whose content depends on the search state emitted by SearchViewModel. SearchScreen reads
 * LiveData from the model and passes plain values plus method references down through
 * SearchScreenContent, SearchResult and SearchLoaded to the per-category blocks. Below the top
 * composable, only ScreenWithBottomPanel receives the model itself. The query text is owned by the
 * model: SearchInput only reports edits through onSearchChanged and shows whatever currentSearch
 * comes back. The result area picks a view by loadState, and a loaded result draws up to four
 * category blocks in a fixed order.
 */
package kz.meltetra.music.app.ui.screens.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.screens.CommonBlock
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.MelodyItem
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.SearchAlbumItem
import kz.meltetra.music.app.ui.screens.SearchArtistItem
import kz.meltetra.music.app.ui.screens.SearchSelectionItem
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.iconCommonSize
import kz.meltetra.music.app.ui.screens.observeListAsState
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraBigSize
import kz.meltetra.music.app.ui.screens.paddingSemiSmallSize
import kz.meltetra.music.app.ui.screens.paddingSmallSize
import kz.meltetra.music.app.ui.screens.RobotoFamily
import kz.meltetra.music.app.ui.screens.spFromDimens
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track

/**
 * Entry composable. It collects the model's LiveData as Compose state so each emission recomposes
 * the screen, then hands values and model callbacks to SearchScreenContent.
 */
@Composable
fun SearchScreen(model: SearchViewModel = viewModel(factory = viewModelFactory)) {
    // The empty string is shown until the model first emits a query, so the field starts blank
    // rather than null.
    val currentSearch: String by model.currentSearchData.observeAsState("")
    // The state built by createInitialSearchState is used until searchStateData emits, so the
    // first frame already has a loadState to branch on.
    val searchState: SearchState by model.searchStateData.observeListAsState(createInitialSearchState())
    val playItem: Track? by model.playItemData.observeAsState()
    val playing: Boolean by model.playingData.observeAsState(false)
    // A track counts as playing only while playing is true. A paused item therefore yields null
    // and no row is highlighted, e.g. playItem id "t1" with playing false gives playingId null.
    val playingId: String? = if (playing) playItem?.id else null

    // The key is a constant, so the effect runs once when the screen enters composition and
    // disposes once when it leaves. onScreenShown is called again on every re-entry.
    DisposableEffect("Screen") {
        model.onScreenShown()
        // The value of this call is the block's result, which DisposableEffect uses as the handler
        // run when the screen leaves composition.
        SearchScreenSearchScreenInvokeInlinedOnDisposeClosure1x1(model)
    }

    // Callbacks are passed as method references on the same model, so every user action goes
    // straight back to SearchViewModel.
    SearchScreenContent(
        model,
        currentSearch,
        searchState,
        playingId,
        model::onBackClicked,
        model::onSearchChanged,
        model::onTrackClicked,
        model::onTrackMoreClicked,
        model::onMoreMelodiesClicked,
        model::onArtistClicked,
        model::onMoreArtistsClicked,
        model::onAlbumClicked,
        model::onMoreAlbumsClicked,
        model::onSelectionClicked,
        model::onMoreSelectionsClicked
    )
}

/**
 * Lays out the fixed search field above a scrollable result column, with both placed inside
 * ScreenWithBottomPanel.
 */
@Composable
private fun SearchScreenContent(
    model: SearchViewModel,
    currentSearch: String,
    state: SearchState,
    playingId: String?,
    onBackClicked: () -> Unit,
    onSearchChanged: (String) -> Unit,
    melodyClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    moreMelodiesClickListener: () -> Unit,
    artistClickListener: (Artist) -> Unit,
    moreArtistsClickListener: () -> Unit,
    albumClickListener: (Album) -> Unit,
    moreAlbumsClickListener: () -> Unit,
    selectionClickListener: (Selection) -> Unit,
    moreSelectionsClickListener: () -> Unit
) {
    // The cast throws ClassCastException if the model is not a BasePlayerViewModel. The lambda
    // receives the top and bottom paddings that the panel wrapper asks its content to respect.
    ScreenWithBottomPanel(model as BasePlayerViewModel) { contentTopPadding, contentBottomPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(top = contentTopPadding)) {
            // The input sits outside the scrolling column, so it stays in place while results
            // scroll.
            SearchInput(currentSearch, onSearchChanged, onBackClicked)
            // weight(1F) gives the results all height left under the input. The bottom padding
            // comes after verticalScroll, so it is added inside the scrolled content and the last
            // item can scroll past that much space.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = contentBottomPadding)
            ) {
                // The column's own scope is passed as a value so the ColumnScope extension views
                // further down can be called on it.
                SearchResult(
                    this, state, playingId, melodyClickListener, trackMoreClickListener, moreMelodiesClickListener,
                    artistClickListener, moreArtistsClickListener, albumClickListener, moreAlbumsClickListener,
                    selectionClickListener, moreSelectionsClickListener
                )
            }
        }
    }
}

/**
 * Controlled text field: the text always comes from value, and the cursor position is the only
 * state kept locally. Edits are capped at 30 characters before being reported.
 */
@Composable
fun SearchInput(value: String, onTextChanged: (String) -> Unit, onBackClicked: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Selection is remembered across recompositions, because a new TextFieldValue is rebuilt from
    // value on each pass.
    var cursorPositionState: TextRange by remember { mutableStateOf(TextRange(0)) }
    val selection = cursorPositionState
    // If the caller does not feed the reported text back as value, typed characters will not
    // appear, since this is the only text the field displays.
    val textFieldValueState = TextFieldValue(value, selection)
    // The 1000.dp corner radius is far above the 72.dp height, so the ends are fully rounded into
    // a pill.
    val modifier = Modifier
        .fillMaxWidth()
        .height(72.dp)
        .padding(horizontal = paddingCommonSize, vertical = paddingSmallSize)
        .clip(RoundedCornerShape(1000.dp))
        .background(Configuration.colors.divider)
        .padding(start = paddingSmallSize, end = 20.dp)
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        val iconImageModifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .clickable(onClick = onBackClicked)
            .padding(paddingSemiSmallSize)
        // The back icon is clipped to a circle before clickable, so the touch ripple stays round
        // inside the 48.dp target.
        Icon(
            painterResource(R.drawable.ic_back),
            "",
            iconImageModifier,
            tint = Configuration.colors.accent
        )
        // weight(1F) lets the text area take whatever width the back and clear icons leave free.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(paddingCommonSize)
                .weight(1F)
        ) {
            // On each edit the text is cut to 30 characters and a cursor start past 30 is pulled
            // back to 30. For example, pasting to reach 35 characters with the cursor at 35
            // reports the first 30 characters and puts the cursor at 30.
            BasicTextField(
                value = textFieldValueState,
                onValueChange = { newTextFieldValueState: TextFieldValue ->
                    val newValue = newTextFieldValueState.text
                    val newSelection = newTextFieldValueState.selection
                    cursorPositionState = if (newSelection.start > 30) TextRange(30) else newSelection
                    onTextChanged(newValue.take(30))
                },
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentHeight(Alignment.CenterVertically),
                textStyle = TextStyle(
                    color = Configuration.colors.textPrimary,
                    fontSize = spFromDimens(R.dimen.text_base),
                    fontWeight = FontWeight.Normal,
                    fontFamily = RobotoFamily
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text
                ),
                interactionSource = interactionSource,
                cursorBrush = SolidColor(Configuration.colors.textPrimary),
            )
            // The hint is drawn over the field only while it is both empty and unfocused, so it
            // disappears as soon as the user taps in.
            if (value.isEmpty() && !isFocused) {
                Text(
                    text = stringResource(R.string.tab_main_search_tint),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    color = Configuration.colors.textSecondary,
                    style = TextStyle(
                        fontSize = spFromDimens(R.dimen.text_base),
                        fontWeight = FontWeight.Normal,
                        fontFamily = RobotoFamily
                    )
                )
            }
        }
        // The clear icon appears only when there is text. Tapping it reports an empty string
        // through the same callback used for typing.
        if (value.isNotEmpty()) {
            val clearImageModifier = Modifier
                .size(iconCommonSize)
                .clickable { onTextChanged("") }
            Icon(
                painterResource(R.drawable.ic_close),
                "",
                clearImageModifier,
                tint = Configuration.colors.textSecondary
            )
        }
    }
}

/**
 * Chooses the result view from loadState. EMPTY, ERROR and LOADING call ColumnScope views on the
 * passed scope, and LOADED forwards the content and all listeners.
 */
@Composable
private fun SearchResult(
    scope: ColumnScope,
    state: SearchState,
    playingId: String?,
    melodyClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    moreMelodiesClickListener: () -> Unit,
    artistClickListener: (Artist) -> Unit,
    moreArtistsClickListener: () -> Unit,
    albumClickListener: (Album) -> Unit,
    moreAlbumsClickListener: () -> Unit,
    selectionClickListener: (Selection) -> Unit,
    moreSelectionsClickListener: () -> Unit
) {
    // Any other loadState value renders nothing in the result area.
    when (state.loadState) {
        SearchLoadState.EMPTY -> scope.SearchEmpty()
        SearchLoadState.ERROR -> scope.SearchError()
        SearchLoadState.LOADING -> scope.SearchLoading()
        SearchLoadState.LOADED -> SearchLoaded(
            scope, state.content, playingId, melodyClickListener, trackMoreClickListener, moreMelodiesClickListener,
            artistClickListener, moreArtistsClickListener, albumClickListener, moreAlbumsClickListener,
            selectionClickListener, moreSelectionsClickListener
        )
        else -> {}
    }
}


/**
 * Centered illustration with a message under it. The text defaults to the generic empty-search
 * string, and callers may pass their own.
 */
@Composable
fun ColumnScope.SearchEmpty(text: String = stringResource(R.string.search_empty_message)) {
    // weight(1F) needs the ColumnScope receiver, which is why this is an extension on ColumnScope.
    Column(Modifier.fillMaxWidth().weight(1F), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painterResource(R.drawable.img_search_empty), "",
            Modifier
                .padding(top = 64.dp)
                .size(155.dp)
        )
        Text(
            text,
            Modifier
                .fillMaxWidth()
                .padding(top = paddingCommonSize)
                .padding(horizontal = paddingExtraBigSize),
            color = Configuration.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = spFromDimens(R.dimen.text_small),
                fontWeight = FontWeight.Normal,
                fontFamily = RobotoFamily
            )
        )
    }
}

@Composable
fun ColumnScope.SearchError() {
}

@Composable
fun ColumnScope.SearchWaiting() {
}

@Composable
fun ColumnScope.SearchLoading() {
}

/**
 * Separates a loaded result with nothing to show from one with content.
 */
@Composable
private fun SearchLoaded(
    scope: ColumnScope,
    content: SearchContent?,
    playingId: String?,
    melodyClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    moreMelodiesClickListener: () -> Unit,
    artistClickListener: (Artist) -> Unit,
    moreArtistsClickListener: () -> Unit,
    albumClickListener: (Album) -> Unit,
    moreAlbumsClickListener: () -> Unit,
    selectionClickListener: (Selection) -> Unit,
    moreSelectionsClickListener: () -> Unit
) {
    // Null content and content whose isEmpty is true both show the "no results" message, so the
    // block views never receive null.
    if (content == null || content.isEmpty) {
        SearchLoadedEmpty()
    } else {
        SearchLoadedWithContent(
            scope, content, playingId, melodyClickListener, trackMoreClickListener, moreMelodiesClickListener,
            artistClickListener, moreArtistsClickListener, albumClickListener, moreAlbumsClickListener,
            selectionClickListener, moreSelectionsClickListener
        )
    }
}

/**
 * Shows a single heading-style line telling the user the search returned nothing.
 */
@Composable
fun SearchLoadedEmpty() {
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = paddingCommonSize)
        .padding(top = paddingBigSize)
    Text(
        stringResource(R.string.search_result_empty_message),
        modifier,
        color = Configuration.colors.textPrimary,
        style = h1
    )
}

/**
 * Each category block is drawn only when present and non-empty. The order is fixed as tracks,
 * artists, albums, selections, so a missing block just closes the gap.
 */
@Composable
private fun SearchLoadedWithContent(
    scope: ColumnScope,
    content: SearchContent,
    playingId: String?,
    melodyClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    moreMelodiesClickListener: () -> Unit,
    artistClickListener: (Artist) -> Unit,
    moreArtistsClickListener: () -> Unit,
    albumClickListener: (Album) -> Unit,
    moreAlbumsClickListener: () -> Unit,
    selectionClickListener: (Selection) -> Unit,
    moreSelectionsClickListener: () -> Unit
) {
    // The playing id is needed only here, because only track rows show a playing indicator.
    content.melodiesBlock?.takeIf { !it.isEmpty() }?.let { SearchTracksBlock(it, playingId, melodyClickListener, trackMoreClickListener, moreMelodiesClickListener) }
    content.artistsBlock?.takeIf { !it.isEmpty() }?.let { SearchArtistsBlock(it, artistClickListener, moreArtistsClickListener) }
    content.albumsBlock?.takeIf { !it.isEmpty() }?.let { SearchAlbumsBlock(it, albumClickListener, moreAlbumsClickListener) }
    content.selectionsBlock?.takeIf { !it.isEmpty() }?.let { SearchSelectionsBlock(it, selectionClickListener, moreSelectionsClickListener) }
}

/**
 * Renders the track block: a CommonBlock titled with the total count, holding one MelodyItem per
 * loaded track.
 */
@Composable
private fun SearchTracksBlock(
    block: SearchContentBlock<Track>,
    playingId: String?,
    itemClickListener: (Track) -> Unit,
    itemMoreClickListener: (Track) -> Unit,
    moreClickListener: () -> Unit
) {
    // totalCount is passed twice: first to choose the plural form, then as the format argument.
    // With totalCount 21, the "21" text uses whatever form the locale assigns to 21, which may
    // exceed the number of items listed. hasMore and moreClickListener go to CommonBlock together.
    CommonBlock(
        pluralStringResource(R.plurals.tracks_with_number, block.totalCount, block.totalCount),
        block.hasMore,
        onMoreClickListener = moreClickListener
    ) {
        Column(Modifier.fillMaxWidth().padding(top = 10.dp, bottom = paddingBigSize)) {
            block.items.forEach {
                // A row is marked playing only when its id equals playingId. Each row gets two
                // handlers, built from the item, for the row tap and the more action.
                MelodyItem(it.title, it.artist.title, it.coverUrl, playingId == it.id, it.addedToFavorite, it.savedOffline, it.savingOffline, SearchScreenSearchTracksBlockClosure1x1x1x1(itemClickListener, it), SearchScreenSearchTracksBlockClosure1x1x1x2(itemMoreClickListener, it))
            }
        }
    }
}

/**
 * Renders the artist block the same way as tracks, with a title count and one SearchArtistItem per
 * artist and a single click handler per row.
 */
@Composable
private fun SearchArtistsBlock(
    block: SearchContentBlock<Artist>,
    itemClickListener: (Artist) -> Unit,
    moreClickListener: () -> Unit
) {
    // The same count feeds both plural selection and the displayed number, as in the track block.
    CommonBlock(
        pluralStringResource(R.plurals.artists_with_number, block.totalCount,block.totalCount),
        block.hasMore,
        onMoreClickListener = moreClickListener
    ) {
        Column(Modifier.fillMaxWidth().padding(top = 10.dp, bottom = paddingBigSize)) {
            block.items.forEach {
                // Each row's handler is built from the listener and this artist, so the callback
                // receives the tapped artist.
                SearchArtistItem(it, SearchScreenSearchArtistsBlockClosure1x1x1x1(itemClickListener, it))
            }
        }
    }
}

/**
 * Renders the album block: a title from the total album count, the more listener passed to
 * CommonBlock, and one SearchAlbumItem per album.
 */
@Composable
private fun SearchAlbumsBlock(
    block: SearchContentBlock<Album>,
    itemClickListener: (Album) -> Unit,
    moreClickListener: () -> Unit
) {
    CommonBlock(
        pluralStringResource(R.plurals.albums_with_number, block.totalCount,block.totalCount),
        block.hasMore,
        onMoreClickListener = moreClickListener
    ) {
        Column(Modifier.fillMaxWidth().padding(top = 10.dp, bottom = paddingBigSize)) {
            block.items.forEach {
                SearchAlbumItem(it, SearchScreenSearchAlbumsBlockClosure1x1x1x1(itemClickListener, it))
            }
        }
    }
}

/**
 * Renders the selection block, built like the album block but for Selection items.
 */
@Composable
private fun SearchSelectionsBlock(
    block: SearchContentBlock<Selection>,
    itemClickListener: (Selection) -> Unit,
    moreClickListener: () -> Unit
) {
    // Uses the selections plural so the title matches totalCount, while hasMore drives the same
    // more listener as in the other blocks.
    CommonBlock(
        pluralStringResource(R.plurals.selections_with_number, block.totalCount,block.totalCount),
        block.hasMore,
        onMoreClickListener = moreClickListener
    ) {
        Column(Modifier.fillMaxWidth().padding(top = 10.dp, bottom = paddingBigSize)) {
            block.items.forEach {
                SearchSelectionItem(it, SearchScreenSearchSelectionsBlockClosure1x1x1x1(itemClickListener, it))
            }
        }
    }
}
