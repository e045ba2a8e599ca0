/*
 * Renders the horizontally scrolling banner rows of Selection and Flow cards for the main tab. The
 * public Selections and Flows functions forward to private blocks that switch on the banner's load
 * state. While loading, they show an empty fixed-height strip. When loaded with non-null data,
 * they hand the list to the generic BlockBase. On error or null data, they emit no layout.
 * BlockBase places each item in a LazyRow and can append a "watch all" tile. Every card is built
 * on ItemRoot, which layers an optional cover image, a gradient scrim and the card's own text.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.cardGradientBrush
import kz.meltetra.music.app.ui.screens.cornerRadiusCommon
import kz.meltetra.music.app.ui.screens.h0
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingSemiSmallSize
import kz.meltetra.music.app.ui.screens.SfProDisplayFamily
import kz.meltetra.music.app.ui.screens.spFromDimens
import kz.meltetra.music.app.ui.screens.xsmall
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Selection

/**
 * Shared by the card roots and the "watch all" tile, so every tile in a row clips to the same
 * rounded corners.
 */
private val itemClipShape = RoundedCornerShape(cornerRadiusCommon)

@Composable
fun Selections(
    state: SelectionsBannerState,
    itemClickListener: (Selection) -> Unit,
    moreClickListener: () -> Unit,
) {
    SelectionsBlock(state, itemClickListener, moreClickListener)
}

@Composable
private fun SelectionsBlock(
    state: SelectionsBannerState,
    itemClickListener: (Selection) -> Unit,
    moreClickListener: () -> Unit,
) {
    // A row of cards is drawn only in the LOADED state when data is non-null; every other
    // combination ends in the error composable.
    when (state.loadState) {
        BannerLoadState.LOADING -> {
            SelectionsBlockLoadingState()
        }
        BannerLoadState.LOADED -> {
            // The let block returns Unit from the composable call, not null, so the elvis branch
            // runs only when data itself is null.
            state.data?.let {
                SelectionsBlockLoadedState(
                    it, state.hasMore, itemClickListener, moreClickListener
                )
            } ?: SelectionsBlockErrorState()
        }
        BannerLoadState.ERROR -> {
            SelectionsBlockErrorState()
        }
    }
}

@Composable
fun Flows(
    state: FlowsBannerState,
    itemClickListener: (Flow) -> Unit,
    moreClickListener: () -> Unit,
) {
    FlowsBlock(state, itemClickListener, moreClickListener)
}

@Composable
private fun FlowsBlock(
    state: FlowsBannerState,
    itemClickListener: (Flow) -> Unit,
    moreClickListener: () -> Unit,
) {
    // Flows reuse the Selections loading and error composables, so both rows look identical
    // outside the loaded state.
    when (state.loadState) {
        BannerLoadState.LOADING -> {
            SelectionsBlockLoadingState()
        }
        BannerLoadState.LOADED -> {
            state.data?.let {
                FlowsBlockLoadedState(
                    it, state.hasMore, itemClickListener, moreClickListener
                )
            } ?: SelectionsBlockErrorState()
        }
        BannerLoadState.ERROR -> {
            SelectionsBlockErrorState()
        }
    }
}

/**
 * The loading placeholder and the loaded row both use this fixed 152dp height and divider
 * background, so a state change does not shift the surrounding layout. Cards fill the height left
 * after LazyRow's padding: 152dp minus twice paddingCommonSize.
 */
@Composable
private fun Modifier.rootModifier() =
    this
        .fillMaxWidth()
        .height(152.dp)
        .background(Configuration.colors.divider)

@Composable
private fun SelectionsBlockLoadingState() {
    // The empty Column is the placeholder: it only reserves the row's height and paints its
    // background.
    Column(Modifier.rootModifier()) {
    }
}

@Composable
private fun SelectionsBlockErrorState() {
    // The error state currently renders nothing.
}

@Composable
private fun SelectionsBlockLoadedState(
    data: List<Selection>,
    hasMore: Boolean,
    itemClickListener: (Selection) -> Unit,
    moreClickListener: () -> Unit,
) {
    // BlockBase calls this lambda once per element, so each card's click passes its own Selection
    // to itemClickListener.
    BlockBase(data, hasMore, moreClickListener) { item ->
        MainSelectionItem(item) {
            itemClickListener(item)
        }
    }
}

@Composable
private fun FlowsBlockLoadedState(
    data: List<Flow>,
    hasMore: Boolean,
    itemClickListener: (Flow) -> Unit,
    moreClickListener: () -> Unit,
) {
    BlockBase(data, hasMore, moreClickListener) { item ->
        FlowItem(item) {
            itemClickListener(item)
        }
    }
}

/**
 * Generic row shared by Selections and Flows: items appear in list order with paddingCommonSize
 * around and between them. An empty list with hasMore false still shows the padded, colored strip.
 */
