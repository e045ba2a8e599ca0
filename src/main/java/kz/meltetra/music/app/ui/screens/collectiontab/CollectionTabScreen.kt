/*
 * Draws the collection tab of the music app with Jetpack Compose: favorites, tracks saved offline
 * and recently listened tracks, plus simpler layouts for the signed-out, loading and error states.
 * CollectionTabScreen turns the view model's LiveData into Compose state, works out which track is
 * playing, and passes plain values and view-model method references down to stateless composables.
 * Content picks one layout from the collection load state, and only the loaded layout reads the
 * collection content and the profile. Every user action goes back up as a listener call to the
 * view model, so the composables below keep no data of their own beyond scroll position.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BaseBigIcon
import kz.meltetra.music.app.ui.screens.BigButton
import kz.meltetra.music.app.ui.screens.CommonBlock
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.MelodyItem
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanelAndNavigation
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.WideScrollablePageTitle
import kz.meltetra.music.app.ui.screens.base
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.colorTransparent
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.paddingSmallSize
import kz.meltetra.music.app.ui.screens.RobotoFamily
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.spFromDimens
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.authnumber.termsString
import kz.meltetra.music.domain.entity.Profile
import kz.meltetra.music.domain.entity.SubscriptionStatus
import kz.meltetra.music.domain.entity.Track

/**
 * Entry point bound to the view model. It observes the view model's LiveData, runs the shown and
 * disposal hooks each time the screen enters and leaves composition, and binds each listener to a
 * view-model method reference.
 */
@Composable
fun CollectionTabScreen(
    viewModel: CollectionTabViewModel = viewModel(factory = viewModelFactory),
    state: CollectionTabState = rememberCollectionTabState(viewModel),
) {
    // observeAsState needs a starting value so the screen has something to draw before the
    // LiveData first delivers. createInitialCollectionState supplies it here, while the profile
    // and the play item start as null.
    val collectionState by viewModel.collectionStateData.observeAsState(createInitialCollectionState())
    val profile by viewModel.profileData.observeAsState()
    // The play item and the playing flag are read separately. The flag defaults to false, so
    // nothing counts as playing until the LiveData reports otherwise.
    val playItem = viewModel.playItemData.observeAsState().value
    val playing = viewModel.playingData.observeAsState(initial = false).value
    // A track counts as playing only when both values agree. With a play item whose id is t1 and
    // playing false (paused), the result is null and no row is marked; with playing true it
    // becomes t1.
    val playingTrackId: String? =
        if (playing && playItem != null) playItem.id else null
    // The constant key keeps this effect alive across recompositions. onScreenShown therefore
    // fires once each time the screen enters composition, not on every state change.
    DisposableEffect(key1 = "Screen") {
        viewModel.onScreenShown()
        // The value returned here is the DisposableEffectResult; Compose runs its dispose part
        // when the screen leaves composition or the key changes.
        CollectionTabScreenCollectionTabScreenInvokeInlinedOnDisposeClosure1x1(viewModel)
    }
    // profile?.profile unwraps the observed value. It stays null until profileData emits, and a
    // null profile also keeps the blocked-subscription notice hidden.
    CollectionTabScreenContent(
        viewModel = viewModel,
        collectionState = collectionState,
        playingTrackId = playingTrackId,
        profile = profile?.profile,
        profileClickListener = viewModel::onProfileClicked,
        authClickListener = viewModel::onAuthClicked,
        searchClickListener = viewModel::onSearchClicked,
        favoriteTrackClickListener = viewModel::onFavoriteTrackClickListener,
        listenedTrackClickListener = viewModel::onListenedTrackClickListener,
        trackMoreClickListener = viewModel::onTrackMoreClicked,
        favoritesMoreClickListener = viewModel::onFavoritesMoreClicked,
        savedClickListener = viewModel::onSavedClicked,
        savedMoreClickListener = viewModel::onSavedMoreClicked,
        listenedMoreClickListener = viewModel::onListenedMoreClicked,
        navigationItemClickListener = viewModel::navigateToTab,
        linkClickListener = viewModel::onLinkClicked,
    )
}

