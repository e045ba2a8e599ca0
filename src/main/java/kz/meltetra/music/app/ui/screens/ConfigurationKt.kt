/*
 * Builds the light and dark Colors palettes, each mapping every colour role to a fixed colour
 * constant. Both are composable, so they can only be called from inside a composition.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.Composable

/**
 * In the light palette, gradient matches the white background, and divider reuses the same light
 * gray as textButton.
 */
@Composable
fun createLightColors(): Colors =
    Colors(
        background = colorLightWhite,
        sheetBackground = colorLightSurfaceFront,
        textPrimary = colorLightDark,
        textSecondary = colorLightDarkGray,
        textButton = colorLightLightGray,
        accent = colorLightMain,
        alert = colorLightAlert,
        divider = colorLightLightGray,
        backgroundDependedTextColor = colorLightWhite,
        backgroundDependedLightTextColor = colorBlack,
        bottomNavigationItem = colorLightWhite,
        snackbarText = colorLightWhite,
        gradient = colorLightWhite,
        rbtBannerBackground = colorRbtBannerBackgroundLight
    )

/**
 * In the dark palette, gradient matches the black background. The backgroundDepended colours,
 * bottomNavigationItem and snackbarText are the same as in the light palette.
 */
@Composable
fun createDarkColors(): Colors =
    Colors(
        background = colorBlack,
        sheetBackground = colorSurfaceFront,
        textPrimary = colorNeutral100,
        textSecondary = colorNeutral60,
        textButton = colorLightWhite,
        accent = colorMain,
        alert = colorAlert,
        divider = colorNeutral30,
        backgroundDependedTextColor = colorLightWhite,
        backgroundDependedLightTextColor = colorBlack,
        bottomNavigationItem = colorLightWhite,
        snackbarText = colorLightWhite,
        gradient = colorBlack,
        rbtBannerBackground = colorRbtBannerBackgroundDark
    )
