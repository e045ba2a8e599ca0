/*
 * Shows a genre's details page: a header with cover and title, a shuffle and more row, then album,
 * track and artist sections. GenreDetailsScreen turns the view model's LiveData into Compose
 * state. It tells the view model when it is shown, then passes plain values and bound view-model
 * callbacks down to GenreDetailsScreenContent. That content composable shares one scroll state
 * between the collapsing top header and the scrolling body. Header draws the large genre banner at
 * the top of that body.
 */
package kz.meltetra.music.app.ui.screens.genredetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.AlbumsSection
import kz.meltetra.music.app.ui.screens.TracksSection
import kz.meltetra.music.app.ui.screens.ArtistsSection
import kz.meltetra.music.app.ui.screens.AsyncImageWithPlaceholder
import kz.meltetra.music.app.ui.screens.getGenreArtistsText
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.cornerRadiusCommon
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.observeListAsState
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.PageSubHeader
import kz.meltetra.music.app.ui.screens.calculateTitleAlpha
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track

/**
 * Side of the square genre cover in the header; the text column takes the rest of the row.
 */
private val imageSize = 100.dp
private val imageClipShape = RoundedCornerShape(cornerRadiusCommon)

@Composable
fun GenreDetailsScreen(genreId: String, viewModel: GenreDetailsViewModel = viewModel(factory = viewModelFactory),
                       state: GenreDetailsState = rememberGenreDetailsState(genreId, viewModel)) {
    // Sources observed without an initial value stay null until their LiveData first emits, and
    // each section receives that null.
    val genre = viewModel.genreData.observeAsState()
    val albums = viewModel.albumsData.observeAsState()
    // The "more" flags and the playing flag start as false, so those values are never null.
    val albumsMore = viewModel.albumsMoreData.observeAsState(false)
    val tracks = viewModel.tracksData.observeListAsState()
    val tracksMore = viewModel.tracksMoreData.observeAsState(false)
    val artists = viewModel.artistsData.observeAsState()
    val artistsMore = viewModel.artistsMoreData.observeAsState(false)
    val playItem = viewModel.playItemData.observeAsState()
    val isPlaying = viewModel.playingData.observeAsState(false)
    // Highlights a track only while playback is running. If item "t1" is loaded but paused,
    // playItemId is null and no row is marked as current.
    val playItemId = playItem.value?.let { if (isPlaying.value) it.id else null }

    // The key is a constant, so recomposition does not run this again; it runs once each time the
    // screen enters composition. The value of the last call is the disposal result that runs when
    // the screen leaves.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        GenreDetailsScreenGenreDetailsScreenInvokeInlinedOnDisposeClosure1x1(viewModel)
    }

    // Every event handler is a method reference bound to the same view model, so clicks go
    // straight back to it.
    GenreDetailsScreenContent(viewModel, genre.value, albums.value, albumsMore.value, tracks.value, playItemId, tracksMore.value,
        artists.value, artistsMore.value, viewModel::onAlbumClicked, viewModel::onMoreAlbumsClicked,
        viewModel::onTrackClicked, viewModel::onTrackMoreClicked, viewModel::onTracksMoreClicked, viewModel::onArtistClicked,
        viewModel::onBackClicked, viewModel::onShuffleClicked, viewModel::onMoreClicked, viewModel::onArtistsMoreClicked)
}

@Composable
private fun GenreDetailsScreenContent(model: GenreDetailsViewModel, genre: Genre?, albums: List<Album>?, showMoreAlbums: Boolean,
                                      tracks: List<Track>?, currentPlayingId: String?, showMoreTracks: Boolean, artists: List<Artist>?,
                                      showMoreArtists: Boolean,
                                      onAlbumClicked: (Album) -> Unit, onMoreAlbumsClicked: () -> Unit,
                                      onTrackClicked: (Track) -> Unit, onTrackMoreClicked: (Track) -> Unit,
                                      onMoreTracksClicked: () -> Unit, onArtistClicked: (Artist) -> Unit, onBackClicked: () -> Unit,
                                      onShuffleClicked: () -> Unit, onMoreClicked: () -> Unit, onMoreArtistsClicked: () -> Unit) {
    ScreenWithBottomPanel(model) { paddingTop, paddingBottom ->
        Column(Modifier.fillMaxSize()) {
            // Until the genre loads, the header shows an empty title rather than null.
            val title = genre?.title ?: ""
            // Created here so the short header and the scrolling column below read the same scroll
            // offset.
            val scrollState = rememberScrollState()
            // The header title's alpha comes from how far the body has been scrolled, so the title
            // changes as the big Header scrolls away.
            ShortPageHeader(title, onBackClicked, titleAlpha = calculateTitleAlpha(scrollState.value),
                backgroundColor = Configuration.colors.divider, topPadding = paddingTop)

            // weight(1f) gives the body all height left under the fixed header. Padding comes
            // after verticalScroll, so the bottom inset is added inside the scrolled content and
            // the last section can scroll clear of the panel.
            Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(scrollState).padding(bottom = paddingBottom)) {
                Header(genre)
                PageSubHeader(
                    shuffleClickListener = onShuffleClicked,
                    moreClickListener = onMoreClicked
                )
                AlbumsSection(albums, onAlbumClicked, hasMore = showMoreAlbums, moreClickListener = onMoreAlbumsClicked)
                TracksSection(tracks, currentPlayingId, showMoreTracks, onTrackClicked, onTrackMoreClicked,
                    onMoreTracksClicked, stringResource(R.string.genre_details_tracks), stringResource(R.string.genre_details_all_tracks))
                ArtistsSection(artists, showMoreArtists, onArtistClicked, stringResource(R.string.genre_details_artists),
                    stringResource(R.string.all), onMoreArtistsClicked)
            }
        }
    }
}

@Composable
private fun Header(genre: Genre?) {
    // Uses the same divider colour as the ShortPageHeader background, so the two header areas look
    // continuous.
    Column(Modifier.fillMaxWidth().background(Configuration.colors.divider)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = paddingCommonSize)
            .padding(bottom = paddingCommonSize), verticalAlignment = Alignment.CenterVertically) {
            // With no genre, an empty URL is passed and the placeholder is what the user sees.
            AsyncImageWithPlaceholder(genre?.coverUrl ?: "", Modifier.size(imageSize).clip(imageClipShape))
            // weight(1f) keeps the text column inside the row beside the image, leaving space for
            // the padding.
            Column(Modifier.padding(start = paddingCommonSize).weight(1f)) {
                Text(genre?.title ?: "", Modifier.fillMaxWidth(), color = Configuration.colors.textPrimary,
                    style = h1)
                // getGenreArtistsText is called on a non-null Genre, so a missing genre shows an
                // empty line instead.
                Text(if (genre == null) "" else genre.getGenreArtistsText(), Modifier.padding(top = paddingExtraSmallSize).fillMaxWidth(),
                    color = Configuration.colors.textSecondary, style = small)
            }
        }
    }
}
