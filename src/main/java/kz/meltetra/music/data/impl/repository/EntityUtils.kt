/*
 * Converts network tracks into domain tracks and collapses the three per-file load statuses of a
 * saved record into one offline status.
 */
package kz.meltetra.music.data.impl.repository

import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackOfflineStatus

/**
 * Without a saved record the offline status comes out as NONE.
 */
fun NetworkTrack.createTrack(savedTrackInfo: SavedTrackInfo? = null): Track {
    return run {
        Track(
            id = id,
            title = title,
            artist = artist,
            coverUrl = coverUrl,
            addedToFavorite = favorite,
            offlineStatus = savedTrackInfo.mapStatus(),
        )
    }
}

/**
 * Returns LOADED only when all three statuses are 1 or -2, otherwise ERROR if any is -1, otherwise
 * LOADING. For example, image 1, big image -2 and music -1 gives ERROR; with music 0 instead it
 * gives LOADING.
 */
fun SavedTrackInfo?.mapStatus(): TrackOfflineStatus {
    return when {
        this == null -> TrackOfflineStatus.NONE
        bigImageLoadStatus.getSavedTrackStatusLoadedOrNo() &&
                musicLoadStatus.getSavedTrackStatusLoadedOrNo() &&
                imageLoadStatus.getSavedTrackStatusLoadedOrNo() -> TrackOfflineStatus.LOADED
        bigImageLoadStatus.getSavedTrackStatusError() ||
                musicLoadStatus.getSavedTrackStatusError() ||
                imageLoadStatus.getSavedTrackStatusError() -> TrackOfflineStatus.ERROR
        else -> TrackOfflineStatus.LOADING
    }
}

fun Int.getSavedTrackStatusError() = this == -1

// 1: loaded, -2: nothing to load
fun Int.getSavedTrackStatusLoadedOrNo() =
    this == 1 || this == -2
