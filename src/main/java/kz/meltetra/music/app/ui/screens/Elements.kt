/*
 * Shared Compose building blocks: round icon buttons, filled and secondary big buttons, a text
 * button, a selection badge, a gradient-backed continue button, a network image with a
 * placeholder, and an animated GIF icon. The big buttons build their modifier in three steps.
 * createBaseBigButtonModifier sets height, minimum width and the rounded clip, the caller adds a
 * fill colour, and appendBigButtonClickListener adds the click, padding, centring and dimming. All
 * colours are read from Configuration.colors during composition. Coil loads both the remote images
 * and the GIF drawable.
 */
package kz.meltetra.music.app.ui.screens

import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import kz.meltetra.music.app.R

private val cardGradientColors: List<Color>
    @Composable get() = listOf(
        colorCardGradientStart,
        colorCardGradientEnd
    )

/**
 * Runs top to bottom from colorCardGradientStart to colorCardGradientEnd, and is rebuilt on every
 * read like the list above.
 */
val cardGradientBrush: Brush
    @Composable get() = Brush.verticalGradient(cardGradientColors)

@Composable
fun CloseIcon(closeListener: () -> Unit) {
    BaseBigIcon(
        iconRes = R.drawable.ic_close,
        clickListener = closeListener
    )
}

@Composable
fun BackIcon(backListener: () -> Unit) {
    BaseBigIcon(
        iconRes = R.drawable.ic_back,
        clickListener = backListener
    )
}

@Composable
fun BaseBigIcon(
    iconRes: Int,
    modifier: Modifier = Modifier,
    tint: Color = Configuration.colors.accent,
    clickListener: (() -> Unit)? = null
) {
    // Clip comes before clickable, so the ripple stays inside the circle. Padding comes after
    // clickable, so the tap area is iconCommonSize plus paddingSemiSmallSize on each side.
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = modifier
            .clip(CircleShape)
            .let {
                // With no listener the icon gets no clickable at all, so it shows no ripple and
                // has no click semantics.
                if (clickListener != null) it.clickable(onClick = clickListener) else it
            }
            .padding(paddingSemiSmallSize)
            .size(iconCommonSize),
        tint = tint
    )
}

/**
 * The clip is last, so any background the caller chains after this result is drawn with the
 * rounded bigButtonCornerRadius corners.
 */
@Composable
private fun createBaseBigButtonModifier(
    modifier: Modifier,
    minWidth: Dp
) = modifier
    .height(bigButtonHeight)
    .defaultMinSize(minWidth = minWidth)
    .clip(
        RoundedCornerShape(
            bigButtonCornerRadius
        )
    )

/**
 * Clickable comes before the horizontal padding, so the whole padded button is tappable.
 * wrapContentHeight centres the text vertically within the fixed bigButtonHeight.
 */
@Composable
private fun appendBigButtonClickListener(
    modifier: Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) = modifier
    .let {
        // When disabled, clickable is left out rather than set to disabled, so taps get no ripple
        // and no callback.
        if (enabled) {
            it.clickable { onClick.invoke() }
        } else {
            it
        }
    }
    .padding(horizontal = paddingBigSize)
    .wrapContentHeight(Alignment.CenterVertically)
    .alpha(
        if (enabled) {
            1f
        } else {
            // Alpha sits after the background in the chain, so only the label is drawn at 30%
            // opacity; the fill colour stays fully opaque.
            0.3f
        }
    )

@Composable
fun BigButton(
    text: String,
    clickListener: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    minWidth: Dp = bigButtonMinWidth
) {
    // The modifier chain is the base shape, then the accent fill, then the click, padding and
    // alpha.
    Text(
        text = text,
        modifier = appendBigButtonClickListener(
            modifier = createBaseBigButtonModifier(modifier, minWidth = minWidth)
                .background(Configuration.colors.accent),
            enabled = enabled,
            onClick = clickListener
        ),
        color = Configuration.colors.textButton,
        textAlign = TextAlign.Center,
        style = label,
    )
}

@Composable
fun BigButtonSecondary(
    text: String,
    clickListener: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    minWidth: Dp = bigButtonMinWidth
) {
    // Same layout as BigButton with the colours reversed in emphasis: divider colour as the fill
    // and accent as the text colour.
    Text(
        text = text,
        modifier = appendBigButtonClickListener(
            modifier = createBaseBigButtonModifier(modifier, minWidth = minWidth)
                .background(Configuration.colors.divider),
            enabled = enabled,
            onClick = clickListener
        ),
        color = Configuration.colors.accent,
        textAlign = TextAlign.Center,
        style = label,
    )
}

