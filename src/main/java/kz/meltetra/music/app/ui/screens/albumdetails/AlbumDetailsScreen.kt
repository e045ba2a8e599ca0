/*
 * Renders an album's detail page with Jetpack Compose. AlbumDetailsScreen collects LiveData from
 * AlbumDetailsViewModel (artist, album, other albums, tracks, genres, playback and favorites
 * state) and passes those snapshots, along with the view model's handler methods as callbacks, to
 * a stateless content composable. The content puts a short page header above one vertical scroll.
 * That scroll holds the cover and subtitle header, the shuffle and more controls, the numbered
 * track list, other albums and genres. Until data arrives, missing values fall back to empty text
 * or, for tracks, to no list at all.
 */
package kz.meltetra.music.app.ui.screens.albumdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.AlbumsSection
import kz.meltetra.music.app.ui.screens.AsyncImageWithPlaceholder
import kz.meltetra.music.app.ui.screens.BaseBigIcon
import kz.meltetra.music.app.ui.screens.Configuration.colors
import kz.meltetra.music.app.ui.screens.GenresSection
import kz.meltetra.music.app.ui.screens.GifImage
import kz.meltetra.music.app.ui.screens.PageSubHeader
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.SetupBaseViewModel
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.observeListAsState
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.cornerRadiusCommon
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.base
import kz.meltetra.music.app.ui.screens.RobotoFamily
import kz.meltetra.music.app.ui.screens.spFromDimens
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.paddingSemiSmallSize
import kz.meltetra.music.app.ui.screens.paddingSmallSize
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.underlinedBackground
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track

/**
 * Fixed cover size shared by the header image; the text column beside it takes whatever width
 * remains.
 */
private val imageSize = 100.dp
/**
 * Built once at file level so every recomposition reuses the same rounded clip for the cover.
 */
private val imageClipShape = RoundedCornerShape(cornerRadiusCommon)

/**
 * The default view model comes from viewModelFactory and is scoped to the current
 * ViewModelStoreOwner, so the same instance survives recomposition; the state default is computed
 * from artistId, albumId and that view model.
 */