/**
 * Stateless layer that places the tab inside the shared screen frame with its bottom panel and
 * navigation. It forwards every listener unchanged except navigation. The frame hands top and
 * bottom insets to its content lambda, and each layout below applies them as padding.
 */
@Composable
fun CollectionTabScreenContent(
    viewModel: CollectionTabViewModel,
    collectionState: CollectionState,
    playingTrackId: String?,
    profile: Profile?,
    profileClickListener: () -> Unit,
    authClickListener: () -> Unit,
    searchClickListener: () -> Unit,
    favoriteTrackClickListener: (Track) -> Unit,
    listenedTrackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    favoritesMoreClickListener: () -> Unit,
    savedClickListener: (Track) -> Unit,
    savedMoreClickListener: () -> Unit,
    listenedMoreClickListener: () -> Unit,
    navigationItemClickListener: (Int) -> Unit,
    linkClickListener: (String) -> Unit = CollectionTabScreenCollectionTabScreenContentClosure,
) {
    // selectedItem 1 marks this tab in the navigation. The filter below compares against the same
    // index, so both must change together if the tab's position changes.
    ScreenWithBottomPanelAndNavigation(
        selectedItem = 1,
        viewModel = viewModel,
        navigationItemClickListener = {
            // Re-selecting the current tab does nothing
            if (it != 1) {
                navigationItemClickListener(it)
            }
        },
    ) { topPadding, bottomPadding ->
        Content(
            collectionState = collectionState,
            playingTrackId = playingTrackId,
            profile = profile,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            modifier = Modifier.fillMaxSize(),
            profileClickListener = profileClickListener,
            searchClickListener = searchClickListener,
            authClickListener = authClickListener,
            favoriteTrackClickListener = favoriteTrackClickListener,
            listenedTrackClickListener = listenedTrackClickListener,
            trackMoreClickListener = trackMoreClickListener,
            favoritesMoreClickListener = favoritesMoreClickListener,
            savedClickListener = savedClickListener,
            savedMoreClickListener = savedMoreClickListener,
            listenedMoreClickListener = listenedMoreClickListener,
            linkClickListener = linkClickListener,
        )
    }
}

/**
 * Dispatcher over the load state. The three non-loaded layouts share the same fixed header, and
 * only the loaded one receives the content, the profile, the playing id and the track listeners.
 */
@Composable
private fun Content(
    collectionState: CollectionState,
    playingTrackId: String?,
    profile: Profile?,
    topPadding: Dp,
    bottomPadding: Dp,
    modifier: Modifier = Modifier,
    profileClickListener: () -> Unit,
    searchClickListener: () -> Unit,
    authClickListener: () -> Unit,
    favoriteTrackClickListener: (Track) -> Unit,
    listenedTrackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    favoritesMoreClickListener: () -> Unit,
    savedClickListener: (Track) -> Unit,
    savedMoreClickListener: () -> Unit,
    listenedMoreClickListener: () -> Unit,
    linkClickListener: (String) -> Unit = CollectionTabScreenContentClosure,
) {
    // Any load state not matched by the four branches below draws nothing at all inside the frame.
    when (collectionState.loadState) {
        // Only the signed-out layout gets the auth and link listeners, because it alone shows the
        // login button and the terms text.
        CollectionLoadState.UNAUTHORIZED -> ContentUnauthorized(
            searchClickListener = searchClickListener,
            profileClickListener = profileClickListener,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            authClickListener = authClickListener,
            modifier = modifier,
            linkClickListener = linkClickListener,
        )
        // The error and loading branches draw the same thing: the fixed header and title, with the
        // rest of the area left empty.
        CollectionLoadState.ERROR -> ContentError(
            searchClickListener = searchClickListener,
            profileClickListener = profileClickListener,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            modifier = modifier,
        )
        CollectionLoadState.LOADING -> ContentLoading(
            searchClickListener = searchClickListener,
            profileClickListener = profileClickListener,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            modifier = modifier,
        )
        // collectionState.content may still be null in this branch. Every block below handles that
        // by falling back to its empty label.
        CollectionLoadState.LOADED -> ContentLoaded(
            collectionContent = collectionState.content,
            playingTrackId = playingTrackId,
            profile = profile,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            modifier = modifier,
            searchClickListener = searchClickListener,
            profileClickListener = profileClickListener,
            favoriteTrackClickListener = favoriteTrackClickListener,
            listenedTrackClickListener = listenedTrackClickListener,
            trackMoreClickListener = trackMoreClickListener,
            favoritesMoreClickListener = favoritesMoreClickListener,
            savedClickListener = savedClickListener,
            savedMoreClickListener = savedMoreClickListener,
            listenedMoreClickListener = listenedMoreClickListener,
        )
        else -> {}
    }
}

