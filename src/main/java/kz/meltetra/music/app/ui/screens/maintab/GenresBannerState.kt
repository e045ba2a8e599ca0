/*
 * PageBannerState for genres: load state, a nullable genre list and a hasMore flag.
 */
package kz.meltetra.music.app.ui.screens.maintab

import kz.meltetra.music.domain.entity.Genre

data class GenresBannerState(
    override val loadState: BannerLoadState,
    val data: List<Genre>?,
    val hasMore: Boolean,
) :
    PageBannerState