@Composable
fun AlbumDetailsScreen(
    artistId: String,
    albumId: String,
    viewModel: AlbumDetailsViewModel = viewModel(factory = viewModelFactory),
    state: AlbumDetailsState = rememberAlbumDetailsState(artistId, albumId, viewModel),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {
    // Without an initial value, observeAsState yields null until the LiveData first emits, so
    // artist, album, albums and genres are nullable here and handled as such further down.
    val artist by viewModel.artistData.observeAsState()
    val album by viewModel.albumData.observeAsState()
    val albums by viewModel.albumsData.observeAsState()
    // Flags get an explicit false initial value so they are plain Booleans from the first frame.
    val albumsMore by viewModel.albumsMoreData.observeAsState(false)
    val tracks by viewModel.tracksData.observeListAsState()
    val genres by viewModel.genresData.observeAsState()

    val playItem by viewModel.playItemData.observeAsState()
    val playing by viewModel.playingData.observeAsState(false)
    val allInFavorites by viewModel.allInFavoritesData.observeAsState(false)
    SetupBaseViewModel(viewModel, lifecycleOwner)

    // playingTrackId is set to the current item's id only while playback is active, so a paused
    // item shows its number rather than the equalizer animation.
    AlbumDetailsScreenContent(
        viewModel = viewModel,
        artist = artist,
        album = album,
        albums = albums,
        albumsMore = albumsMore,
        tracks = tracks,
        playingTrackId = if (playing) playItem?.id else null,
        genres = genres,
        allInFavorites = allInFavorites,
        onAlbumClick = viewModel::onAlbumClicked,
        onMoreAlbumsClick = viewModel::onAlbumsMoreClicked,
        onTrackClick = viewModel::onTrackClicked,
        onTrackMoreClick = viewModel::onTrackMoreClicked,
        onGenreClick = viewModel::onGenreClicked,
        onBackClick = viewModel::onBackClicked,
        onShuffleClick = viewModel::onShuffleClicked,
        onMoreClick = viewModel::onMoreClicked,
    )
}

@Composable
private fun AlbumDetailsScreenContent(
    viewModel: AlbumDetailsViewModel,
    artist: Artist?,
    album: Album?,
    albums: List<Album>?,
    albumsMore: Boolean,
    tracks: List<Track>?,
    playingTrackId: String?,
    genres: List<Genre>?,
    allInFavorites: Boolean,
    onAlbumClick: (Album) -> Unit,
    onMoreAlbumsClick: () -> Unit,
    onTrackClick: (Track) -> Unit,
    onTrackMoreClick: (Track) -> Unit,
    onGenreClick: (Genre) -> Unit,
    onBackClick: () -> Unit,
    onShuffleClick: () -> Unit,
    onMoreClick: () -> Unit,
) {
    // The panel supplies the top inset, which goes to the fixed header, and the bottom inset,
    // which is added inside the scrolling content so the last section can scroll clear of the
    // bottom panel.
    ScreenWithBottomPanel(viewModel) { topPadding, bottomPadding ->
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // One scroll state is shared by the header's title alpha and the scrolling column, so
            // the header title fades according to how far the content has scrolled.
            val scrollState = rememberScrollState()
            // Stays empty until the album emits.
            val title = album?.title ?: ""
            ShortPageHeader(
                title = title,
                titleAlpha = calculateTitleAlpha(scrollState.value),
                backgroundColor = colors.divider,
                topPadding = topPadding,
                backClickListener = onBackClick,
            )

            // weight(1f) gives the column the height left under the header, which bounds
            // verticalScroll; padding placed after verticalScroll pads the scrolled content rather
            // than the viewport.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(bottom = bottomPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Header(
                    artist = artist,
                    album = album,
                    genres = genres,
                )

                // Shuffle and more actions are passed straight through to the view model handlers
                // bound in AlbumDetailsScreen.
                PageSubHeader(
                    shuffleClickListener = onShuffleClick,
                    moreClickListener = onMoreClick,
                    moreIcon = when {
                        // A different more icon is shown when allInFavorites is true.
                        allInFavorites -> R.drawable.ic_selection_more
                        else -> R.drawable.ic_more
                    },
                )

                AlbumTracksSection(
                    tracks = tracks,
                    playingTrackId = playingTrackId,
                    trackClickListener = onTrackClick,
                    trackMoreClickListener = onTrackMoreClick,
                )

                // Other albums of the artist, with a more link driven by albumsMore.
                AlbumsSection(
                    albums = albums,
                    itemClickListener = onAlbumClick,
                    sectionTitle = stringResource(R.string.album_details_other_albums),
                    hasMore = albumsMore,
                    moreClickListener = onMoreAlbumsClick,
                )

                // The genre section reuses the artist details string resource for its title.
                GenresSection(
                    genres = genres,
                    itemClickListener = onGenreClick,
                    sectionTitle = stringResource(R.string.artist_details_genres),
                )
            }
        }
    }
}

@Composable
private fun Header(
    artist: Artist?,
    album: Album?,
    genres: List<Genre>?,
) {
    // The background is applied before the padding, so the divider color also fills the padded
    // area and matches the ShortPageHeader background above it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.divider)
            .padding(horizontal = paddingCommonSize)
            .padding(bottom = paddingCommonSize),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty URL is passed while the album is null; what is drawn then is left to
        // AsyncImageWithPlaceholder.
        AsyncImageWithPlaceholder(
            modifier = Modifier
                .size(imageSize)
                .clip(imageClipShape),
            imageUrl = album?.coverUrl ?: "",
        )

        // weight(1f) lets the text column take the row width left after the cover and start
        // padding.
        Column(
            modifier = Modifier
                .padding(start = paddingCommonSize)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = album?.title ?: "",
                color = colors.textPrimary,
                style = h1,
            )

            Text(
                modifier = Modifier
                    .padding(top = paddingExtraSmallSize)
                    .fillMaxWidth(),
                text = getSubtitle(artist, album, genres),
                color = colors.textSecondary,
                style = small,
            )
        }
    }
}

