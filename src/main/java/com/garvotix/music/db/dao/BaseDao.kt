/*
 * Holds the queries and link-table writes that several DAOs share: reading tracks, albums,
 * selections and artists with their related rows, and inserting the many-to-many link rows between
 * them. AlbumDao, ArtistDao and CatalogDao extend it, so each exposes these members. Reads come in
 * a suspend or plain form and a Flow form that re-emits on table changes. The two replace methods
 * run a delete and an insert inside one transaction.
 */
package com.garvotix.music.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import com.garvotix.music.db.relation.AlbumsAndArtistsEntityRef
import com.garvotix.music.db.relation.ArtistWithTracksAndAlbums
import com.garvotix.music.db.relation.PopularTrackAndArtistEntityRef
import com.garvotix.music.db.relation.SelectionWithTracks
import com.garvotix.music.db.relation.ShowCasesAndSelectionsEntityRef
import com.garvotix.music.db.relation.TrackWithArtists
import com.garvotix.music.db.relation.TracksAndAlbumsEntityRef
import com.garvotix.music.db.relation.TracksAndArtistsEntityRef
import com.garvotix.music.db.relation.TracksAndSelectionsEntityRef
import com.garvotix.music.db.relation.TracksAndUserPlaylistsEntityRef

import kotlinx.coroutines.flow.Flow

@Dao
interface BaseDao {

    /**
     * An id absent from the table is skipped, so the result can be shorter than the input. Row
     * order is not guaranteed to match the input order, and an empty list yields an empty result.
     */
    @Transaction
    @Query("SELECT * FROM tracks where id in (:tracksIds)")
    suspend fun getTracksByIds(tracksIds: List<Int>): List<TrackWithArtists>

    @Transaction
    @Query("SELECT * FROM tracks where id in (:tracksIds)")
    fun getTracksByIdsFlow(tracksIds: List<Int>): Flow<List<TrackWithArtists>>

    /**
     * Returns null when no track has the id; the Flow form emits null in that case.
     */
    @Transaction
    @Query("SELECT * FROM tracks where id = :trackId")
    suspend fun getTrackById(trackId: Int): TrackWithArtists?

    @Transaction
    @Query("SELECT * FROM tracks where id = :trackId")
    fun getTrackByIdFlow(trackId: Int): Flow<TrackWithArtists?>

    /**
     * The inner join keeps only link rows whose album exists in the album table. For album 7 with
     * links to tracks 1 and 2 but no album row, the result is empty.
     */
    @Transaction
    @Query(
        "SELECT album_with_tracks.* FROM " +
                "album INNER JOIN album_with_tracks ON  album.id = album_with_tracks.albumId " +
                "WHERE  album_with_tracks.albumId = :albumId"
    )
    fun getAlbumAndTrackIdsFlow(albumId: Int): Flow<List<TracksAndAlbumsEntityRef>>

    @Transaction
    @Query(
        "SELECT album_with_tracks.* FROM " +
                "album INNER JOIN album_with_tracks ON  album.id = album_with_tracks.albumId " +
                "WHERE  album_with_tracks.albumId = :albumId"
    )
    suspend fun getAlbumAndTrackIds(albumId: Int): List<TracksAndAlbumsEntityRef>

    @Transaction
    @Query("SELECT * FROM selection where id = :selectionId")
    fun getSelectionByIdFlow(selectionId: Int): Flow<SelectionWithTracks>

    @Transaction
    @Query("SELECT * FROM selection where id in (:ids)")
    fun getSelectionsByIdsFlow(ids: List<Int>): Flow<List<SelectionWithTracks>>


    /**
     * Plain blocking call with no suspend or Flow, so it runs on the calling thread.
     */
    @Transaction
    @Query("SELECT * FROM selection where id = :selectionId")
    fun getSelectionById(selectionId: Int): SelectionWithTracks

    @Transaction
    @Query("SELECT * FROM album WHERE id = :id")
    fun getAlbumWithTracksFlow(id: Int): Flow<AlbumWithTracksAndArtists>

    /**
     * Blocking counterpart of getAlbumWithTracksFlow, run on the calling thread.
     */
    @Transaction
    @Query("SELECT * FROM album WHERE id = :id")
    fun getAlbumWithTracks(id: Int): AlbumWithTracksAndArtists

    /**
     * Clears every link row of the selection without touching the selection or track rows;
     * replaceSelectionWithTracks calls it before reinserting.
     */
    @Query("DELETE FROM selection_with_tracks WHERE selectionId = :selectionId")
    suspend fun deleteTracksInSelection(selectionId: Int)