/**
 * Signed-out layout: a fixed header, a centered message, and a login button with the terms text
 * pinned to the bottom of the remaining space.
 */
@Composable
private fun ContentUnauthorized(
    searchClickListener: () -> Unit,
    profileClickListener: () -> Unit,
    topPadding: Dp,
    bottomPadding: Dp,
    authClickListener: () -> Unit,
    modifier: Modifier = Modifier,
    linkClickListener: (String) -> Unit = CollectionTabScreenContentUnauthorizedClosure,
) {
    Column(
        modifier = modifier.padding(top = topPadding),
    ) {
        NonScrollableHeader(
            searchClickListener = searchClickListener,
            profileClickListener = profileClickListener,
        )
        // weight(1f) gives this Box all the height the header leaves over, so Alignment.Center and
        // Alignment.BottomCenter below position relative to that leftover area. The bottom inset
        // is applied here rather than on the outer Column, so it only shrinks this area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(bottom = bottomPadding),
        ) {
            // The message column and the button column are both children of the same Box. They are
            // therefore placed independently and stacked on each other, not laid out one after the
            // other.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(horizontal = paddingCommonSize),
            ) {
                Text(
                    text = stringResource(id = R.string.collection_unauthorized_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = Configuration.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = h1,
                )
                Text(
                    text = stringResource(id = R.string.collection_unauthorized_description),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingSmallSize),
                    color = Configuration.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = small,
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Tapping the button only calls authClickListener; nothing else happens in this
                // composable.
                BigButton(
                    text = stringResource(id = R.string.collection_unauthorized_login),
                    clickListener = authClickListener,
                )
                // Keeping the string in a local lets the click handler query the same
                // AnnotatedString that was drawn, so the tapped offsets line up with its
                // annotations.
                val termsAnnotatedString = termsString
                // onClick receives the character offset that was tapped. getStringAnnotations is
                // called with tag "url" and that offset as both start and end, so it returns the
                // annotations covering that character, and the item of the first one is passed on
                // as the link. Taps on plain text find no annotation and do nothing. For example,
                // tapping offset 12 inside a span annotated "url" from 10 to 20 yields that span's
                // item.
                ClickableText(
                    termsAnnotatedString,
                    style = base.copy(
                        color = Configuration.colors.textPrimary,
                        textAlign = TextAlign.Center,
                    ),
                    modifier = Modifier
                        .padding(horizontal = paddingCommonSize)
                        .padding(top = paddingCommonSize, bottom = 20.dp),
                    onClick = {
                        termsAnnotatedString.getStringAnnotations("url", it, it)
                            .firstOrNull()
                            ?.let { annotation ->
                                linkClickListener(annotation.item)
                            }
                    },
                )
            }
        }
    }
}

/**
 * Error layout: only the fixed header and title, padded by both insets.
 */
