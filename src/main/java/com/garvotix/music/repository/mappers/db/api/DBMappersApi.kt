/*
 * Declares the conversions between API responses, collection entries, stored entity rows and app
 * models. Most methods turn a network or collection object into an entity type, while
 * `mapAlbumWithTracksDbToAlbum` and `mapStingrayChannelEntityToStingrayChannelModel` go the other
 * way, from stored relations or entities to models. `mapTrackToTrackEntity` and
 * `mapArtistToArtistEntity` turn models back into entities.
 */
package com.garvotix.music.repository.mappers.db.api

import com.garvotix.music.album.model.Album
import com.garvotix.music.album.model.api.AlbumDto
import com.garvotix.music.album.model.dao.AlbumEntity
import com.garvotix.music.app_entities.model.StingrayChannel
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.db.entity.SelectionEntity
import com.garvotix.music.db.entity.StingrayChannelEntity
import com.garvotix.music.db.entity.UserPlaylistEntity
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import com.garvotix.music.entity.productEntities.MyCollectionEntity
import com.garvotix.music.entity.selectionEntities.SelectionApiEntity
import com.garvotix.music.entity.userPlaylistEntities.UserPlaylistApiEntity
import com.garvotix.music.repository.dto.TrackDto
import com.garvotix.music.track.model.Track
import com.garvotix.music.track.model.dao.TrackEntity

import org.koin.core.component.KoinComponent

/**
 * Extending KoinComponent lets implementations resolve dependencies through Koin's get() or
 * inject() without taking them in a constructor.
 */
interface DBMappersApi : KoinComponent {
    fun mapUserPlaylist(userPlaylistEntity: UserPlaylistApiEntity): UserPlaylistEntity
    fun mapMyCollectionTrack(track: MyCollectionEntity.Track): TrackEntity
    fun mapMyCollectionAlbum(album: MyCollectionEntity.Album): AlbumEntity
    fun mapMyCollectionArtist(artist: MyCollectionEntity.Artist): ArtistEntity
    /**
     * The nullable second argument is an already stored selection row whose extra fields the
     * result can keep; callers pass null when there is none.
     */
    fun mapMyCollectionSelection(
        selection: MyCollectionEntity.Selection,
        selectionDBFromDBEntity: SelectionEntity?
    ): SelectionEntity

    /**
     * The selection's id comes from the separate id argument, not from the API object.
     */
    fun mapSelectionApiToSelectionDB(
        id: Int,
        selection: SelectionApiEntity
    ): SelectionEntity

    fun mapSelectionTracksApiToTracks(
        selectionTrack: TrackDto
    ): TrackEntity

    fun mapAlbumApiToAlbumDB(album: AlbumDto): AlbumEntity

    /**
     * The given albumId is stamped on every returned track, whatever album the DTOs name.
     */
    fun mapTrackAlbumApiToTrack(albumId: Int, tracks: List<TrackDto>): List<TrackEntity>

    fun mapAlbumWithTracksDbToAlbum(albumWithTracksAndArtists: AlbumWithTracksAndArtists): Album

    fun mapStingrayChannelEntityToStingrayChannelModel(stingrayChannelEntity: StingrayChannelEntity): StingrayChannel

    fun mapTrackToTrackEntity(track: Track): TrackEntity

    fun mapArtistToArtistEntity(artist: Artist): ArtistEntity


}
