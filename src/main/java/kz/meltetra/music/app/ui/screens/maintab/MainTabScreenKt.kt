/*
 * Builds the main tab screen with Jetpack Compose. MainTabScreen reads each banner's LiveData from
 * MainTabViewModel and reduces the playback state to a single playing track id. It passes these
 * values, together with method references on the view model, down to MainTabScreenContent. The
 * content places a fixed top bar above a scrolling column of sections, all inside the shared
 * bottom-navigation scaffold. Taps flow back up as callbacks into the view model, and the view
 * model's LiveData also decides when the notification permission prompt is launched.
 */
package kz.meltetra.music.app.ui.screens.maintab

import android.Manifest.permission.POST_NOTIFICATIONS
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanelAndNavigation
import kz.meltetra.music.app.ui.screens.SetupBaseViewModel
import kz.meltetra.music.app.ui.screens.h2
import kz.meltetra.music.app.ui.screens.iconCommonSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingSemiSmallSize
import kz.meltetra.music.app.ui.screens.paddingSmallSize
import kz.meltetra.music.app.ui.screens.RobotoFamily
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.spFromDimens
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track

@Composable
fun MainTabScreen(
    viewModel: MainTabViewModel = viewModel(factory = viewModelFactory),
    state: MainTabState = rememberMainTabState(viewModel),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {
    // Each banner starts from its create...InitialState value until its LiveData emits, so the
    // content always gets a non-null state. Both track banners share
    // createTracksBannerInitialState.
    val topBannerState by viewModel.topBannerStateData.observeAsState(createTopBannerInitialState())
    val selectionsBannerState by viewModel.selectionsBannerStateData.observeAsState(createSelectionsBannerInitialState())
    val newTracksBannerState by viewModel.newTracksBannerStateData.observeAsState(createTracksBannerInitialState())
    val flowsBannerState by viewModel.flowsBannerStateData.observeAsState(createFlowsBannerInitialState())
    val topTracksBannerState by viewModel.topTracksBannerStateData.observeAsState(createTracksBannerInitialState())
    val genresBannerState by viewModel.genresBannerStateData.observeAsState(createGenresBannerInitialState())
    val playItem by viewModel.playItemData.observeAsState()
    val playing by viewModel.playingData.observeAsState(false)
    // The id is passed down only while playback is active. For example, a play item with id "42"
    // and playing false yields null, so no track row receives an id to match.
    val playItemId = if (playing) playItem?.id else null

    val showNotificationPermission by viewModel.showNotificationPermissionData.observeAsState(false)
    // The boolean result of the request is not read. Granted and denied both lead to the same
    // onRequestPermissionHidden call.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.onRequestPermissionHidden()
    }
    // SideEffect runs after each successful composition rather than during it. So the launch is
    // repeated on every recomposition for as long as showNotificationPermission stays true.
    if (showNotificationPermission) {
        SideEffect {
            launcher.launch(POST_NOTIFICATIONS)
        }
    }

    SetupBaseViewModel(viewModel, lifecycleOwner)
    // Listeners are passed as bound method references, so each tap goes straight to the matching
    // view model method. The view model itself is also passed, because the scaffold takes it.
    MainTabScreenContent(
        viewModel,
        topBannerState,
        selectionsBannerState,
        newTracksBannerState,
        flowsBannerState,
        topTracksBannerState,
        genresBannerState,
        playItemId,
        searchClickListener = viewModel::onSearchClicked,
        profileClickListener = viewModel::onProfileClicked,
        topBannerClickListener = viewModel::onTopBannerClicked,
        selectionItemClickListener = viewModel::onSelectionItemClicked,
        selectionMoreClickListener = viewModel::onSelectionsMoreClicked,
        newMelodyClickListener = viewModel::onNewMelodyClicked,
        newMelodiesMoreClickListener = viewModel::onNewMelodiesMoreClicked,
        flowItemClickListener = viewModel::onFlowItemClicked,
        flowsMoreClickListener = viewModel::onFlowsMoreClicked,
        topMelodyClickListener = viewModel::onTopMelodyClicked,
        topMelodiesMoreClickListener = viewModel::onTopMelodiesMoreClicked,
        genreClickListener = viewModel::onGenreClicked,
        genresMoreClickListener = viewModel::onGenresMoreClicked,
        navigationItemClickListener = viewModel::navigateToTab,
        rbtBannerClickListener = viewModel::onRbtBannerClicked
    )
}

/**
 * Holds no state of its own apart from the scroll position. Everything it shows arrives through
 * its parameters, and every user action leaves through the listener lambdas.
 */