@Composable
private fun ContentError(
    searchClickListener: () -> Unit,
    profileClickListener: () -> Unit,
    topPadding: Dp,
    bottomPadding: Dp,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(top = topPadding, bottom = bottomPadding),
    ) {
        NonScrollableHeader(
            searchClickListener = searchClickListener,
            profileClickListener = profileClickListener,
        )
    }
}

/**
 * Loading layout: draws the same fixed header and title as the error layout, padded by both
 * insets.
 */
@Composable
private fun ContentLoading(
    searchClickListener: () -> Unit,
    profileClickListener: () -> Unit,
    topPadding: Dp,
    bottomPadding: Dp,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(top = topPadding, bottom = bottomPadding),
    ) {
        NonScrollableHeader(
            searchClickListener = searchClickListener,
            profileClickListener = profileClickListener,
        )
    }
}

/**
 * Loaded layout: a fixed short header whose small title fades with scrolling, above a scrolling
 * column that holds the large title, the optional subscription notice and three content blocks.
 */
@Composable
private fun ContentLoaded(
    collectionContent: CollectionContent?,
    playingTrackId: String?,
    profile: Profile?,
    topPadding: Dp,
    bottomPadding: Dp,
    modifier: Modifier = Modifier,
    searchClickListener: () -> Unit,
    profileClickListener: () -> Unit,
    favoriteTrackClickListener: (Track) -> Unit,
    listenedTrackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    favoritesMoreClickListener: () -> Unit,
    savedClickListener: (Track) -> Unit,
    savedMoreClickListener: () -> Unit,
    listenedMoreClickListener: () -> Unit,
) {
    Column(
        modifier = modifier.padding(top = topPadding),
    ) {
        // The scroll state is created above the header so that the header, which sits outside the
        // scrolling column, can react to how far the column has scrolled.
        val scrollState = rememberScrollState()
        // Reading scrollState.value during composition makes this function recompose as the offset
        // changes, which keeps the alpha current.
        val calculatedTitleAlpha = calculateTitleAlpha(
            scrollOffset = scrollState.value,
        )
        // One string feeds both titles, so the small title and the wide title always read the
        // same.
        val collectionTitle = stringResource(id = R.string.collection_title)
        ShortHeader(
            searchClickListener = searchClickListener,
            profileClickListener = profileClickListener,
            title = collectionTitle,
            titleAlpha = calculatedTitleAlpha,
        )
        // verticalScroll comes after the bottom padding, so the padding lies outside the scrolling
        // viewport instead of scrolling with the content.
        Column(
            modifier = modifier
                .padding(bottom = bottomPadding)
                .verticalScroll(scrollState),
        ) {
            // The wide title uses the complementary alpha, so the two titles cross-fade. If
            // calculateTitleAlpha returns 0.3, the header title draws at 0.3 and this one at 0.7.
            WideScrollablePageTitle(
                title = collectionTitle,
                titleAlpha = 1 - calculatedTitleAlpha,
            )
            // The notice appears only for the BLOCKED status; a null profile or any other status
            // skips it.
            if (profile?.subscriptionStatus == SubscriptionStatus.BLOCKED) {
                SubscriptionLockedMessage()
            }
            // Each block receives a block that may be null. When collectionContent is null, all
            // three show their empty label.
            FavoritesBlock(
                block = collectionContent?.favoritesBlock,
                playingTrackId = playingTrackId,
                trackClickListener = favoriteTrackClickListener,
                onMoreClickListener = favoritesMoreClickListener,
            )
            SavedOfflineBlock(
                block = collectionContent?.savedBlock,
                playingTrackId = playingTrackId,
                trackClickListener = savedClickListener,
                onMoreClickListener = savedMoreClickListener,
            )
            // Unlike the other two blocks, the listened block also takes a more listener for each
            // track.
            ListenedBlock(
                block = collectionContent?.listenedBlock,
                playingTrackId = playingTrackId,
                trackClickListener = listenedTrackClickListener,
                trackMoreClickListener = trackMoreClickListener,
                onMoreClickListener = listenedMoreClickListener,
            )
        }
    }
}

