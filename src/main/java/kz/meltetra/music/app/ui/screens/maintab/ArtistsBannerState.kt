/*
 * Bundles a banner's load state with its nullable artist list and a more-available flag.
 */
package kz.meltetra.music.app.ui.screens.maintab

import kz.meltetra.music.domain.entity.Artist

data class ArtistsBannerState(
    override val loadState: BannerLoadState,
    val data: List<Artist>?,
    val hasMore: Boolean,
) : PageBannerState
