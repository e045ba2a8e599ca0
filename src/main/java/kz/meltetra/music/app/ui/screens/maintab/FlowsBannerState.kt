/*
 * PageBannerState for flows: load state, a nullable flow list and a hasMore flag.
 */
package kz.meltetra.music.app.ui.screens.maintab

import kz.meltetra.music.domain.entity.Flow

data class FlowsBannerState(
    override val loadState: BannerLoadState,
    val data: List<Flow>?,
    val hasMore: Boolean,
) :
    PageBannerState
