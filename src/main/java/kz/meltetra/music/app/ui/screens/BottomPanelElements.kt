/*
 * Bottom-of-screen scaffolding for the music screens, built from the player ViewModel's state.
 * Each screen wrapper reads the system-bar insets and four LiveData streams from
 * BasePlayerViewModel, then calls the caller's content lambda with the top inset and the total
 * height the bottom panel will cover. It then draws the panel over that content, aligned to the
 * bottom. The panel stacks a mini player, shown only while a track is loaded, above an optional
 * tab bar whose tab order comes from navigationItems. ViewModel callbacks are passed straight
 * down, so taps and swipes in the panel go back to the ViewModel without any state kept here.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kz.meltetra.music.app.R
import kz.meltetra.music.domain.entity.Track

/**
 * Tab order is set by list position: the index of an entry is both the value compared with
 * selectedItem and the value handed to the click listener, so reordering entries changes which
 * index means which tab.
 */
val navigationItems = listOf(
    BottomNavigationItem(R.drawable.ic_tab_main, R.drawable.ic_tab_main_active, R.string.tab_main),
    BottomNavigationItem(R.drawable.ic_tab_collection, R.drawable.ic_tab_collection_active, R.string.tab_collection),
    BottomNavigationItem(R.drawable.ic_tab_streams, R.drawable.ic_tab_streams_active, R.string.tab_streams),
    BottomNavigationItem(R.drawable.ic_tab_catalogue, R.drawable.ic_tab_catalogue_active, R.string.tab_catalogue)
)

@Composable
fun ScreenWithBottomPanelAndNavigation(
    selectedItem: Int,
    viewModel: BasePlayerViewModel,
    navigationItemClickListener: (Int) -> Unit,
    screenContent: @Composable BoxScope.(
        topPadding: Dp,
        bottomPadding: Dp
    ) -> Unit
) {
    // observeAsState without an initial value starts as null, so the mini player and its extra
    // padding stay hidden until the ViewModel posts a track.
    val track by viewModel.playItemData.observeAsState()
    val playing by viewModel.playingData.observeAsState(false)
    val inFavorite by viewModel.playItemFavoriteData.observeAsState(false)
    val nextActive by viewModel.nextActiveData.observeAsState(false)
    Box(Modifier.fillMaxSize()) {
        val navigationHeight = dimensionResource(R.dimen.bottom_navigation_height)
        val playerHeight = dimensionResource(R.dimen.bottom_player_height)

        // Only the top and bottom system-bar insets are taken; side insets are ignored and left
        // for the content to handle.
        val (topPadding, bottomPadding) = WindowInsets.systemBars.only(
            WindowInsetsSides.Bottom + WindowInsetsSides.Top
        ).asPaddingValues().let { it.calculateTopPadding() to it.calculateBottomPadding() }
        // Content is composed before the panel in the Box, so the panel draws on top of it. The
        // bottom padding tells the content how much is hidden: with, say, a 24dp bar inset, a 56dp
        // tab bar and a 64dp player, it gets 144dp, or 80dp when no track is loaded.
        screenContent(
            topPadding, bottomPadding + navigationHeight + if (track == null) {
                0.dp
            } else {
                playerHeight
            }
        )
        // The inset is passed down rather than applied here so the panel's own background extends
        // behind the system navigation bar.
        BottomPanelWithNavigation(
            selectedItem = selectedItem,
            currentTrack = track,
            playing = playing,
            inFavorite = inFavorite,
            nextActive = nextActive,
            bottomInset = bottomPadding,
            playClicked = viewModel::onPlayClicked,
            nextClicked = viewModel::onNextClicked,
            favoriteClicked = viewModel::onFavoriteClicked,
            tabClicked = viewModel::onPlayerTabClicked,
            navigationItemClickListener,
            Modifier.align(Alignment.BottomEnd)
        )
    }
}

@Composable
fun BottomPanelWithNavigation(
    selectedItem: Int,
    currentTrack: Track?,
    playing: Boolean,
    inFavorite: Boolean,
    nextActive: Boolean,
    bottomInset: Dp,
    playClicked: (playing: Boolean) -> Unit,
    nextClicked: () -> Unit,
    favoriteClicked: () -> Unit,
    tabClicked: () -> Unit,
    navigationItemClickListener: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Background is applied before the bottom padding, so the coloured rounded shape also fills
    // the inset area below the tabs.
    Column(
        modifier = modifier
            .background(
                color = colorBottomPanelBackground,
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            )
            .padding(bottom = bottomInset)
    ) {
        // With no current track, only the tab bar is shown and the panel shrinks to the navigation
        // height plus the inset.
        currentTrack?.let {
            BottomPlayer(
                it,
                playing,
                inFavorite,
                nextActive,
                playClicked,
                nextClicked,
                favoriteClicked,
                tabClicked
            )
        }
        BottomNavigation(selectedItem, navigationItemClickListener)
    }
}

