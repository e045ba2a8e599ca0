package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.Composable

@Composable
fun createLightColors(): Colors =
    Colors(
        color1 = colorLightWhite,
        color2 = colorLightSurfaceFront,
        color3 = colorLightDark,
        color4 = colorLightDarkGray,
        color5 = colorLightLightGray,
        color6 = colorLightMain,
        color7 = colorLightAlert,
        color8 = colorLightLightGray,
        color9 = colorLightWhite,
        color10 = colorBlack,
        color11 = colorLightWhite,
        color12 = colorLightWhite,
        backgroundColor = colorLightWhite,
        colorToolbar = colorRbtBannerBackgroundLight
    )

@Composable
fun createDarkColors(): Colors =
    Colors(
        color1 = colorBlack,
        color2 = colorSurfaceFront,
        color3 = colorNeutral100,
        color4 = colorNeutral60,
        color5 = colorLightWhite,
        color6 = colorMain,
        color7 = colorAlert,
        color8 = colorNeutral30,
        color9 = colorLightWhite,
        color10 = colorBlack,
        color11 = colorLightWhite,
        color12 = colorLightWhite,
        backgroundColor = colorBlack,
        colorToolbar = colorRbtBannerBackgroundDark
    )
