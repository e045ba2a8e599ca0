/*
 * Pairs the shared banner load state with an optional top banner item.
 */
package kz.meltetra.music.app.ui.screens.maintab

import kz.meltetra.music.domain.entity.TopBannerItem

data class TopBannerState(
  override val loadState: BannerLoadState,
  val data: TopBannerItem?,
) : PageBannerState
