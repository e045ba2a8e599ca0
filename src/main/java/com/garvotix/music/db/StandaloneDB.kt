/*
 * Declares the Room database as an abstract class whose abstract properties hand out one DAO per
 * data area, from tracks, albums and artists to downloads, likes, catalog and playlists.
 */
package com.garvotix.music.db

import androidx.room.RoomDatabase

import com.garvotix.music.analytics.server.repository.local.database.ListenedDao
import com.garvotix.music.db.dao.AlbumDao
import com.garvotix.music.db.dao.ArtistDao
import com.garvotix.music.db.dao.CatalogDao
import com.garvotix.music.db.dao.DownloadDao
import com.garvotix.music.db.dao.LikeDao
import com.garvotix.music.db.dao.SelectionDao
import com.garvotix.music.db.dao.StingrayDao
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.db.dao.UserPlaylistDao

/**
 * Room generates the subclass that implements these getters; callers reach every DAO only through
 * an instance of it.
 */
abstract class StandaloneDB : RoomDatabase() {
    abstract val tracksDao: TracksDao
    abstract val albumDao: AlbumDao
    abstract val artistDao: ArtistDao
    abstract val downloadDao: DownloadDao
    abstract val likeDao: LikeDao
    abstract val selectionDao: SelectionDao
    abstract val catalogDao: CatalogDao
    abstract val userPlaylistDao: UserPlaylistDao
    abstract val listenedDao: ListenedDao
    abstract val stingrayDao: StingrayDao
}