@Composable
fun TextButton(
    text: String,
    clickListener: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Padding comes before clickable, so the horizontal paddingCommonSize margin lies outside the
    // tap target.
    Text(
        text = text,
        modifier = modifier
            .padding(horizontal = paddingCommonSize)
            .clickable { clickListener.invoke() },
        color = Configuration.colors.textPrimary,
        style = base
    )
}

@Composable
fun SelectedItemIcon(
    modifier: Modifier = Modifier
) {
    // Draws a fixed 32dp accent-filled circle with the icon tinted backgroundDependedTextColor on
    // top.
    Icon(
        painterResource(id = R.drawable.ic_recommendation_select),
        contentDescription = "",
        modifier = modifier
            .size(32.dp)
            .background(Configuration.colors.accent, shape = CircleShape),
        tint = Configuration.colors.backgroundDependedTextColor
    )
}

@Composable
fun SelectContinueButton(
    text: String,
    clickListener: () -> Unit,
    modifier: Modifier = Modifier,
    buttonEnabled: Boolean = true
) {
    // The background fades from the gradient colour at alpha 0 at the top to the solid gradient
    // colour at the bottom. paddingBigSize is added above and below the button.
    Box(
        modifier = modifier
            .background(
                brush = Brush.verticalGradient(
                    0f to Configuration.colors.gradient.copy(alpha = 0f),
                    1f to Configuration.colors.gradient
                )
            )
            .padding(vertical = paddingBigSize)
    ) {
        BigButton(
            text = text,
            clickListener = clickListener,
            modifier = Modifier
                .defaultMinSize(minWidth = 250.dp)
                .align(Alignment.Center),
            enabled = buttonEnabled
        )
    }
}

@Composable
private fun AsyncPlaceHolder(
    modifier: Modifier = Modifier,
    placeholderRes: Int = R.drawable.ic_track_placeholder,
    placeholderSize: Dp = 48.dp
) {
    // Uses the same textSecondary fill as the loaded-image branch, so a null URL and a loading
    // image look the same.
    Box(
        modifier = modifier.background(color = Configuration.colors.textSecondary)
    ) {
        Icon(
            painterResource(id = placeholderRes),
            contentDescription = "",
            modifier = Modifier
                .size(placeholderSize)
                .align(Alignment.Center),
            tint = Configuration.colors.divider
        )
    }
}

@Composable
fun AsyncImageWithPlaceholder(
    imageUrl: String?,
    modifier: Modifier = Modifier,
    placeholderRes: Int = R.drawable.ic_track_placeholder,
    placeholderSize: Dp = 48.dp
) {
    // A null URL skips the request entirely and shows the static placeholder. A non-null URL shows
    // the same icon while loading and when loading fails.
    imageUrl?.let {
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = "",
            modifier = modifier
                .background(color = Configuration.colors.textSecondary),
            loading = {
                imageLoadPlaceholder(placeholderSize, placeholderRes)
            },
            error = {
                imageLoadPlaceholder(placeholderSize, placeholderRes)
            },
            contentScale = ContentScale.Crop
        )
    } ?: AsyncPlaceHolder(
        modifier = modifier,
        placeholderRes = placeholderRes,
        placeholderSize = placeholderSize
    )
}

@Composable
private fun imageLoadPlaceholder(size: Dp, res: Int) {
    // Draws only the tinted icon; the grey fill behind it comes from the background on the
    // SubcomposeAsyncImage modifier.
    Box(modifier = Modifier) {
        Icon(
            painterResource(id = res),
            contentDescription = "",
            modifier = Modifier
                .size(size)
                .align(Alignment.Center),
            tint = Configuration.colors.divider
        )
    }
}

@Composable
fun GifImage(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    tint: Color = colorEqualizerDefaultColor
) {
    val context = LocalContext.current
    // The decoder depends on the API level: ImageDecoderDecoder on API 28 (P) and up, GifDecoder
    // below that.
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // ImageDecoder-based GIF decoding needs API 28+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(context).data(data = resId).apply {
            // Size.ORIGINAL decodes the drawable at its own resolution instead of scaling it to
            // the layout bounds.
            size(Size.ORIGINAL)
        }.build(), imageLoader = imageLoader
    )

    // Drawing through Icon applies the tint to every frame, so the whole animation is recoloured
    // to colorEqualizerDefaultColor by default.
    Icon(painter = painter, contentDescription = null, modifier = modifier, tint = tint)
}
