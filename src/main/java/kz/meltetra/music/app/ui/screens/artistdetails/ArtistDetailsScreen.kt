/*
 * Shows an artist page: a fixed short header above a scrolling column with the artist card, action
 * subheader, tracks, albums and genres. ArtistDetailsScreen turns the view model's LiveData into
 * Compose state and works out which track is playing. It passes plain values and view model method
 * references to the private content. The content shares one scroll state between the header
 * title's alpha and the scrolling column.
 */
package kz.meltetra.music.app.ui.screens.artistdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.AlbumsSection
import kz.meltetra.music.app.ui.screens.AsyncImageWithPlaceholder
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.GenresSection
import kz.meltetra.music.app.ui.screens.PageSubHeader
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.TracksSection
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.observeListAsState
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track

/**
 * Side of the round artist image in Header.
 */
private val imageSize = 100.dp

@Composable
fun ArtistDetailsScreen(
    artistId: String,
    viewModel: ArtistDetailsViewModel = viewModel(factory = viewModelFactory),
    state: ArtistDetailsState = rememberArtistDetailsState(artistId, viewModel)
) {
    // Values observed without an initial argument stay null until the LiveData emits, so artist,
    // albums, genres and playItem start as null. tracksMore and isPlaying start as false.
    val artist = viewModel.artistData.observeAsState()
    val tracks = viewModel.tracksData.observeListAsState()
    val tracksMore = viewModel.tracksMoreData.observeAsState(false)
    val albums = viewModel.albumsData.observeAsState()
    val genres = viewModel.genresData.observeAsState()
    val playItem = viewModel.playItemData.observeAsState()
    val isPlaying = viewModel.playingData.observeAsState(false)
    // Only the id of an item that is playing is passed on. With item "42" loaded but paused,
    // playItemId is null and the content gets no playing id.
    val playItemId = playItem.value?.let { if (isPlaying.value) it.id else null }

    // Calls onScreenShown once on entry and onScreenDisposed once on exit. A recomposition never
    // restarts the effect.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        onDispose { viewModel.onScreenDisposed() }
    }

    ArtistDetailsScreenContent(
        viewModel, artist.value, tracks.value, playItemId, tracksMore.value, albums.value, genres.value,
        viewModel::onTrackClicked, viewModel::onTrackMoreClicked, viewModel::onTracksMoreClicked,
        viewModel::onAlbumClicked, viewModel::onGenreClicked,
        viewModel::onBackClicked, viewModel::onShuffleClicked, viewModel::onMoreClicked
    )
}

@Composable
private fun ArtistDetailsScreenContent(
    model: ArtistDetailsViewModel,
    artist: Artist?,
    tracks: List<Track>?,
    currentPlayingId: String?,
    showMoreTracks: Boolean,
    albums: List<Album>?,
    genres: List<Genre>?,
    onTrackClicked: (Track) -> Unit,
    onTrackMoreClicked: (Track) -> Unit,
    onMoreTracksClicked: () -> Unit,
    onAlbumClicked: (Album) -> Unit,
    onGenreClicked: (Genre) -> Unit,
    onBackClicked: () -> Unit,
    onShuffleClicked: () -> Unit,
    onMoreClicked: () -> Unit
) {
    // ScreenWithBottomPanel receives the view model itself and supplies the top and bottom insets
    // used below.
    ScreenWithBottomPanel(model) { paddingTop, paddingBottom ->
        Column(Modifier.fillMaxSize()) {
            // The title is empty until the artist arrives.
            val title = artist?.title ?: ""
            // Created outside the scrolling column so the header can read scrollState.value and
            // fade its title as the page scrolls.
            val scrollState = rememberScrollState()
            // Uses the same divider background as Header. The top inset is applied inside the
            // header rather than to the whole column.
            ShortPageHeader(
                title, onBackClicked, titleAlpha = calculateTitleAlpha(scrollState.value),
                backgroundColor = Configuration.colors.divider, topPadding = paddingTop
            )

            // weight(1f) gives the scrolling part all the height below the header, which keeps the
            // header fixed. The bottom padding comes after verticalScroll, so it belongs to the
            // scrolled content and the last section can scroll clear of the bottom inset.
            Column(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(bottom = paddingBottom)
            ) {
                Header(artist)
                PageSubHeader(onShuffleClicked, onMoreClicked)
                // Passes the all-tracks string as the more button title, together with
                // showMoreTracks and its click listener.
                TracksSection(
                    tracks, currentPlayingId, showMoreTracks, onTrackClicked, onTrackMoreClicked,
                    onMoreTracksClicked, moreButtonTitle = stringResource(R.string.artist_details_all_tracks)
                )
                AlbumsSection(albums, onAlbumClicked)
                GenresSection(genres, onGenreClicked, stringResource(R.string.artist_details_genres))
            }
        }
    }
}

@Composable
private fun Header(artist: Artist?) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(Configuration.colors.divider)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingCommonSize)
                .padding(bottom = paddingCommonSize),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // artist?.coverUrl is null until the artist loads. placeholderRes names the artist
            // placeholder drawable for the image.
            AsyncImageWithPlaceholder(
                artist?.coverUrl,
                Modifier
                    .size(imageSize)
                    .clip(CircleShape),
                placeholderRes = R.drawable.ic_artist_placeholder
            )
            Column(
                Modifier
                    .padding(start = paddingCommonSize)
                    .weight(1f)
            ) {
                Text(
                    artist?.title ?: "", Modifier.fillMaxWidth(), color = Configuration.colors.textPrimary,
                    style = h1
                )
                // The track count line is left out until the artist is known. tracksCount both
                // picks the plural form and fills in its number, so counts such as 1 and 5 can use
                // different wording.
                if (artist != null) {
                    Text(
                        pluralStringResource(R.plurals.tracks_with_number, artist.tracksCount, artist.tracksCount),
                        Modifier
                            .padding(top = paddingExtraSmallSize)
                            .fillMaxWidth(),
                        color = Configuration.colors.textSecondary, style = small
                    )
                }
            }
        }
    }
}