@Composable
fun MainTabScreenContent(
    viewModel: MainTabViewModel,
    topBannerState: TopBannerState,
    selectionsState: SelectionsBannerState,
    newMelodiesState: TracksBannerState,
    flowsState: FlowsBannerState,
    topMelodiesState: TracksBannerState,
    genresState: GenresBannerState,
    playingTrackId: String?,
    searchClickListener: () -> Unit,
    profileClickListener: () -> Unit,
    topBannerClickListener: () -> Unit,
    selectionItemClickListener: (item: Selection) -> Unit,
    selectionMoreClickListener: () -> Unit,
    newMelodyClickListener: (melody: Track) -> Unit,
    newMelodiesMoreClickListener: () -> Unit,
    flowItemClickListener: (item: Flow) -> Unit,
    flowsMoreClickListener: () -> Unit,
    topMelodyClickListener: (melody: Track) -> Unit,
    topMelodiesMoreClickListener: () -> Unit,
    genreClickListener: (genre: Genre) -> Unit,
    genresMoreClickListener: () -> Unit,
    navigationItemClickListener: (id: Int) -> Unit,
    rbtBannerClickListener: () -> Unit
) = ScreenWithBottomPanelAndNavigation(
    selectedItem = 0,
    viewModel = viewModel,
    navigationItemClickListener = remember(navigationItemClickListener) {
        { id ->
            if (id != 0) {
                // Id 0 is this screen's own tab, matching selectedItem = 0, so tapping it again is
                // swallowed. Only other ids reach the caller. The remember key keeps the same
                // wrapper lambda across recompositions until the listener itself changes.
                navigationItemClickListener(id)
            }
        }
    }
) { statusPadding, navigationPadding ->
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(top = statusPadding))
    {
        // The top bar sits outside the scrolling column, so it stays in place while the sections
        // scroll.
        MainTabTopBar(
            searchClickListener,
            profileClickListener
        )
        // weight(1f) gives the scroll area all the height left under the 72dp bar. The bottom
        // padding comes after verticalScroll, so it is applied inside the scrolled content. This
        // lets the last section scroll clear of the navigation panel instead of shrinking the
        // viewport.
        Column(
            modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(rememberScrollState())
            .padding(bottom = navigationPadding))
        {
            TopBanner(
                topBannerState,
                topBannerClickListener
            )
            Selections(
                selectionsState,
                selectionItemClickListener,
                selectionMoreClickListener
            )
            // Both track sections receive the same playingTrackId, so a track that appears in both
            // lists can be matched in each.
            NewTracks(
                newMelodiesState,
                playingTrackId,
                newMelodyClickListener,
                newMelodiesMoreClickListener
            )
            // The ring-back banner needs no state, only a click listener. It sits between the new
            // and top track lists.
            RbtBanner(
                rbtBannerClickListener
            )
            TopTracks(
                topMelodiesState,
                playingTrackId,
                topMelodyClickListener,
                topMelodiesMoreClickListener
            )
            Flows(
                flowsState,
                flowItemClickListener,
                flowsMoreClickListener
            )
            Genres(
                genresState,
                genreClickListener,
                genresMoreClickListener
            )
        }
    }
}

@Composable
private fun MainTabTopBar(
    onSearchClicked: () -> Unit,
    onProfileClicked: () -> Unit
) = Row(modifier = Modifier
    .fillMaxWidth()
    .height(72.dp)
    .padding(horizontal = paddingCommonSize, vertical = paddingSmallSize),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically)
{
    // A 1000dp radius gives fully rounded ends, because a corner radius is capped at half the
    // shape's size. clickable comes after clip, so the ripple stays inside the pill. The padding
    // comes after clickable, so the whole pill, padding included, responds to taps.
    Row(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .clip(RoundedCornerShape(1000.dp))
            .background(Configuration.colors.divider)
            .clickable(onClick = onSearchClicked)
            .padding(start = 20.dp, end = paddingCommonSize),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically)
    {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = "",
            modifier = Modifier.size(iconCommonSize),
            tint = Configuration.colors.textSecondary
        )
        Text(
            text = stringResource(R.string.tab_main_search_tint),
            modifier = Modifier.padding(paddingCommonSize),
            color = Configuration.colors.textSecondary,
            style = TextStyle(
                fontSize = spFromDimens(R.dimen.text_base),
                fontWeight = FontWeight.Normal,
                fontFamily = RobotoFamily
            )
        )
    }
    // Puts a fixed gap between the search pill and the profile icon. The pill's weight then takes
    // whatever width remains.
    Spacer(modifier = Modifier.width(paddingCommonSize))
    // clickable follows size, so the touch target is just the icon's iconCommonSize square.
    Icon(
        painter = painterResource(R.drawable.ic_profile),
        contentDescription = "",
        modifier = Modifier
            .size(iconCommonSize)
            .clickable(onClick = onProfileClicked),
        tint = Configuration.colors.accent
    )
}

/**
 * Modifier order matters here. The first padding is a margin outside the clipped background. Clip,
 * background and clickable then shape the card, and the last padding insets the content. The 152dp
 * height includes the outer vertical padding, so the visible card is 152dp minus twice
 * paddingSmallSize.
 */
@Composable
private fun RbtBanner(
    onRbtBannerClicked: () -> Unit
) = Row(modifier = Modifier
    .fillMaxWidth()
    .height(152.dp)
    .padding(horizontal = paddingCommonSize, vertical = paddingSmallSize)
    .clip(RoundedCornerShape(12.dp))
    .background(Configuration.colors.rbtBannerBackground)
    .clickable(onClick = onRbtBannerClicked)
    .padding(horizontal = paddingCommonSize),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top)
{
    // weight(1f) gives the text column the width left after the image is measured. The end padding
    // keeps the text off the image.
    Column(modifier = Modifier
        .fillMaxHeight()
        .weight(1f)
        .padding(end = paddingCommonSize)
        .padding(vertical = paddingSemiSmallSize),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start)
    {
        // The title and the description below it both fill the column width, so long strings wrap
        // instead of pushing against the image.
        Text(
            text = stringResource(R.string.tab_main_rbt_banner_title),
            modifier = Modifier
                .fillMaxWidth(),
            color = Configuration.colors.textPrimary,
            style = h2
        )
        Text(
            text = stringResource(R.string.tab_main_rbt_banner_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingSmallSize),
            color = Configuration.colors.textPrimary,
            style = small
        )
    }
    // height(152.dp) respects the incoming constraints, so the image is limited to the card's
    // inner height. With top alignment and 6dp top padding, it sits just below the card's upper
    // edge.
    Image(
        painter = painterResource(R.drawable.img_rbt_banner),
        contentDescription = null,
        modifier = Modifier
            .height(152.dp)
            .padding(top = 6.dp)
    )
}
