/*
 * Compose grid cells for tracks, artists, albums and genres, each drawing a cover image from a
 * domain entity with one or two lines of text beneath or over it, and calling the given lambda on
 * tap. Track, artist and album cells load covers through AsyncImageWithPlaceholder, while genre
 * cards call Coil's AsyncImage directly under a gradient overlay. Sizes are fixed in dp, so grids
 * get uniform cells, and colours and text styles come from Configuration and shared style values.
 * The cells hold no state; the playing overlay and the album's secondary line are chosen only from
 * parameters.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kz.meltetra.music.app.R
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track

/**
 * Used both as the cover edge and as the cell width, so artist and album cells are exactly as wide
 * as their image.
 */
private val artistImageSize = 120.dp
private val artistItemWidth = artistImageSize
/**
 * Public, unlike the width, so code outside this file can read the fixed height shared by artist
 * and album cells.
 */
val artistItemHeight = 188.dp

/**
 * One rounded shape clips track covers, album covers and whole genre cards, all with
 * cornerRadiusCommon.
 */
private val itemClipShape = RoundedCornerShape(cornerRadiusCommon)

/**
 * Fixed 120 by 172 dp cell; isPlaying defaults to false, so callers that never pass it get no
 * equalizer overlay.
 */
@Composable
fun MelodyGridItem(melody: Track, isPlaying: Boolean = false, clickListener: () -> Unit) {
    Column(
        modifier = Modifier
            .width(120.dp)
            .height(172.dp)
            .clickable { clickListener() }
    ) {
        // Clipping this Box rounds both the cover and the playing overlay, since both are its
        // children.
        Box(modifier = Modifier
            .size(120.dp)
            .clip(itemClipShape)) {
            // The textSecondary background fills the square wherever the image draws nothing.
            AsyncImageWithPlaceholder(
                melody.coverUrl,
                Modifier
                    .size(120.dp)
                    .background(Configuration.colors.textSecondary)
            )
            // Declared after the image, so the tinted square and the centred 16 dp equalizer GIF
            // are drawn on top of the cover.
            if (isPlaying) {
                Box(
                    modifier = Modifier
                        .size(120.dp)
                        .background(colorEqualizerBackground)){
                    GifImage(R.drawable.gif_equalizer_big, Modifier.size(16.dp).align(Alignment.Center))
                }
            }
        }
        // Title and artist are each capped at one ellipsized line, which keeps the text inside the
        // fixed 172 dp cell height.
        Text(
            text = melody.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingSmallSize),
            color = Configuration.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = base
        )
        Text(
            text = melody.artist.title,
            modifier = Modifier.fillMaxWidth(),
            color = Configuration.colors.textSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = small
        )
    }
}

/**
 * Circular cover with centred text, sized artistItemWidth by artistItemHeight.
 */
@Composable
fun ArtistGridItem(artist: Artist, clickListener: () -> Unit) {
    Column(
        modifier = Modifier
            .size(artistItemWidth, artistItemHeight)
            .clickable { clickListener() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The third argument passes the artist placeholder drawable instead of the default used by
        // track cells.
        AsyncImageWithPlaceholder(
            artist.coverUrl,
            Modifier
                .size(artistImageSize)
                .clip(CircleShape),
            R.drawable.ic_artist_placeholder
        )
        // Artist names may take two lines before ellipsizing, unlike track titles.
        Text(
            text = artist.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingSmallSize),
            color = Configuration.colors.textPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = base
        )
        // The count picks the plural form and is also passed as the format argument, so a count of
        // 1 and a count of 5 can produce different word forms from the same resource.
        Text(
            text = pluralStringResource(
                id = R.plurals.tracks_with_number,
                count = artist.tracksCount,
                artist.tracksCount
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingExtraSmallSize),
            color = Configuration.colors.textSecondary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = small
        )
    }
}

/**
 * Same footprint and placeholder as the artist cell, but the cover is clipped to the rounded
 * square rather than a circle, and the text is not centred.
 */
@Composable
fun AlbumGridItem(album: Album, showTracksCount: Boolean = false, clickListener: () -> Unit) {
    Column(
        modifier = Modifier
            .size(artistItemWidth, artistItemHeight)
            .clickable { clickListener() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImageWithPlaceholder(
            album.coverUrl,
            Modifier
                .size(artistImageSize)
                .clip(itemClipShape),
            R.drawable.ic_artist_placeholder
        )
        Text(
            text = album.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingSmallSize),
            color = Configuration.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = base
        )
        // With the default showTracksCount = false the second line shows the album's artist title;
        // with true it shows the pluralised track count instead.
        Text(
            text = if (showTracksCount)
                pluralStringResource(
                    id = R.plurals.tracks_with_number,
                    count = album.tracksCount,
                    album.tracksCount
                ) else album.artist.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingExtraSmallSize),
            color = Configuration.colors.textSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = small
        )
    }
}

/**
 * Wide 242 by 120 dp card; clip comes before background and clickable, so both the fill and the
 * touch ripple stay inside the rounded corners.
 */
@Composable
fun GenreGridItem(genre: Genre, clickListener: () -> Unit) {
    Box(
        modifier = Modifier
            .size(242.dp, 120.dp)
            .clip(itemClipShape)
            .background(Configuration.colors.textSecondary)
            .clickable(onClick = clickListener)
    ) {
        // Crop scales the cover to fill the whole card, trimming overflow; the empty description
        // gives accessibility services no label for it.
        AsyncImage(
            model = genre.coverUrl,
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Declared after the image, so the gradient darkens or tints the cover beneath the text,
        // and the padding insets the text row from the card edges.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(cardGradientBrush)
            .padding(paddingSemiSmallSize)) {
            Row(
                modifier = Modifier.align(Alignment.BottomCenter),
                verticalAlignment = Alignment.Bottom
            ) {
                // weight(1f) gives the text column all the width left after the 40 dp play icon,
                // and the end padding keeps the text clear of it.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = paddingCommonSize)
                ) {
                    Text(
                        text = genre.title,
                        modifier = Modifier.fillMaxWidth(),
                        color = Configuration.colors.backgroundDependedTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = h1
                    )
                    // The track count is pluralised from genre.tracksCount, the same way as in the
                    // artist cell.
                    Text(
                        text = pluralStringResource(
                            id = R.plurals.tracks_with_number,
                            count = genre.tracksCount,
                            genre.tracksCount
                        ),
                        color = Configuration.colors.backgroundDependedTextColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = small
                    )
                }
                // Both gradient stops use the same colour, so the circle gets a flat fill at 30%
                // alpha behind an icon tinted with that colour at full strength.
                Icon(
                    painter = painterResource(R.drawable.ic_play_btn),
                    contentDescription = "",
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Configuration.colors.backgroundDependedTextColor,
                                    Configuration.colors.backgroundDependedTextColor
                                )
                            ),
                            alpha = 0.3f
                        ),
                    tint = Configuration.colors.backgroundDependedTextColor
                )
            }
        }
    }
}