/**
 * Draws one item per entry of navigationItems; a selectedItem outside their index range leaves
 * every tab in the unselected style.
 */
@Composable
fun BottomNavigation(
    selectedItem: Int,
    itemClickListener: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.bottom_navigation_height))
    ) {
        // The click lambda captures each loop index, so the listener receives the tab's position
        // rather than the item itself.
        navigationItems.forEachIndexed { index, item ->
            BottomNavigationItem(
                bottomNavigationItem = item,
                selected = index == selectedItem,
                clickListener = { itemClickListener(index) }
            )
        }
    }
}

/**
 * A selected tab differs from the others in three ways: it uses the active icon resource, full
 * opacity instead of half, and a medium font weight. Icon and label share the same tint colour in
 * both states.
 */
@Composable
fun RowScope.BottomNavigationItem(
    bottomNavigationItem: BottomNavigationItem,
    selected: Boolean,
    clickListener: () -> Unit
) {
    val iconRes = if (selected) {
        bottomNavigationItem.selectedIconRes
    } else {
        bottomNavigationItem.iconRes
    }
    // weight(1f) on every item splits the row width equally among the tabs. The alpha is applied
    // to the whole column, dimming the icon and the label together.
    Column(
        Modifier
            .fillMaxHeight()
            .weight(1f)
            .clickable(onClick = clickListener)
            .alpha(
                if (selected) {
                    1f
                } else {
                    0.5f
                }
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.size(25.dp),
            tint = Configuration.colors.bottomNavigationItem
        )
        Text(
            text = stringResource(bottomNavigationItem.nameRes),
            modifier = Modifier.padding(top = 2.dp),
            style = TextStyle(
                color = Configuration.colors.bottomNavigationItem,
                fontSize = spFromDimens(R.dimen.bottom_navigation_text_size),
                fontWeight = if (selected) {
                    FontWeight.Medium
                } else {
                    FontWeight.Normal
                },
                fontFamily = RobotoFamily
            )
        )
    }
}

/**
 * Same layout as the navigation variant but without tabs: the content's bottom padding is only the
 * player height, when a track is loaded, plus the bar inset.
 */
@Composable
fun ScreenWithBottomPanel(
    viewModel: BasePlayerViewModel,
    screenContent: @Composable BoxScope.(
        topPadding: Dp,
        bottomPadding: Dp
    ) -> Unit
) {
    val track by viewModel.playItemData.observeAsState()
    val playing by viewModel.playingData.observeAsState(false)
    val inFavorite by viewModel.playItemFavoriteData.observeAsState(false)
    val nextActive by viewModel.nextActiveData.observeAsState(false)
    Box(Modifier.fillMaxSize()) {
        val playerHeight = dimensionResource(R.dimen.bottom_player_height)
        val (topPadding, bottomPadding) = WindowInsets.systemBars.only(
            WindowInsetsSides.Bottom + WindowInsetsSides.Top
        ).asPaddingValues().let { it.calculateTopPadding() to it.calculateBottomPadding() }
        screenContent(
            topPadding, if (track == null) {
                0.dp
            } else {
                playerHeight
            } + bottomPadding
        )
        // The panel is still placed unconditionally; BottomPanel itself decides to draw nothing
        // when the track is null.
        BottomPanel(
            currentTrack = track,
            playing = playing,
            inFavorite = inFavorite,
            nextActive = nextActive,
            bottomPadding = bottomPadding,
            playClicked = viewModel::onPlayClicked,
            nextClicked = viewModel::onNextClicked,
            favoriteClicked = viewModel::onFavoriteClicked,
            tabClicked = viewModel::onPlayerTabClicked,
            Modifier.align(Alignment.BottomEnd)
        )
    }
}