/**
 * Rounded card showing the locked-subscription title and description.
 */
@Composable
private fun SubscriptionLockedMessage() {
    // Modifier order matters here. The first two paddings act as an outer margin, clip and
    // background then paint the rounded card, and the last padding insets the text inside it.
    // Moving background before the first paddings would paint the margin too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = paddingCommonSize)
            .padding(horizontal = paddingCommonSize)
            .clip(RoundedCornerShape(12.dp))
            .background(Configuration.colors.divider)
            .padding(
                horizontal = paddingCommonSize,
                vertical = paddingBigSize,
            ),
    ) {
        Text(
            text = stringResource(id = R.string.collection_subscription_locked_title),
            modifier = Modifier.fillMaxWidth(),
            color = Configuration.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = h1,
        )
        Text(
            text = stringResource(id = R.string.collection_subscription_locked_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingCommonSize),
            color = Configuration.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = small,
        )
    }
}

/**
 * Favorites row. hasMore is derived from the list itself, so a block with 0 items gives false and
 * one with 3 items gives true; a null block also gives false.
 */
@Composable
private fun FavoritesBlock(
    block: CollectionContentBlock?,
    playingTrackId: String?,
    trackClickListener: (Track) -> Unit,
    onMoreClickListener: () -> Unit,
) {
    CollectionHorizontalBlock(
        title = stringResource(id = R.string.collection_favorites_title),
        emptyLabel = stringResource(id = R.string.collection_favorites_empty),
        data = block?.items,
        playingTrackId = playingTrackId,
        hasMore = block?.items?.isNotEmpty() ?: false,
        trackClickListener = trackClickListener,
        onMoreClickListener = onMoreClickListener,
    )
}

/**
 * Saved-offline row, built the same way as favorites but with its own title and empty text.
 */
@Composable
private fun SavedOfflineBlock(
    block: CollectionContentBlock?,
    playingTrackId: String?,
    trackClickListener: (Track) -> Unit,
    onMoreClickListener: () -> Unit,
) {
    CollectionHorizontalBlock(
        title = stringResource(id = R.string.collection_saved_title),
        emptyLabel = stringResource(id = R.string.collection_saved_empty),
        data = block?.items,
        playingTrackId = playingTrackId,
        hasMore = block?.items?.isNotEmpty() ?: false,
        trackClickListener = trackClickListener,
        onMoreClickListener = onMoreClickListener,
    )
}

/**
 * Shared horizontal block used by favorites and saved-offline: a CommonBlock with the given title
 * whose body is either the empty label or a horizontally scrolling row of tracks.
 */
@Composable
private fun CollectionHorizontalBlock(
    title: String,
    emptyLabel: String,
    data: List<Track>?,
    playingTrackId: String?,
    hasMore: Boolean,
    trackClickListener: (Track) -> Unit,
    onMoreClickListener: () -> Unit,
) {
    // The more label is the shared "all" string used by every block on this tab.
    CommonBlock(
        title = title,
        hasMore = hasMore,
        moreButtonLabel = stringResource(id = R.string.all),
        onMoreClickListener = onMoreClickListener,
    ) {
        // Only null shows the empty label. A non-null empty list takes the other branch and
        // produces a row with no items.
        if (data == null) {
            EmptyLabel(emptyLabel)
        } else {
            // LazyRow composes only the visible tracks. The content padding keeps the first and
            // last cards away from the edges while still letting items scroll through it, and
            // spacedBy puts paddingCommonSize between neighbours. The item content comes from
            // CollectionTabScreenCollectionHorizontalBlockClosure1x1, built from the list, the
            // playing id and the click listener.
            LazyRow(
                contentPadding = PaddingValues(
                    start = paddingCommonSize,
                    top = paddingCommonSize,
                    end = paddingCommonSize,
                    bottom = 18.dp,
                ),
                horizontalArrangement = Arrangement.spacedBy(paddingCommonSize),
                content = CollectionTabScreenCollectionHorizontalBlockClosure1x1(
                    data,
                    playingTrackId,
                    trackClickListener,
                ),
            )
        }
    }
}