@Composable
private fun <T> BlockBase(
    list: List<T>,
    hasMore: Boolean,
    moreClickListener: () -> Unit,
    itemCreator: @Composable (T) -> Unit
) {
    Column(Modifier.rootModifier()) {
        LazyRow(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(paddingCommonSize),
            horizontalArrangement = Arrangement.spacedBy(paddingCommonSize),
        ) {
            items(list) {
                itemCreator(it)
            }
            // The "watch all" tile is emitted after all items, so it always sits at the end of the
            // row. With an empty list and hasMore true, it is the only tile.
            if (hasMore) {
                item {
                    HasMoreItem(
                        moreClickListener
                    )
                }
            }
        }
    }
}

/**
 * Fills the parent's height at a fixed 242dp width. Clip comes before background and clickable, so
 * both the fill and the press feedback stay inside the rounded corners.
 */
@Composable
fun Modifier.selectionItemRoot(clickListener: () -> Unit) =
    this
        .fillMaxHeight()
        .width(242.dp)
        .clip(itemClipShape)
        .background(Configuration.colors.textSecondary)
        .clickable { clickListener() }

@Composable
private fun ItemRoot(imageUrl: String?, clickListener: () -> Unit, content: @Composable BoxScope.() -> Unit) {
    // Children of a Box draw in order: image first, then the gradient Box above it, so text always
    // sits on the scrim. With a null imageUrl, only the textSecondary background shows under the
    // gradient.
    Box(Modifier.selectionItemRoot { clickListener() }) {
        if (imageUrl != null) {
            // Crop scales the image to cover the whole card without distortion, trimming whatever
            // overflows.
            AsyncImage(
                model = imageUrl,
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // Padding is applied after background, so the gradient spans the full card while the
        // content is inset by paddingSemiSmallSize.
        Box(
            Modifier
                .fillMaxSize()
                .background(cardGradientBrush)
                .padding(paddingSemiSmallSize)
        ) {
            content()
        }
    }
}

@Composable
private fun MainSelectionItem(selection: Selection, onClick: () -> Unit) {
    // Inside ItemRoot's padded BoxScope, the title is aligned to the bottom-left and the
    // track-count column to the top-right.
    ItemRoot(selection.coverUrl, onClick) {
        Text(
            modifier = Modifier
                .align(Alignment.BottomStart),
            text = selection.title,
            color = Configuration.colors.backgroundDependedTextColor,
            style = h1,
        )
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "${selection.tracksCount}",
                color = Configuration.colors.backgroundDependedTextColor,
                style = h0,
                textAlign = TextAlign.Center
            )
            // tracksCount only selects the plural form here; no format arguments are passed, and
            // the number itself comes from the Text above.
            Text(
                text = pluralStringResource(R.plurals.tracks, selection.tracksCount),
                color = Configuration.colors.backgroundDependedTextColor,
                style = xsmall,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun FlowItem(item: Flow, clickListener: () -> Unit) {
    // Flows use wideCoverUrl as their cover, unlike selections, which use coverUrl.
    ItemRoot(item.wideCoverUrl, clickListener) {
        Row(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalAlignment = Alignment.Bottom
        ) {
            // weight(1f) gives the title whatever width remains after the 40dp play icon. Together
            // with maxLines 1 and Ellipsis, a long title is cut off instead of pushing the icon
            // out of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = paddingCommonSize)
            ) {
                Text(
                    text = item.title,
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = Configuration.colors.backgroundDependedTextColor,
                    style = h1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // The vertical gradient uses two identical colors at alpha 0.3, which yields a uniform
            // translucent circle behind the icon, tinted in the same color.
            Icon(
                painter = painterResource(id = R.drawable.ic_play_btn),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Configuration.colors.backgroundDependedTextColor,
                                Configuration.colors.backgroundDependedTextColor,
                            )
                        ),
                        alpha = 0.3f
                    ),
                tint = Configuration.colors.backgroundDependedTextColor
            )
        }
    }
}

@Composable
internal fun HasMoreItem(onClick: () -> Unit) {
    // Narrower than a card at 151dp, but uses the same clip shape, with the background color
    // instead of textSecondary.
    Box(
        Modifier
            .fillMaxHeight()
            .width(151.dp)
            .clip(itemClipShape)
            .background(Configuration.colors.background)
            .clickable { onClick() }
    ) {
        // Filling the width with horizontal padding keeps wrapped lines centered inside the tile
        // rather than hugging one edge.
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = paddingCommonSize),
            text = stringResource(id = R.string.tab_main_watch_all),
            color = Configuration.colors.accent,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = spFromDimens(R.dimen.text_base),
                fontWeight = FontWeight.Medium,
                fontFamily = SfProDisplayFamily
            )
        )
    }
}
