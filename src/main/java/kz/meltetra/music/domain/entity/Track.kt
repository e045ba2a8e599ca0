/*
 * Domain track whose favourite flag and offline status can change in place; savedOffline and
 * savingOffline both read offlineStatus.
 */
package kz.meltetra.music.domain.entity

data class Track(
    val id: String,
    val title: String,
    val artist: Artist,
    val coverUrl: String?,
    var addedToFavorite: Boolean,
    var offlineStatus: TrackOfflineStatus = TrackOfflineStatus.NONE
) {
    val savedOffline: Boolean
        get() = offlineStatus == TrackOfflineStatus.LOADED

    val savingOffline: Boolean
        get() = offlineStatus == TrackOfflineStatus.LOADING
}
