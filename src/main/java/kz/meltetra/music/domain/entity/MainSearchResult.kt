/*
 * Groups one search's paged results for tracks, artists, selections and albums.
 */
package kz.meltetra.music.domain.entity

data class MainSearchResult(
    val tracks: ContentPage<Track>,
    val artists: ContentPage<Artist>,
    val selections: ContentPage<Selection>,
    val albums: ContentPage<Album>
)