@Composable
fun BottomPanel(
    currentTrack: Track?,
    playing: Boolean,
    inFavorite: Boolean,
    nextActive: Boolean,
    bottomPadding: Dp,
    playClicked: (playing: Boolean) -> Unit,
    nextClicked: () -> Unit,
    favoriteClicked: () -> Unit,
    tabClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Returning before the Column means no background and no inset padding are drawn when no track
    // is loaded, matching the zero player height reported to the content.
    currentTrack ?: return
    Column(
        modifier = modifier
            .background(
                color = colorBottomPanelBackground,
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            )
            .padding(bottom = bottomPadding)
    ) {
        BottomPlayer(
            currentTrack,
            playing,
            inFavorite,
            nextActive,
            playClicked,
            nextClicked,
            favoriteClicked,
            tabClicked
        )
    }
}

@Composable
private fun BottomPlayer(
    track: Track,
    playing: Boolean,
    inFavorite: Boolean,
    nextActive: Boolean,
    playClicked: (playing: Boolean) -> Unit,
    nextClicked: () -> Unit,
    favoriteClicked: () -> Unit,
    tabClicked: () -> Unit
) {
    // Running vertical drag total for the current gesture; in Compose y grows downward, so a
    // negative total means the finger moved up overall.
    var offset by remember { mutableFloatStateOf(0F) }
    Row(
        Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.bottom_player_height))
            .clickable(onClick = tabClicked)
            .pointerInput(Unit) {
                // Swiping the panel up opens the player
                detectVerticalDragGestures(
                    onDragStart = { offset = 0F },
                    onDragEnd = {
                        if (offset < 0F) {
                            // A net upward swipe opens the player just like a tap does. A net
                            // downward swipe, or one that returns to its start, does nothing. The
                            // total is cleared both at drag start and at drag end so gestures
                            // never add up.
                            tabClicked()
                        }
                        offset = 0F
                    },
                    onVerticalDrag = { _, dragAmount -> offset += dragAmount }
                )
            }
            .padding(horizontal = paddingSemiSmallSize),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The cover is fixed at 40dp with rounded corners so a long title can never resize the
        // row.
        AsyncImageWithPlaceholder(
            track.coverUrl,
            Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(4.dp))
        )
        // weight(1f) lets the text column take whatever width the three icons leave, and the
        // single-line ellipsis keeps long titles and artist names within that width.
        Column(
            Modifier
                .weight(1f)
                .padding(start = paddingSmallSize)
        ) {
            Text(
                track.title,
                color = Configuration.colors.backgroundDependedTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = h3
            )
            Text(
                track.artist.title,
                color = Configuration.colors.backgroundDependedTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = small
            )
        }
        // The current playing flag is handed back on click, so the ViewModel gets the state the
        // user saw and can decide whether to pause or resume. The x offset shifts the button
        // right, towards the next button.
        BaseBigIcon(
            if (playing) {
                R.drawable.ic_pause_panel
            } else {
                R.drawable.ic_play_panel
            },
            Modifier.offset(x = paddingSmallSize * 2),
            tint = Configuration.colors.backgroundDependedTextColor,
            clickListener = { playClicked(playing) }
        )
        // When next is inactive the icon is dimmed to 40% and passed no click listener instead of
        // a listener that checks the flag.
        BaseBigIcon(
            R.drawable.ic_next_panel,
            Modifier
                .offset(x = paddingSmallSize)
                .alpha(
                    if (nextActive) {
                        1f
                    } else {
                        0.4f
                    }
                ),
            tint = Configuration.colors.backgroundDependedTextColor,
            clickListener = if (nextActive) {
                nextClicked
            } else {
                null
            }
        )
        // A filled star means the track is in favourites. The click only reports the tap; the icon
        // changes once the ViewModel updates the favourite state.
        BaseBigIcon(
            if (inFavorite) {
                R.drawable.ic_star_filled
            } else {
                R.drawable.ic_star
            },
            Modifier.padding(end = paddingSmallSize),
            tint = Configuration.colors.backgroundDependedTextColor,
            clickListener = favoriteClicked
        )
    }
}

/**
 * For screens with no player or tabs: the content gets only the raw system-bar insets as its top
 * and bottom padding.
 */
@Composable
fun SimpleScreen(
    screenContent: @Composable BoxScope.(
        topPadding: Dp,
        bottomPadding: Dp
    ) -> Unit
) {
    Box(Modifier.fillMaxSize()) {
        val (topPadding, bottomPadding) = WindowInsets.systemBars.only(
            WindowInsetsSides.Bottom + WindowInsetsSides.Top
        ).asPaddingValues().let { it.calculateTopPadding() to it.calculateBottomPadding() }
        screenContent(topPadding, bottomPadding)
    }
}
