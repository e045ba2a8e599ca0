/*
 * Room relation that loads a user playlist with its tracks. The junction matches the playlist's id
 * to userPlaylistId in the link table, then matches each linked trackId to a track's id, and each
 * track comes with its artists.
 */
package com.garvotix.music.db.relation

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.garvotix.music.db.entity.UserPlaylistEntity
import com.garvotix.music.track.model.dao.TrackEntity

data class UserPlaylistWithTracks(
    @Embedded val userPlaylistEntity: UserPlaylistEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(
            value = TracksAndUserPlaylistsEntityRef::class,
            parentColumn = "userPlaylistId",
            entityColumn = "trackId",
        ),
        entity = TrackEntity::class,
    )
    val tracks: List<TrackWithArtists>,
)
