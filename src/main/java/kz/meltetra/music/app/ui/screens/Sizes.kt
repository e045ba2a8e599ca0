/*
 * Holds shared UI dimensions: one fixed corner radius, with the rest read from dimension resources
 * each time they are accessed during composition.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import kz.meltetra.music.app.R

/**
 * A constant 8 dp, so unlike the values below it does not change with device configuration and can
 * be read outside composition.
 */
val cornerRadiusCommon = 8.dp
val paddingCommonSize
    @Composable
    get() = dimensionResource(R.dimen.padding_common)
val paddingSmallSize
    @Composable
    get() = dimensionResource(R.dimen.padding_small)
val paddingSemiSmallSize
    @Composable
    get() = dimensionResource(R.dimen.padding_semi_small)
val paddingExtraSmallSize
    @Composable
    get() = dimensionResource(R.dimen.padding_extra_small)
val paddingBigSize
    @Composable
    get() = dimensionResource(R.dimen.padding_big)
val paddingExtraBigSize
    @Composable
    get() = dimensionResource(R.dimen.padding_extra_big)

val toolbarHeight
    @Composable
    get() = dimensionResource(R.dimen.toolbar_height)

val iconCommonSize
    @Composable
    get() = dimensionResource(R.dimen.icon_size_common)

val bigButtonHeight
    @Composable
    get() = dimensionResource(R.dimen.big_button_height)

val bigButtonMinWidth
    @Composable
    get() = dimensionResource(R.dimen.big_button_min_width)

val bigButtonCornerRadius
    @Composable
    get() = dimensionResource(R.dimen.big_button_corner_radius)

/**
 * Reads the onboarding_image_size resource, not one named after this property.
 */
val infoImageSize
    @Composable
    get() = dimensionResource(R.dimen.onboarding_image_size)