    @Query("DELETE FROM showcase_with_selections WHERE showCaseId = :showCaseId")
    suspend fun deleteSelectionsInShowCase(showCaseId: Int)


    /**
     * Loads every track with its artists in one call, so the result grows with the table.
     */
    @Transaction
    @Query(
        "SELECT * FROM tracks"
    )
    suspend fun getAllTracks(): List<TrackWithArtists>

    /**
     * Reads the artist_with_popular_track link rows directly, returning the raw link entities for
     * the artist rather than loaded tracks.
     */
    @Transaction
    @Query("SELECT * FROM $ARTIST_WITH_POPULAR_TRACK WHERE artistId = :artistId")
    suspend fun getPopularTrackByArtistId(artistId: Int): List<PopularTrackAndArtistEntityRef>


    @Transaction
    @Query("SELECT * FROM artist WHERE id = :artistId")
    fun getArtistByIdFlow(artistId: Int): Flow<ArtistWithTracksAndAlbums>

    /**
     * Returns null when no artist has the id.
     */
    @Transaction
    @Query("SELECT * FROM artist WHERE id = :artistId")
    fun getArtistById(artistId: Int): ArtistWithTracksAndAlbums?

    @Transaction
    @Query("SELECT * FROM artist WHERE id IN (:ids)")
    suspend fun getArtistsByIds(ids: List<Int>): List<ArtistWithTracksAndAlbums>?


    @Transaction
    @Query("SELECT * FROM artist WHERE id IN (:ids)")
    fun getArtistsByIdsFlow(ids: List<Int>): Flow<List<ArtistWithTracksAndAlbums>>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllAlbumAndTrackIds(albumTrackIds: List<TracksAndAlbumsEntityRef>)

    /**
     * All link inserts use REPLACE, so a link row whose key already exists is replaced rather than
     * raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllAlbumAndArtistIds(albumTrackIds: List<AlbumsAndArtistsEntityRef>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllPopularTrack(popularTrack: List<PopularTrackAndArtistEntityRef>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllTracksAndArtists(albumTrackIds: List<TracksAndArtistsEntityRef>)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTracksAndPlaylists(playlistTracks: List<TracksAndUserPlaylistsEntityRef>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllTracksAndSelections(selectionTracks: List<TracksAndSelectionsEntityRef>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShowCaseWithSelections(showCaseSelections: List<ShowCasesAndSelectionsEntityRef>)

    /**
     * Delete then insert run in one transaction, so readers never see the selection empty between
     * steps, and a failing insert rolls the delete back. Only rows for selectionId are deleted, so
     * selectionTrackIds should all carry that id. Links in the list for other selections are still
     * inserted alongside the old ones.
     */
    @Transaction
    suspend fun replaceSelectionWithTracks(selectionId: Int, selectionTrackIds: List<TracksAndSelectionsEntityRef>) {
        deleteTracksInSelection(selectionId)
        insertAllTracksAndSelections(selectionTrackIds)
    }

    /**
     * Same pattern for showcases: removes every selection link of showCaseId, then inserts the new
     * list, all atomically.
     */
    @Transaction
    suspend fun replaceShowCaseWithSelections(showCaseId: Int, showCaseSelections: List<ShowCasesAndSelectionsEntityRef>) {
        deleteSelectionsInShowCase(showCaseId)
        insertShowCaseWithSelections(showCaseSelections)
    }

    /**
     * Link-table names; ARTIST_WITH_POPULAR_TRACK is the one interpolated into
     * getPopularTrackByArtistId.
     */
    companion object {
        const val TRACK_WITH_ARTISTS_TABLE_NAME = "track_with_artists"
        const val ALBUM_WITH_TRACKS_TABLE_NAME = "album_with_tracks"
        const val ALBUM_WITH_ARTISTS_TABLE_NAME = "album_with_artists"
        const val ARTIST_WITH_POPULAR_TRACK = "artist_with_popular_track"
        const val SELECTION_WITH_TRACKS_TABLE_NAME = "selection_with_tracks"
        const val SHOWCASE_WITH_SELECTIONS_TABLE_NAME = "showcase_with_selections"
        const val SHOWCASE_WITH_TRACKS_TABLE_NAME = "showcase_with_tracks"
        const val USER_PLAYLIST_WITH_TRACKS_TABLE_NAME = "user_playlist_with_tracks"
        const val LISTENED_TRACK_TABLE_NAME = "listened_track"
    }
}