/**
 * Recently listened tracks, shown as a vertical list of rows that each have their own more action.
 */
@Composable
private fun ListenedBlock(
    block: CollectionContentBlock?,
    playingTrackId: String?,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    onMoreClickListener: () -> Unit,
) {
    // Here hasMore comes from the block's own flag rather than from the size of its items, and it
    // is false when the block is null.
    CommonBlock(
        title = stringResource(id = R.string.collection_listened_title),
        hasMore = block?.hasMore ?: false,
        moreButtonLabel = stringResource(id = R.string.all),
        onMoreClickListener = onMoreClickListener,
    ) {
        // Null items show the empty label; an empty list yields an empty, padded column.
        val items = block?.items
        if (items == null) {
            EmptyLabel(stringResource(id = R.string.collection_saved_empty))
        } else {
            // A plain Column composes every track at once. It sits inside the parent
            // verticalScroll, which measures with unbounded height, and a vertically scrolling
            // lazy list does not accept that constraint.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = paddingCommonSize,
                        bottom = paddingBigSize,
                    ),
            ) {
                // Each MelodyItem is marked as playing when its id equals playingTrackId. It gets
                // two click lambdas bound to this track, one for the row and one for its more
                // action.
                items.forEach { track ->
                    MelodyItem(
                        track.title,
                        track.artist.title,
                        track.coverUrl,
                        playingTrackId == track.id,
                        track.addedToFavorite,
                        track.savedOffline,
                        track.savingOffline,
                        CollectionTabScreenListenedBlockClosure1x1x1x1(trackClickListener, track),
                        CollectionTabScreenListenedBlockClosure1x1x1x2(trackMoreClickListener, track),
                    )
                }
            }
        }
    }
}

/**
 * Placeholder text in the secondary text color, shown when a block has no items. Its size comes
 * from the text_base dimension resource converted to sp.
 */
@Composable
private fun EmptyLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingCommonSize),
        color = Configuration.colors.textSecondary,
        style = TextStyle(
            fontSize = spFromDimens(R.dimen.text_base),
            fontWeight = FontWeight.Medium,
            fontFamily = RobotoFamily,
        ),
    )
}

/**
 * Public compact header: an optional title at the given alpha over a transparent background, with
 * search and profile icons in a trailing Row. The defaults, no title and alpha 0, give a header
 * that shows only the icons.
 */
@Composable
fun ShortHeader(
    searchClickListener: () -> Unit,
    profileClickListener: () -> Unit,
    title: String? = null,
    titleAlpha: Float = 0f,
) {
    ShortPageHeader(
        title = title,
        titleAlpha = titleAlpha,
        backgroundColor = colorTransparent,
    ) {
        // Top and end padding offset the icons from the header's edge, and search is placed before
        // profile.
        Row(
            modifier = Modifier.padding(
                top = paddingSmallSize,
                end = paddingExtraSmallSize,
            ),
        ) {
            BaseBigIcon(
                iconRes = R.drawable.ic_search,
                clickListener = searchClickListener,
            )
            BaseBigIcon(
                iconRes = R.drawable.ic_profile,
                clickListener = profileClickListener,
            )
        }
    }
}

/**
 * Header for the non-loaded layouts: the icon-only short header followed by the full-size title.
 * No scroll state exists here, so nothing fades the title.
 */
@Composable
private fun NonScrollableHeader(
    searchClickListener: () -> Unit,
    profileClickListener: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        ShortHeader(
            searchClickListener = searchClickListener,
            profileClickListener = profileClickListener,
        )
        WideScrollablePageTitle(
            title = stringResource(id = R.string.collection_title),
        )
    }
}
