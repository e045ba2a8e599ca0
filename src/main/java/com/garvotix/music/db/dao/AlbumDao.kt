/*
 * Room data access for albums: reads return an album with its tracks and artists, either once via
 * suspend calls or as Flows that re-emit on table changes, and writes insert albums or remove one
 * album-track link.
 */
package com.garvotix.music.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garvotix.music.album.model.dao.AlbumEntity
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists

import kotlinx.coroutines.flow.Flow

@Dao
interface AlbumDao : BaseDao {

    /**
     * The transaction keeps the album row and its relation rows consistent with each other.
     */
    @Transaction
    @Query("SELECT * FROM album where id = :albumId")
    suspend fun getAlbumById(albumId: Int): AlbumWithTracksAndArtists?

    @Transaction
    @Query("SELECT * FROM album where id = :albumId")
    fun getAlbumByIdFlow(albumId: Int): Flow<AlbumWithTracksAndArtists?>

    /**
     * Ids without a row are skipped, and results need not follow the order of the list.
     */
    @Transaction
    @Query("SELECT * FROM album where id in (:ids)")
    fun getAlbumsByIdsFlow(ids: List<Int>): Flow<List<AlbumWithTracksAndArtists>?>

    @Transaction
    @Query("SELECT * FROM album where id in (:ids)")
    suspend fun getAlbumsByIds(ids: List<Int>): List<AlbumWithTracksAndArtists>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(albumFull: AlbumEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(albums: List<AlbumEntity>)

    /**
     * Existing rows with the same key are kept and conflicting albums are silently dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllOrIgnore(albums: List<AlbumEntity>)

    /**
     * Removes only the link row; the album and track rows stay.
     */
    @Query("DELETE FROM album_with_tracks where albumId = :albumId AND trackId = :trackId")
    suspend fun deleteTrackInAlbum(albumId: Int, trackId: Int)

    companion object {
        const val ALBUM_TABLE_NAME = "album"
    }
}
