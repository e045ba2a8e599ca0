/*
 * Room result type giving a track, with its download, plus the artists linked through
 * TracksAndArtistsEntityRef.
 */
package com.garvotix.music.db.relation

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.garvotix.music.artist.modal.dao.ArtistEntity

/**
 * The parent id comes from the TrackEntity embedded inside trackWithDownload. Junction rows for
 * that trackId supply artistIds, which load the ArtistEntity rows.
 */
data class TrackWithArtists(
    @Embedded val trackWithDownload: TrackEntityWithDownload,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(
            value = TracksAndArtistsEntityRef::class,
            parentColumn = "trackId",
            entityColumn = "artistId",
        ),
        entity = ArtistEntity::class,
    )
    val artists: List<ArtistEntity>,
)
