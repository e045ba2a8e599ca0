/*
 * Which of four states a track's offline copy is in.
 */
package kz.meltetra.music.domain.entity

enum class TrackOfflineStatus {
    NONE,
    LOADING,
    LOADED,
    ERROR
}
