/*
 * Banner state made of a load status, a nullable list of selections and a flag telling whether
 * more exist.
 */
package kz.meltetra.music.app.ui.screens.maintab

import kz.meltetra.music.domain.entity.Selection

data class SelectionsBannerState(
    override val loadState: BannerLoadState,
    val data: List<Selection>?,
    val hasMore: Boolean,
) : PageBannerState
