/*
 * Accumulates search results from several sources into one serializable object. Albums, artists
 * and tracks sit in private mutable lists exposed as read-only views, while further lists and
 * counters hold empty-query results and album tracks. add merges another instance by appending its
 * lists and summing its counters, and replaceTracks swaps the tracks in place.
 */
package com.garvotix.music.entity.searchEntities

import com.garvotix.music.album.model.Album
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.track.model.Track
import java.io.Serializable

class StandaloneSearchResult(
    private val _albums: MutableList<Album> = mutableListOf(),
    private val _artists: MutableList<Artist> = mutableListOf(),
    private val _tracks: MutableList<Track> = mutableListOf()
) : Serializable {

    /**
     * Each view is the same object as its backing list, so later add or replaceTracks calls show
     * through it.
     */
    val albums: List<Album> = _albums
    val artists: List<Artist> = _artists
    val tracks: List<Track> = _tracks

    val emptySearchAlbums = ArrayList<Album>()
    val emptySearchPeoples = ArrayList<ArtistEntity>()
    val emptySearchTracks = ArrayList<Track>()
    var albumTracks: ArrayList<Track> = ArrayList()

    /**
     * Counters are separate from list sizes and never recomputed, so merging tracksCount 3 with 2
     * gives 5 whatever the lists hold.
     */
    var albumsCount = 0
    var peoplesCount = 0
    var tracksCount = 0
    var selectionCount = 0

    var emptySearchAlbumsCount = 0
    var emptySearchPeoplesCount = 0
    var emptySearchTracksCount = 0

    var emptySearchSelectionEmptyCount = 0

    /** Добавляет результаты поиска из [other] в текущий объект. Безопасно обрабатывает `null`. */
    fun add(other: StandaloneSearchResult?) {
        if (other == null) return
        _albums.addAll(other._albums)
        _artists.addAll(other._artists)
        _tracks.addAll(other._tracks)

        emptySearchAlbums.addAll(other.emptySearchAlbums)
        emptySearchPeoples.addAll(other.emptySearchPeoples)
        emptySearchTracks.addAll(other.emptySearchTracks)
        albumTracks.addAll(other.albumTracks)

        tracksCount += other.tracksCount
        albumsCount += other.albumsCount
        peoplesCount += other.peoplesCount
        selectionCount += other.selectionCount

        emptySearchTracksCount += other.emptySearchTracksCount
        emptySearchAlbumsCount += other.emptySearchAlbumsCount
        emptySearchPeoplesCount += other.emptySearchPeoplesCount
        emptySearchSelectionEmptyCount += other.emptySearchSelectionEmptyCount

    }

    /**
     * Заменяет содержимое списка треков новыми треками.
     */
    fun replaceTracks(newTracks: List<Track>) {
        // Clearing and refilling keeps the list object that tracks points to, and tracksCount
        // stays unchanged.
        _tracks.clear()
        _tracks.addAll(newTracks)
    }
}
