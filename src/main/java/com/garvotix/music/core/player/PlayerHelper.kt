/*
 * Wraps IPlayer.play for each kind of list. Every public method builds a ListInfo with an id,
 * names, a type and a system name, then hands it to the private play with the tracks and the start
 * position. Names are a one-entry map under Locale.Language.UNDEFINED, or empty when there is no
 * name. The private play ignores an empty list and clamps the position, so callers can pass any
 * start index.
 */
package com.garvotix.music.core.player

import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.Playlist
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.util.Locale
import com.garvotix.music.album.model.Album as AlbumModel
import com.garvotix.music.app_entities.Selection as SelectionModel

/** Starts a list of tracks or stations in the player, with the list's [ListInfo] (where it was played from). */
class PlayerHelper(private val player: IPlayer) {

    /**
     * "Rock" gives {UNDEFINED: "Rock"}, while null or "" give an empty map, so the list has no
     * name rather than a blank one.
     */
    private fun names(name: String?): Map<Locale.Language, String> =
        if (name.isNullOrEmpty()) emptyMap() else mapOf(Locale.Language.UNDEFINED to name)

    private fun play(list: List<IPlayable>, position: Int, listInfo: ListInfo) {
        if (list.isEmpty()) return
        // Clamps into range, so 9 on 4 tracks starts at 3 and -1 starts at 0; the empty check
        // comes first because coerceIn(0, -1) would throw.
        player.play(list, position.coerceIn(0, list.size - 1), listInfo)
    }

    /** Tracks that belong to no album, selection or playlist. */
    fun playGeneric(tracks: List<IPlayable>, position: Int, type: ListInfo.Type = ListInfo.Type.SHOWCASE_TRACKS) =
        play(tracks, position, ListInfo(null, emptyMap(), type, null))

    /**
     * The legacy Album passes null as the last ListInfo argument, where the model version passes
     * its sysName.
     */
    fun playAlbum(album: Album, tracks: List<IPlayable>, startFrom: Int) =
        play(tracks, startFrom, ListInfo(album.id, names(album.name), ListInfo.Type.ALBUM, null))

    fun playAlbum(album: AlbumModel, tracks: List<IPlayable>, startFrom: Int) =
        play(tracks, startFrom, ListInfo(album.id, names(album.name), ListInfo.Type.ALBUM, album.sysName))

    fun playSelection(selection: Selection, tracks: List<IPlayable>, startFrom: Int) =
        play(tracks, startFrom, ListInfo(selection.id, names(selection.title), ListInfo.Type.SELECTION, selection.sysName))

    /**
     * The model's names are a map; only its first value is kept, under UNDEFINED, and the other
     * languages are dropped.
     */
    fun playSelection(selection: SelectionModel, tracks: List<IPlayable>, startFrom: Int) =
        play(tracks, startFrom, ListInfo(selection.id, names(selection.name.values.firstOrNull()), ListInfo.Type.SELECTION, selection.sysName))

    fun playSelection(id: Int, name: String?, tracks: List<IPlayable>, startFrom: Int, sysName: String) =
        play(tracks, startFrom, ListInfo(id, names(name), ListInfo.Type.SELECTION, sysName))

    fun playPlaylist(playlist: Playlist, tracks: List<IPlayable>, startFrom: Int) =
        play(tracks, startFrom, ListInfo(playlist.id, names(playlist.title), ListInfo.Type.PLAYLIST, null))

    fun playPlaylist(playlist: UserPlaylist, tracks: List<IPlayable>, startFrom: Int) =
        play(tracks, startFrom, ListInfo(playlist.id, names(playlist.title), ListInfo.Type.PLAYLIST, null))

    fun playPeople(people: People, tracks: List<IPlayable>, startFrom: Int) =
        play(tracks, startFrom, ListInfo(people.id, names(people.name), ListInfo.Type.PEOPLE, null))

    /**
     * A radio list has no id or name, only the RADIO type.
     */
    fun playRadio(stations: List<IPlayable>, startFrom: Int) =
        play(stations, startFrom, ListInfo(null, emptyMap(), ListInfo.Type.RADIO, null))
}
