/*
 * Declares the app's font families from bundled font resources and a set of composable TextStyle
 * getters built on them. Every getter reads its font size from a dimension resource through
 * spFromDimens, which converts that Dp to sp using the current LocalDensity. Because the getters
 * are @Composable and build a fresh TextStyle on each read, they can only be read during
 * composition.
 */
package kz.meltetra.music.app.ui.screens

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import kz.meltetra.music.app.R

/**
 * Maps four Roboto files to their weights; each getter below picks one of these by the FontWeight
 * it sets.
 */
val RobotoFamily = FontFamily(
    Font(resId = R.font.roboto_regular, weight = FontWeight.Normal),
    Font(resId = R.font.roboto_medium, weight = FontWeight.Medium),
    Font(resId = R.font.roboto_bold, weight = FontWeight.Bold),
    Font(resId = R.font.roboto_black, weight = FontWeight.Black)
)

val SfProDisplayFamily = FontFamily(
    Font(resId = R.font.sf_pro_display_medium, weight = FontWeight.Medium),
)

/**
 * The heavy file is registered as FontWeight.Black, so asking this family for Black selects it.
 */
val SfProTextFamily = FontFamily(
    Font(resId = R.font.sf_pro_text_regular, weight = FontWeight.Normal),
    Font(resId = R.font.sf_pro_text_medium, weight = FontWeight.Medium),
    Font(resId = R.font.sf_pro_text_heavy, weight = FontWeight.Black)
)

/**
 * Reads the resource as a Dp and converts it to sp. It must run in composition because both
 * dimensionResource and LocalDensity read composition locals.
 */
@SuppressLint("ComposableNaming")
@Composable
fun spFromDimens(id: Int) =
    dimensionResource(id).toDensitySp()

/**
 * toSp divides by the current fontScale, so text keeps its dp size whatever the user's font-size
 * setting: 16dp at fontScale 1.3 becomes about 12.3sp, which renders back at 16dp.
 */
@SuppressLint("ComposableNaming")
@Composable
fun Dp.toDensitySp() = with(LocalDensity.current) { toSp() }

/**
 * h0, h1 and h2 all use Roboto Black and differ only in their size resource.
 */
val h0: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = spFromDimens(R.dimen.text_h0),
        fontWeight = FontWeight.Black,
        fontFamily = RobotoFamily
    )

val h1: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = spFromDimens(R.dimen.text_h1),
        fontWeight = FontWeight.Black,
        fontFamily = RobotoFamily
    )

val h2: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = spFromDimens(R.dimen.text_h2),
        fontWeight = FontWeight.Black,
        fontFamily = RobotoFamily
    )

val h3: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = spFromDimens(R.dimen.text_h3),
        fontWeight = FontWeight.Medium,
        fontFamily = RobotoFamily
    )

val base: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = spFromDimens(R.dimen.text_base),
        fontWeight = FontWeight.Medium,
        fontFamily = RobotoFamily
    )

val label: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = spFromDimens(R.dimen.text_label),
        fontWeight = FontWeight.Bold,
        fontFamily = RobotoFamily
    )

val small: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = spFromDimens(R.dimen.text_small),
        fontWeight = FontWeight.Normal,
        fontFamily = RobotoFamily
    )

/**
 * Same text_small size as small, differing only in Bold weight.
 */
val smallBold: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = spFromDimens(R.dimen.text_small),
        fontWeight = FontWeight.Bold,
        fontFamily = RobotoFamily
    )

val xsmall: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = spFromDimens(R.dimen.text_xsmall),
        fontWeight = FontWeight.Normal,
        fontFamily = RobotoFamily
    )
