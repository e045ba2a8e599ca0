/*
 * Builds the starting state of each main-tab banner: each begins in LOADING with null data, and
 * those with a hasMore flag start it at false.
 */
package kz.meltetra.music.app.ui.screens.maintab

fun createTopBannerInitialState(): TopBannerState {
    return TopBannerState(BannerLoadState.LOADING, null)
}

fun createSelectionsBannerInitialState(): SelectionsBannerState {
    return SelectionsBannerState(BannerLoadState.LOADING, null, false)
}

fun createTracksBannerInitialState(): TracksBannerState {
    return TracksBannerState(BannerLoadState.LOADING, null, false)
}

fun createGenresBannerInitialState(): GenresBannerState {
    return GenresBannerState(BannerLoadState.LOADING, null, false)
}

fun createArtistsBannerInitialState(): ArtistsBannerState {
    return ArtistsBannerState(BannerLoadState.LOADING, null, false)
}

/**
 * Arguments follow FlowsBannerState's order: loadState, then data, then hasMore.
 */
fun createFlowsBannerInitialState(): FlowsBannerState {
    return FlowsBannerState(BannerLoadState.LOADING, null, false)
}
