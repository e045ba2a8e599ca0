/*
 * Row of saved_track built from a domain Track plus a timestamp supplied by the caller, which the
 * DAO uses as its sort key.
 */
package kz.meltetra.music.data.impl.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import kz.meltetra.music.domain.entity.Track

@Entity(tableName = "saved_track")
data class SavedTrack(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "title") val title: String,
    @Embedded(prefix = "a$") val artist: SavedArtist,
    @ColumnInfo(name = "favorite") val addedToFavorite: Boolean,
    @ColumnInfo(name = "create_timestamp") val createTimestamp: Long
) {
    /**
     * Copies the artist through SavedArtist.createFromArtist. The favorite Boolean is stored as
     * INTEGER, which is why SavedTrackDao writes 1 or 0 to it.
     */
    companion object {
        fun createFromTrack(track: Track, timestamp: Long) = SavedTrack(
            id = track.id,
            title = track.title,
            artist = SavedArtist.createFromArtist(track.artist),
            addedToFavorite = track.addedToFavorite,
            createTimestamp = timestamp
        )
    }
}
