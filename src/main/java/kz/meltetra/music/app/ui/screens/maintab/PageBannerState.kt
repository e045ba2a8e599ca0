/*
 * Exposes a banner's load state, with a default check that is true only for LOADED.
 */
package kz.meltetra.music.app.ui.screens.maintab

interface PageBannerState {
    val loadState: BannerLoadState

    fun isLoaded(): Boolean = (loadState == BannerLoadState.LOADED)
}
