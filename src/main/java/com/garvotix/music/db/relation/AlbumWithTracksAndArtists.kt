/*
 * Room result type that loads one album row together with its tracks and its artists, each
 * gathered through its own junction table. Every track comes back as a TrackWithArtists, so its
 * download record and its artists are loaded along with it.
 */
package com.garvotix.music.db.relation

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.garvotix.music.album.model.dao.AlbumEntity
import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.track.model.dao.TrackEntity

/**
 * Both relations key on the album's id column. Room reads the junction rows whose albumId equals
 * it, then fetches the entities whose id matches each linked trackId or artistId.
 */
data class AlbumWithTracksAndArtists(
    @Embedded val albumDB: AlbumEntity,

    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(
            value = TracksAndAlbumsEntityRef::class,
            parentColumn = "albumId",
            entityColumn = "trackId",
        ),
        entity = TrackEntity::class,
    )
    val tracks: List<TrackWithArtists>,

    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(
            value = AlbumsAndArtistsEntityRef::class,
            parentColumn = "albumId",
            entityColumn = "artistId",
        ),
        entity = ArtistEntity::class,
    )
    val artists: List<ArtistEntity>,
)
