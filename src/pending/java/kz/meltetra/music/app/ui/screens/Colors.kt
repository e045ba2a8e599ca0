package kz.meltetra.music.app.ui.screens

import androidx.compose.ui.graphics.Color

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
