/*
 * Load progress of a banner's data: loading, loaded or failed.
 */
package kz.meltetra.music.app.ui.screens.maintab

enum class BannerLoadState {
    LOADING, LOADED, ERROR
}
