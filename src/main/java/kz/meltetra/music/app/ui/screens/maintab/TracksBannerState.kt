/*
 * Pairs the banner load state with an optional track list and a hasMore flag.
 */
package kz.meltetra.music.app.ui.screens.maintab

import kz.meltetra.music.domain.entity.Track

data class TracksBannerState(
  override val loadState: BannerLoadState,
  val data: List<Track>?,
  val hasMore: Boolean
) : PageBannerState
