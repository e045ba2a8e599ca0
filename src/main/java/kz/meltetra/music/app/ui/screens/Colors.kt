/*
 * Gathers the app's colors in two forms: a data class that holds one color per UI role, and
 * top-level getters that each read one Android color resource. The getters are composable, because
 * colorResource reads resources from the composition, so they can only be read inside composable
 * code. Each read resolves against the current configuration's resources rather than a cached
 * value. The card gradient start is the one getter that reuses another getter instead of naming
 * its own resource.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import kz.meltetra.music.app.R

/**
 * Stores colors by role, not by resource, so a screen can read a role such as textPrimary without
 * knowing which resource backs it; copy can swap single roles.
 */
data class Colors(
    // Background
    val background: Color,
    val sheetBackground: Color,
    // Text
    val textPrimary: Color,
    val textSecondary: Color,
    val textButton: Color,
    val accent: Color,
    val alert: Color,
    val divider: Color,
    val backgroundDependedTextColor: Color,
    val backgroundDependedLightTextColor: Color,

    // components colors
    val bottomNavigationItem: Color,
    val snackbarText: Color,
    val gradient: Color,
    val rbtBannerBackground: Color,
)

/**
 * Every getter below calls colorResource on each read, so values follow the resource qualifiers of
 * the current configuration.
 */
val colorBlack: Color
    @Composable get() = colorResource(id = R.color.black)

val colorLightWhite: Color
    @Composable get() = colorResource(id = R.color.light_white)

val colorLightDark: Color
    @Composable get() = colorResource(id = R.color.light_dark)

val colorLightMain: Color
    @Composable get() = colorResource(id = R.color.light_main)

val colorLightLightGray: Color
    @Composable get() = colorResource(id = R.color.light_light_gray)

val colorLightDarkGray: Color
    @Composable get() = colorResource(id = R.color.light_dark_gray)

val colorLightAlert: Color
    @Composable get() = colorResource(id = R.color.light_alert)

val colorLightSurfaceFront: Color
    @Composable get() = colorResource(id = R.color.light_surface_front)

val colorMain: Color
    @Composable get() = colorResource(id = R.color.main_colors_main)

val colorNeutral100: Color
    @Composable get() = colorResource(id = R.color.main_colors_neutral_100)

val colorNeutral60: Color
    @Composable get() = colorResource(id = R.color.main_neutral_60)

val colorNeutral30: Color
    @Composable get() = colorResource(id = R.color.main_neutral_30)

val colorAlert: Color
    @Composable get() = colorResource(id = R.color.main_alert)

val colorSurfaceFront: Color
    @Composable get() = colorResource(id = R.color.main_surface_front)

/**
 * colorCardGradientStart reads this getter, so changing this resource also changes the start of
 * the card gradient.
 */
val colorTransparent: Color
    @Composable get() = colorResource(id = R.color.black_transparent)

val colorBottomSheetContentShadow: Color
    @Composable get() = colorResource(id = R.color.black_alpha_30)

val colorSnackbarBackground: Color
    @Composable get() = colorResource(id = R.color.snackbar_background)

val colorEqualizerDefaultColor: Color
    @Composable get() = colorResource(id = R.color.white)

val colorEqualizerBackground: Color
    @Composable get() = colorResource(id = R.color.black_alpha_70)

/**
 * Pairs with colorCardGradientEnd for a two-stop card gradient.
 */
val colorCardGradientStart: Color
    @Composable get() = colorTransparent

val colorCardGradientEnd: Color
    @Composable get() = colorResource(id = R.color.black_alpha_70)

val colorBottomPanelBackground: Color
    @Composable get() = colorResource(id = R.color.bottom_panel_background)

val colorSplashBackgroundStart: Color
    @Composable get() = colorResource(id = R.color.splash_background_start)

val colorSplashBackgroundEnd: Color
    @Composable get() = colorResource(id = R.color.splash_background_end)

/**
 * The light and dark banner variants are separate getters, and neither one chooses between them by
 * itself.
 */
val colorRbtBannerBackgroundLight: Color
    @Composable get() =
        colorResource(id = R.color.rbt_banner_background_light)

val colorRbtBannerBackgroundDark: Color
    @Composable get() = colorResource(id = R.color.rbt_banner_background_dark)
