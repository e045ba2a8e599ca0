/*
 * Renders the main tab's top banner according to a load state. It shows a flat coloured
 * placeholder while loading, nothing on error, and otherwise a clickable card. The card's image,
 * title and description are picked by whether the item comes from recommendations. The two shared
 * modifiers give the placeholder and the loaded card the same width, rounded frame and image
 * height.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.cardGradientBrush
import kz.meltetra.music.app.ui.screens.cornerRadiusCommon
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.domain.entity.TopBannerItem

/**
 * This is a composable getter, so it is rebuilt on every access and reads the current background
 * colour each time; it can only be used during composition. Padding comes before the clip, so the
 * margin stays outside the rounded background.
 */
private val topBannerRootBaseModifier
    @Composable
    get() =
        Modifier
            .fillMaxWidth()
            .padding(paddingCommonSize)
            .clip(RoundedCornerShape(cornerRadiusCommon))
            .background(Configuration.colors.textSecondary)

/**
 * The width-to-height ratio is 1.197. At a width of 360dp the image is about 300.8dp tall, and
 * this sets the height of both the placeholder and the loaded card.
 */
private val topBannerImageBaseModifier = Modifier
    .fillMaxWidth()
    .aspectRatio(1.197f)

@Composable
fun TopBanner(
    state:         TopBannerState,
    clickListener: () -> Unit
) {
    // Any load state not matched below draws nothing.
    when (state.loadState) {
        BannerLoadState.LOADING -> TopBannerLoadingState()
        BannerLoadState.ERROR   -> TopBannerErrorState()
        // A loaded state without data falls back to the error rendering, so nothing is drawn.
        BannerLoadState.LOADED -> state.data?.let { data ->
            TopBannerLoadedState(data = data, clickListener = clickListener)
        } ?: TopBannerErrorState()
        else -> Unit
    }
}

@Composable
private fun TopBannerLoadingState() {
    Box(
        modifier         = topBannerRootBaseModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The placeholder is filled with the same colour as the root background and uses the same
        // image modifier, so it takes up the loaded banner's height.
        Image(
            painter            = ColorPainter(Configuration.colors.textSecondary),
            contentDescription = "",
            modifier           = topBannerImageBaseModifier
        )
    }
}

/**
 * Empty on purpose, so an error or missing data removes the banner from the layout.
 */
@Composable
private fun TopBannerErrorState() {
    // Renders nothing
}

@Composable
private fun TopBannerLoadedState(data: TopBannerItem, clickListener: () -> Unit) {
    // The three `when` blocks all branch on the same flag and so always pick a matching image,
    // title and description pair.
    val bannerImage = when (data.fromRecommendations) {
        true  -> R.drawable.img_recommendations
        false -> R.drawable.img_recommendations_none
    }
    val bannerTitle = when (data.fromRecommendations) {
        true  -> R.string.tab_main_recommendations_title
        false -> R.string.tab_main_recommendations_none_title
    }
    val bannerDescription = when (data.fromRecommendations) {
        true  -> R.string.tab_main_recommendations_description
        false -> R.string.tab_main_recommendations_none_description
    }

    // `clickable` follows the clip in the root modifier chain, so the touch feedback stays inside
    // the rounded corners.
    Box(
        modifier         = topBannerRootBaseModifier.clickable { clickListener() },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter            = painterResource(bannerImage),
            contentDescription = null,
            modifier           = topBannerImageBaseModifier,
            contentScale       = ContentScale.Crop
        )

        // At a ratio of 1.796 and a width of 360dp, this gradient is about 200.4dp tall against
        // the image's 300.8dp. It covers roughly the bottom two thirds, under the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.796f)
                .align(Alignment.BottomCenter)
                .background(cardGradientBrush)
        )

        // Children of a Box draw in order, so the icon sits above the image and gradient and is
        // centred on the card.
        Icon(
            painter            = painterResource(id = R.drawable.ic_play),
            contentDescription = "",
            modifier           = Modifier
                .size(32.dp)
                .align(Alignment.Center),
            tint = Configuration.colors.backgroundDependedTextColor
        )

        // Anchored to the bottom with a 40dp bottom padding, so the title and description lie over
        // the gradient rather than at the card's edge.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = 40.dp)
                .padding(horizontal = paddingCommonSize),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text      = stringResource(bannerTitle),
                color     = Configuration.colors.backgroundDependedTextColor,
                style     = h1,
                textAlign = TextAlign.Center
            )
            Text(
                text      = stringResource(bannerDescription),
                color     = Configuration.colors.backgroundDependedTextColor,
                style     = small,
                textAlign = TextAlign.Center
            )
        }
    }
}
