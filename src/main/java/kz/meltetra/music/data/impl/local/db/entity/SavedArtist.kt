/*
 * Artist columns stored inside a saved track row, with conversion from and back to the domain
 * Artist. SavedTrack embeds this class under the a$ prefix, so its columns appear there as a$id,
 * a$title, a$cover_url and a$tracks_count.
 */
package kz.meltetra.music.data.impl.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kz.meltetra.music.domain.entity.Artist

@Entity(tableName = "saved_artist")
data class SavedArtist(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "cover_url") val coverUrl: String?,
    @ColumnInfo(name = "tracks_count") val tracksCount: Int = 0,
) {
    companion object {
        fun createFromArtist(artist: Artist) = SavedArtist(
            id = artist.id,
            title = artist.title,
            coverUrl = artist.coverUrl,
            tracksCount = artist.tracksCount
        )
    }

    fun toArtist() = Artist(
        id, title, coverUrl, tracksCount,
    )
}
