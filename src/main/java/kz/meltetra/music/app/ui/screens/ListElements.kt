/*
 * Builds the list rows of the app: track rows for lists and for the player queue, plus generic,
 * genre and loading rows. Both track rows share a cover box with a playing overlay and the
 * TrackMarksRow subtitle line. Every row reads its colors from Configuration.colors during
 * composition, and the shared size and clip shape below keep covers alike across rows. Genre
 * subtitles come from getGenreArtistsText.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import kz.meltetra.music.app.R
import kz.meltetra.music.domain.entity.Genre

/**
 * Rounds square covers by 4 dp. MelodyItem, PlayerTrackItem and GenreItem all clip their covers
 * with it.
 */
val SquareListItemImageClipShape = RoundedCornerShape(4.dp)

/**
 * Side of the cover images and of the playing overlay in the rows below.
 */
private val listItemImageSize = 48.dp

/**
 * Track row of the lists: cover, title, artist with the favorite/offline marks and the more icon.
 * In selection mode a click selects the track and a checkbox stands before the cover.
 */
@Composable
fun MelodyItem(
    title: String,
    artist: String,
    songUri: String?,
    isPlaying: Boolean,
    isFavorite: Boolean,
    isDownloaded: Boolean,
    isDownloading: Boolean,
    onItemClicked: () -> Unit,
    onMoreClicked: () -> Unit,
    onSelected: () -> Unit = ListElementsMelodyItemClosure,
    selectionMode: Boolean = false,
    isSelected: Boolean = false,
) {
    // The whole row is one click target. In selection mode a tap selects the track instead of
    // calling onItemClicked.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(onClick = if (selectionMode) onSelected else onItemClicked)
            .padding(start = paddingCommonSize),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox is tinted with the accent color and swaps its drawable according to
        // isSelected.
        if (selectionMode) {
            Icon(
                painter = painterResource(if (isSelected) R.drawable.ic_checkbox_on else R.drawable.ic_checkbox_off),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = paddingSmallSize)
                    .size(24.dp),
                tint = Configuration.colors.accent
            )
        }
        // The clip applies to both the image and the overlay, so both get the same rounded
        // corners.
        Box(
            modifier = Modifier
                .size(listItemImageSize)
                .clip(SquareListItemImageClipShape)
        ) {
            AsyncImageWithPlaceholder(
                imageUrl = songUri,
                modifier = Modifier.size(listItemImageSize),
                placeholderSize = 24.dp
            )
            // Drawn after the image inside the same Box, so the tinted layer and the centered
            // equalizer gif cover the artwork.
            if (isPlaying) {
                Box(
                    modifier = Modifier
                        .size(listItemImageSize)
                        .background(colorEqualizerBackground)
                ) {
                    GifImage(R.drawable.gif_equalizer, Modifier.size(16.dp).align(Alignment.Center))
                }
            }
        }
        // weight(1f) gives the texts all the width left after the cover and icons, so a long title
        // is ellipsized instead of pushing the more icon off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = paddingSmallSize)
        ) {
            Text(
                text = title,
                color = Configuration.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = base
            )
            TrackMarksRow(
                subtitle = artist,
                isFavorite = isFavorite,
                isDownloaded = isDownloaded,
                isDownloading = isDownloading,
                color = Configuration.colors.textSecondary
            )
        }
        // Hidden in selection mode, where a click on the row selects the track.
        if (!selectionMode) {
            BaseBigIcon(
                R.drawable.ic_more,
                Modifier.padding(end = paddingExtraSmallSize),
                tint = Configuration.colors.textSecondary,
                clickListener = onMoreClicked
            )
        }
    }
}

/**
 * Track row of the player queue; its colors follow the player background (light or dark)
 */
@Composable
fun PlayerTrackItem(
    isLight: Boolean,
    title: String,
    subtitle: String,
    coverUrl: String?,
    isSelected: Boolean,
    isFavorite: Boolean,
    isLocal: Boolean,
    isLoading: Boolean,
    onItemClicked: () -> Unit,
    onMoreClicked: () -> Unit,
) {
    // isLight picks the text color for a light player background. Every text and icon in the row
    // is derived from this one color.
    val textColor = if (isLight) {
        Configuration.colors.backgroundDependedLightTextColor
    } else {
        Configuration.colors.backgroundDependedTextColor
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(onClick = onItemClicked)
            .padding(start = paddingCommonSize),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(listItemImageSize)
                .clip(SquareListItemImageClipShape)
        ) {
            AsyncImageWithPlaceholder(
                imageUrl = coverUrl,
                modifier = Modifier.size(listItemImageSize),
                placeholderSize = 24.dp
            )
            // isSelected marks the current queue track here and shows the same equalizer overlay
            // that MelodyItem uses for isPlaying.
            if (isSelected) {
                Box(
                    modifier = Modifier
                        .size(listItemImageSize)
                        .background(colorEqualizerBackground)
                ) {
                    GifImage(R.drawable.gif_equalizer, Modifier.size(16.dp).align(Alignment.Center))
                }
            }
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = paddingSmallSize)
        ) {
            Text(
                text = title,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = base
            )
            // Queue rows map isLocal and isLoading onto the downloaded and downloading marks. The
            // subtitle is drawn at 0.6 alpha of the title color: a fully opaque white title gives
            // a subtitle with alpha 0.6.
            TrackMarksRow(
                subtitle = subtitle,
                isFavorite = isFavorite,
                isDownloaded = isLocal,
                isDownloading = isLoading,
                color = textColor.copy(alpha = 0.6f)
            )
        }
        // Unlike in MelodyItem, the more icon is always shown and is tinted with the full title
        // color.
        BaseBigIcon(
            R.drawable.ic_more,
            Modifier.padding(end = paddingExtraSmallSize),
            tint = textColor,
            clickListener = onMoreClicked
        )
    }
}

