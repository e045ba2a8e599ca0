/*
 * Builds the sections shared by detail pages: tracks, artists, albums and genres. Each section
 * composable takes a nullable list and emits nothing at all when it is null or empty. Tracks are
 * laid out as an eagerly composed column of MelodyItem rows with an optional header and trailing
 * "more" button. Artists pass straight to ArtistsBlockLoaded, while albums and genres are wrapped
 * in TracksBlockRoot, which receives the section title. The sections hold no state of their own,
 * and every click is reported through callbacks supplied by the caller.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.maintab.ArtistsBlockLoaded
import kz.meltetra.music.app.ui.screens.maintab.TracksBlockRoot
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track

@Composable
fun TracksSection(
    tracks: List<Track>?,
    playingTrackId: String?,
    hasMore: Boolean,
    trackClickListener: (Track) -> Unit,
    trackMoreClickListener: (Track) -> Unit,
    moreClickListener: () -> Unit,
    title: String? = null,
    moreButtonTitle: String = stringResource(R.string.selection_details_all_tracks)
) {
    // Returning before the Column means an empty list leaves no padding or blank gap on the page.
    if (tracks.isNullOrEmpty()) return

    // Tracks
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 18.dp, bottom = paddingCommonSize),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header is optional; a null title drops the Text and its extra top and bottom
        // padding.
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(horizontal = paddingCommonSize)
                    .fillMaxWidth()
                    .padding(top = 6.dp, bottom = 20.dp),
                color = Configuration.colors.textPrimary,
                style = h1
            )
        }
        // A plain loop composes every track at once, not lazily, so the whole list passed in is
        // laid out immediately.
        for (item in tracks) {
            // Only the item whose id equals playingTrackId is shown as playing. Each lambda
            // captures its own item, so clicks report the right track.
            MelodyItem(
                item.title,
                item.artist.title,
                item.coverUrl,
                playingTrackId == item.id,
                item.addedToFavorite,
                item.savedOffline,
                item.savingOffline,
                { trackClickListener(item) },
                { trackMoreClickListener(item) }
            )
        }
        // The button appears only when hasMore is true, placed after all tracks with a small top
        // gap.
        if (hasMore) {
            MoreTracksButton(
                moreClickListener,
                modifier = Modifier.padding(top = paddingSmallSize),
                moreButtonTitle
            )
        }
    }
}

@Composable
fun ArtistsSection(
    artists: List<Artist>?,
    hasMore: Boolean = false,
    itemClickListener: (Artist) -> Unit,
    sectionTitle: String = stringResource(R.string.selection_details_artists),
    allButtonTitle: String = stringResource(R.string.tab_main_melodies_block_more),
    moreClickListener: () -> Unit = {}
) {
    if (artists.isNullOrEmpty()) return

    // Defaults pass hasMore as false and a no-op more listener when the caller supplies neither.
    ArtistsBlockLoaded(
        sectionTitle,
        artists,
        hasMore,
        itemClickListener,
        moreClickListener,
        allButtonTitle = allButtonTitle
    )
}

@Composable
fun AlbumsSection(
    albums: List<Album>?,
    itemClickListener: (Album) -> Unit,
    sectionTitle: String = stringResource(R.string.genre_details_albums),
    showTracksCount: Boolean = false,
    hasMore: Boolean = false,
    moreClickListener: () -> Unit = {}
) {
    if (albums.isNullOrEmpty()) return

    // TracksBlockRoot takes the title, hasMore and the more listener, and the album row is
    // supplied as its content.
    TracksBlockRoot(sectionTitle, hasMore = hasMore, moreClickListener = moreClickListener) {
        // The row has a fixed height from albumGridItemHeight. Its padding covers start, top and
        // end but not bottom, and items are spaced by the common padding.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(albumGridItemHeight),
            contentPadding = PaddingValues(
                start = paddingCommonSize,
                top = paddingCommonSize,
                end = paddingCommonSize
            ),
            horizontalArrangement = Arrangement.spacedBy(paddingCommonSize),
            content = {
                items(albums) { album ->
                    AlbumGridItem(album, showTracksCount) { itemClickListener(album) }
                }
            }
        )
    }
}

@Composable
fun GenresSection(
    genres: List<Genre>?,
    itemClickListener: (Genre) -> Unit,
    sectionTitle: String = stringResource(R.string.artist_details_genres)
) {
    if (genres.isNullOrEmpty()) return

    // Genres never offer a "more" action, so hasMore is fixed to false with an empty listener.
    TracksBlockRoot(sectionTitle, hasMore = false, moreClickListener = { }) {
        Column(
            modifier = Modifier.padding(bottom = paddingCommonSize),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each genre gets its own top padding, so the gap also appears above the first item.
            for (item in genres) {
                GenreItem(
                    item,
                    Modifier.padding(top = paddingCommonSize)
                ) { itemClickListener(item) }
            }
        }
    }
}

/**
 * A composable getter, recomputed on each read, giving the artist item height plus one common
 * padding. For example, 160dp plus 16dp gives 176dp.
 */
private val albumGridItemHeight: Dp @Composable get() = artistItemHeight + paddingCommonSize

@Composable
fun MoreTracksButton(clickListener: () -> Unit, modifier: Modifier = Modifier, title: String) {
    BigButtonSecondary(
        text = title,
        clickListener = clickListener,
        modifier = modifier
    )
}