@Composable
private fun getSubtitle(
    artist: Artist?,
    album: Album?,
    genres: List<Genre>?,
): String {
    // Until both artist and album have emitted, the subtitle is blank rather than partial.
    if (album == null || artist == null) return ""

    // The count is passed twice: once to pick the plural form and once as the format argument.
    val tracksCount = pluralStringResource(
        R.plurals.tracks_with_number,
        album.tracksCount,
        album.tracksCount
    )

    // Only the first genre is shown; with null or no genres, that segment and its separator are
    // dropped.
    return if (!genres.isNullOrEmpty()) {
        val genreTitle = genres.first().title
        "${artist.title}\n${album.year} ⋅ $genreTitle ⋅ $tracksCount"
    } else {
        "${artist.title}\n${album.year} ⋅ $tracksCount"
    }
}

@Composable
fun AlbumTracksSection(
    tracks: List<Track>?,
    playingTrackId: String?,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
) {
    // Null and empty lists both render nothing, including the section padding.
    if (!tracks.isNullOrEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = paddingBigSize,
                    bottom = paddingCommonSize
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The displayed number is the 1-based position in the list (index 0 shows "1"), not a
            // field of the track.
            tracks.forEachIndexed { index, track ->
                AlbumTrackItem(
                    number = index + 1,
                    melody = track,
                    isPlaying = playingTrackId == track.id,
                    savedOffline = track.savedOffline,
                    savingOffline = track.savingOffline,
                    clickListener = { trackClickListener(track) },
                    moreClickListener = { trackMoreClickListener(track) },
                )
            }
        }
    }
}

@Composable
fun AlbumTrackItem(
    number: Int,
    melody: Track,
    isPlaying: Boolean,
    savedOffline: Boolean,
    savingOffline: Boolean,
    clickListener: () -> Unit,
    moreClickListener: () -> Unit,
) {
    // The height is fixed at 48dp, and clickable comes before the padding, so the whole row,
    // including its start padding, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = clickListener)
            .padding(start = paddingCommonSize),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 32dp slot keeps the titles aligned whether the slot shows a number or the
        // equalizer animation.
        Box(
            modifier = Modifier
                .width(32.dp)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center,
        ) {
            // The playing row swaps its number for the animated equalizer.
            if (isPlaying) {
                GifImage(
                    resId = R.drawable.gif_equalizer,
                    modifier = Modifier
                        .size(8.dp)
                        .align(Alignment.Center),
                    tint = colors.accent
                )
            } else {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = number.toString(),
                    color = colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontFamily = RobotoFamily,
                        fontWeight = FontWeight.Medium,
                        fontSize = spFromDimens(R.dimen.text_base),
                    ),

                    )
            }
        }

        // The underline is drawn only on this inner row, so it starts after the number slot.
        Row(
            modifier = Modifier
                .padding(start = 1.dp)
                .fillMaxHeight()
                .weight(1f)
                .underlinedBackground(colors.divider),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) makes the title shrink and ellipsize to one line, so the indicators and
            // the more button always keep their space.
            Text(
                modifier = Modifier
                    .weight(1f),
                text = melody.title,
                color = colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = base,
            )

            // The leading gap appears only if at least one indicator will be drawn.
            if (savedOffline || savingOffline || melody.addedToFavorite) {
                Spacer(Modifier.width(paddingSemiSmallSize))

                // Saved takes precedence: if both savedOffline and savingOffline are true, only
                // the saved icon appears.
                if (savedOffline) {
                    Icon(
                        painter = painterResource(R.drawable.ic_saved),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = colors.textSecondary,
                    )
                } else if (savingOffline) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(16.dp)
                            .padding(0.dp),
                        color = colors.accent,
                        strokeWidth = 2.dp,
                    )
                }

                // The small gap is inserted only when an offline indicator and the favorite icon
                // appear together.
                if (savedOffline || savingOffline) {
                    if (melody.addedToFavorite) {
                        Spacer(Modifier.width(paddingSmallSize))
                    }
                }

                if (melody.addedToFavorite) {
                    Icon(
                        painter = painterResource(R.drawable.ic_in_favorite),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = colors.textSecondary,
                    )
                }
            }

            // This gap before the more button is always present, even when there are no
            // indicators.
            Spacer(Modifier.width(paddingSemiSmallSize))

            // clickable is applied after the end padding, so the padding itself is not part of the
            // tap target.
            BaseBigIcon(
                iconRes = R.drawable.ic_more,
                modifier = Modifier
                    .padding(end = paddingExtraSmallSize)
                    .clickable(onClick = moreClickListener),
                tint = colors.textSecondary,
            )
        }
    }
}