/**
 * Draws at most one download mark, then an optional favorite mark, then the one-line subtitle. All
 * marks are 12 dp and use the given color, except the progress spinner.
 */
@Composable
private fun TrackMarksRow(
    subtitle: String,
    isFavorite: Boolean,
    isDownloaded: Boolean,
    isDownloading: Boolean,
    color: Color
) {
    Row(
        modifier = Modifier.padding(top = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A downloaded track shows the saved icon even if isDownloading is also true. The spinner
        // appears only for tracks that are not yet downloaded.
        if (isDownloaded) {
            Icon(
                painter = painterResource(R.drawable.ic_saved),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = paddingExtraSmallSize)
                    .size(12.dp),
                tint = color
            )
        } else if (isDownloading) {
            // Uses the accent color rather than color, so the spinner looks the same in list rows
            // and queue rows.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(end = paddingExtraSmallSize)
                    .size(12.dp),
                color = Configuration.colors.accent,
                strokeWidth = 2.dp
            )
        }
        if (isFavorite) {
            Icon(
                painter = painterResource(R.drawable.ic_in_favorite),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = paddingExtraSmallSize)
                    .size(12.dp),
                tint = color
            )
        }
        // Takes the width left after the marks and is ellipsized on one line.
        Text(
            text = subtitle,
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = small
        )
    }
}

/**
 * Row with an icon, a title with a subtitle and a trailing icon
 */
@Composable
fun BaseListItem(
    title: String,
    subtitle: String,
    clickListener: () -> Unit,
    iconCreator: @Composable () -> Unit = ListElementsSingletons.lambda1,
    trailingIconCreator: @Composable () -> Unit = ListElementsSingletons.lambda2
) {
    // The whole 60 dp row is clickable. The icon slots are drawn as given, with no padding or size
    // set by this row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickable(onClick = clickListener)
    ) {
        iconCreator()
        // weight(1f) together with fillMaxHeight and Arrangement.Center places the two text lines
        // in the vertical middle, between the icons.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(horizontal = paddingCommonSize),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = title,
                color = Configuration.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = base
            )
            Text(
                text = subtitle,
                color = Configuration.colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = small
            )
        }
        trailingIconCreator()
    }
}

/**
 * Genre row: image, title and the genre's top artists
 */
@Composable
fun GenreItem(genre: Genre, modifier: Modifier = Modifier, clickListener: () -> Unit) {
    // The caller's modifier comes first, so its own padding or size wraps the clickable area. The
    // horizontal padding added here stays inside that area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = clickListener)
            .padding(horizontal = paddingCommonSize),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unlike the track rows, the genre cover is loaded here with separate loading and error
        // slots. ContentScale.Crop fills the 48 dp square without letterboxing.
        SubcomposeAsyncImage(
            model = genre.coverUrl,
            contentDescription = "",
            modifier = Modifier
                .size(listItemImageSize)
                .clip(SquareListItemImageClipShape),
            loading = ListElementsGenreItemClosure2x1,
            error = ListElementsGenreItemClosure2x2,
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = paddingSmallSize)
        ) {
            Text(
                text = genre.title,
                color = Configuration.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = base
            )
            // Empty when the genre has no top artists.
            Text(
                text = genre.getGenreArtistsText(),
                color = Configuration.colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = small
            )
        }
    }
}

/**
 * Fills whatever box it is placed in and centers a 24 dp placeholder icon on a textSecondary
 * background.
 */
@Composable
fun GenreItemImagePlaceholder() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Configuration.colors.textSecondary)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_track_placeholder),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Center),
            tint = Configuration.colors.divider
        )
    }
}

/**
 * A null list gives an empty string. Otherwise each artist is mapped by
 * ListElementsGetGenreArtistsTextClosure and the results are joined. Two artists that map to A and
 * B give "A, B", and an empty list gives "".
 */
fun Genre.getGenreArtistsText(): String =
    topArtists?.joinToString(separator = ", ", transform = ListElementsGetGenreArtistsTextClosure) ?: ""

/**
 * Progress shown at the end of a list while more items are loading
 */
@Composable
fun LoadingItem() {
    // Centers a 24 dp accent spinner across the full width, with the common padding on every side.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingCommonSize),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Configuration.colors.accent,
            strokeWidth = 2.dp
        )
    }
}

/**
 * Loading item on a card background
 */
@Composable
fun LoadingItemCard() {
    // Padding comes before clip and background, so the rounded card is inset from the list edges.
    // Inside the card, the spinner keeps LoadingItem's own padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = paddingCommonSize, vertical = paddingSmallSize)
            .clip(RoundedCornerShape(cornerRadiusCommon))
            .background(colorResource(R.color.loading_indicator_background))
    ) {
        LoadingItem()
    }
}
