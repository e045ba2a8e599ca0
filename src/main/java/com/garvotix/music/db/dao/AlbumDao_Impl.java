/*
 * Implements AlbumDao over a Room database. It writes albums and the link tables that tie albums,
 * tracks, artists, selections, showcases and user playlists together, and it reads albums,
 * artists, selections and tracks back with their linked rows attached. Writes use insertion
 * adapters or shared delete statements built once in the constructor, and each write runs in its
 * own transaction on Room's coroutine executor. Reads run one main query, collect its keys into
 * LongSparseArrays and hand them to the private fetch helpers, which fill those arrays in place
 * and recurse for nested links. A second pass over the same cursor then builds the results. Flow
 * variants re-run the same callable whenever one of their listed tables changes, and they keep
 * their query object until the callable is finalized.
 */
package com.garvotix.music.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvotix.music.album.model.dao.AlbumEntity;
import com.garvotix.music.artist.modal.dao.ArtistEntity;
import com.garvotix.music.db.Converter;
import com.garvotix.music.db.entity.DownloadEntity;
import com.garvotix.music.db.entity.SelectionEntity;
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists;
import com.garvotix.music.db.relation.AlbumsAndArtistsEntityRef;
import com.garvotix.music.db.relation.ArtistWithTracksAndAlbums;
import com.garvotix.music.db.relation.PopularTrackAndArtistEntityRef;
import com.garvotix.music.db.relation.SelectionWithTracks;
import com.garvotix.music.db.relation.ShowCasesAndSelectionsEntityRef;
import com.garvotix.music.db.relation.TrackEntityWithDownload;
import com.garvotix.music.db.relation.TrackWithArtists;
import com.garvotix.music.db.relation.TracksAndAlbumsEntityRef;
import com.garvotix.music.db.relation.TracksAndArtistsEntityRef;
import com.garvotix.music.db.relation.TracksAndSelectionsEntityRef;
import com.garvotix.music.db.relation.TracksAndUserPlaylistsEntityRef;
import com.garvotix.music.track.model.dao.TrackEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every public method reads or writes through the single __db passed to the constructor. The
 * adapters and shared statements are created once per instance and reused by every call, so a
 * compiled INSERT or DELETE is shared instead of being rebuilt each time. There is no other
 * mutable state apart from what those Room helpers hold.
 */
@SuppressWarnings("unchecked")
public final class AlbumDao_Impl implements AlbumDao {
  /**
   * Owns transactions, query execution and table invalidation tracking for every method here. Flow
   * results subscribe to it by table name, so writes made through any DAO on the same database can
   * trigger re-emission.
   */
  private final RoomDatabase __db;

  /**
   * Writes album-track links with position, and replaces a row on a uniqueness conflict. Only
   * insertAllAlbumAndTrackIds uses it.
   */
  private final EntityInsertionAdapter<TracksAndAlbumsEntityRef> __insertionAdapterOfTracksAndAlbumsEntityRef;

  /**
   * Writes album-artist links, replacing conflicting rows. Used by insertAllAlbumAndArtistIds.
   */
  private final EntityInsertionAdapter<AlbumsAndArtistsEntityRef> __insertionAdapterOfAlbumsAndArtistsEntityRef;

  /**
   * Writes showcase-selection links with position, replacing conflicting rows. Used by
   * insertShowCaseWithSelections.
   */
  private final EntityInsertionAdapter<ShowCasesAndSelectionsEntityRef> __insertionAdapterOfShowCasesAndSelectionsEntityRef;

  /**
   * Writes user playlist-track links, replacing conflicting rows. Used by
   * insertTracksAndPlaylists.
   */
  private final EntityInsertionAdapter<TracksAndUserPlaylistsEntityRef> __insertionAdapterOfTracksAndUserPlaylistsEntityRef;

  /**
   * Writes track-artist links. This is the only link adapter with OR IGNORE, so a conflicting row
   * already stored is left as is and the new one is dropped without error.
   */
  private final EntityInsertionAdapter<TracksAndArtistsEntityRef> __insertionAdapterOfTracksAndArtistsEntityRef;

  /**
   * Writes selection-track links with position, replacing conflicting rows. Used by
   * insertAllTracksAndSelections.
   */
  private final EntityInsertionAdapter<TracksAndSelectionsEntityRef> __insertionAdapterOfTracksAndSelectionsEntityRef;

  /**
   * Writes artist popular-track links with position, replacing conflicting rows.
   * getPopularTrackByArtistId reads this table back in position order.
   */
  private final EntityInsertionAdapter<PopularTrackAndArtistEntityRef> __insertionAdapterOfPopularTrackAndArtistEntityRef;

  /**
   * Album writer with OR REPLACE. insert and insertAll use it, so a stored album whose key
   * conflicts is overwritten with the new field values, nulls included.
   */
  private final EntityInsertionAdapter<AlbumEntity> __insertionAdapterOfAlbumEntity;

  /**
   * Album writer with OR IGNORE, used only by insertAllOrIgnore. It binds the same five columns as
   * the adapter above, but a conflicting album already stored keeps its old values.
   */
  private final EntityInsertionAdapter<AlbumEntity> __insertionAdapterOfAlbumEntity_1;

  /**
   * Shared DELETE for all links of one showcase. Callers must acquire it, bind it and release it
   * in a finally block, because the shared statement can only be reused once it is released.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSelectionsInShowCase;

  /**
   * Shared DELETE for all links of one selection. Used only by deleteTracksInSelection.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTracksInSelection;

  /**
   * Shared DELETE for one album-track pair. Both placeholders must be bound before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTrackInAlbum;

  /**
   * Turns the stored text columns of artists (description, genresName) and selections (name,
   * description) into maps while reading rows. No write path in this class uses it.
   */
  private final Converter __converter = new Converter();

  /**
   * Only builds the anonymous adapter and statement objects. Their SQL is returned by createQuery
   * and used when each helper first prepares a statement, so the constructor itself runs no
   * database work.
   */
  public AlbumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTracksAndAlbumsEntityRef = new EntityInsertionAdapter<TracksAndAlbumsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // On a conflict with a uniqueness constraint, SQLite deletes the old row and inserts this
        // one, so sending a link again overwrites its position instead of throwing.
        return "INSERT OR REPLACE INTO `album_with_tracks` (`position`,`albumId`,`trackId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TracksAndAlbumsEntityRef value) {
        // Indexes are 1-based and follow the column order in createQuery: position, albumId,
        // trackId. Changing one without the other would shift values into the wrong columns.
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getAlbumId());
        stmt.bindLong(3, value.getTrackId());
      }
    };
    this.__insertionAdapterOfAlbumsAndArtistsEntityRef = new EntityInsertionAdapter<AlbumsAndArtistsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // Only two columns. A repeated album-artist pair replaces the stored row instead of
        // failing the whole batch.
        return "INSERT OR REPLACE INTO `album_with_artists` (`albumId`,`artistId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumsAndArtistsEntityRef value) {
        stmt.bindLong(1, value.getAlbumId());
        stmt.bindLong(2, value.getArtistId());
      }
    };
    this.__insertionAdapterOfShowCasesAndSelectionsEntityRef = new EntityInsertionAdapter<ShowCasesAndSelectionsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // The position column keeps the order of selections inside a showcase. Replacing on
        // conflict lets a re-sent list update positions.
        return "INSERT OR REPLACE INTO `showcase_with_selections` (`position`,`showCaseId`,`selectionId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowCasesAndSelectionsEntityRef value) {
        // Bound in the same order as the column list: position, showCaseId, selectionId.
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getShowCaseId());
        stmt.bindLong(3, value.getSelectionId());
      }
    };
    this.__insertionAdapterOfTracksAndUserPlaylistsEntityRef = new EntityInsertionAdapter<TracksAndUserPlaylistsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // No position column, so playlist-track links keep no order of their own in this table.
        return "INSERT OR REPLACE INTO `user_playlist_with_tracks` (`userPlaylistId`,`trackId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TracksAndUserPlaylistsEntityRef value) {
        stmt.bindLong(1, value.getUserPlaylistId());
        stmt.bindLong(2, value.getTrackId());
      }
    };
    this.__insertionAdapterOfTracksAndArtistsEntityRef = new EntityInsertionAdapter<TracksAndArtistsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE here means a duplicate link does not abort the transaction in
        // insertAllTracksAndArtists, and the first stored copy is kept.
        return "INSERT OR IGNORE INTO `track_with_artists` (`trackId`,`artistId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TracksAndArtistsEntityRef value) {
        stmt.bindLong(1, value.getTrackId());
        stmt.bindLong(2, value.getArtistId());
      }
    };
    this.__insertionAdapterOfTracksAndSelectionsEntityRef = new EntityInsertionAdapter<TracksAndSelectionsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // Column order is position, trackId, selectionId, and bind below follows it exactly.
        return "INSERT OR REPLACE INTO `selection_with_tracks` (`position`,`trackId`,`selectionId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TracksAndSelectionsEntityRef value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getTrackId());
        stmt.bindLong(3, value.getSelectionId());
      }
    };
    this.__insertionAdapterOfPopularTrackAndArtistEntityRef = new EntityInsertionAdapter<PopularTrackAndArtistEntityRef>(__db) {
      @Override
      public String createQuery() {
        // Stores an artist's popular track with its rank in position, which
        // getPopularTrackByArtistId later sorts by.
        return "INSERT OR REPLACE INTO `artist_with_popular_track` (`position`,`trackId`,`artistId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopularTrackAndArtistEntityRef value) {
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getTrackId());
        stmt.bindLong(3, value.getArtistId());
      }
    };
    this.__insertionAdapterOfAlbumEntity = new EntityInsertionAdapter<AlbumEntity>(__db) {
      @Override
      public String createQuery() {
        // Five columns. albumId is taken from getId while the other four are nullable strings,
        // each handled below.
        return "INSERT OR REPLACE INTO `album` (`albumId`,`name`,`coverUrl`,`releaseYear`,`sysName`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumEntity value) {
        stmt.bindLong(1, value.getId());
        // bindString does not accept null, so every nullable text field is checked and NULL is
        // bound explicitly in its place.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCoverUrl());
        }
        if (value.getReleaseYear() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReleaseYear());
        }
        if (value.getSysName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSysName());
        }
      }
    };
    this.__insertionAdapterOfAlbumEntity_1 = new EntityInsertionAdapter<AlbumEntity>(__db) {
      @Override
      public String createQuery() {
        // The same statement as the replacing adapter except for the conflict clause. Keep both
        // column lists and bind bodies in step if the album table changes.
        return "INSERT OR IGNORE INTO `album` (`albumId`,`name`,`coverUrl`,`releaseYear`,`sysName`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCoverUrl());
        }
        if (value.getReleaseYear() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReleaseYear());
        }
        if (value.getSysName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSysName());
        }
      }
    };
    this.__preparedStmtOfDeleteSelectionsInShowCase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every selection link of one showcase id. The selection rows themselves are not
        // touched.
        final String _query = "DELETE FROM showcase_with_selections WHERE showCaseId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTracksInSelection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every track link of one selection id and leaves the tracks in place.
        final String _query = "DELETE FROM selection_with_tracks WHERE selectionId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrackInAlbum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on both ids, so only the one album-track link goes. Other albums' links to the
        // same track survive.
        final String _query = "DELETE FROM album_with_tracks WHERE albumId=? and trackId=?";
        return _query;
      }
    };
  }

  /**
   * The true flag sends the callable to Room's transaction executor. The explicit transaction
   * inside makes the whole list one unit, so one failing row rolls back every row inserted before
   * it. An empty list commits an empty transaction.
   */
  @Override
  public Object insertAllAlbumAndTrackIds(final List<TracksAndAlbumsEntityRef> albumTrackIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // beginTransaction must come before the insert. With nesting, Room commits only when the
        // outermost transaction ends successfully.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTracksAndAlbumsEntityRef.insert(albumTrackIds);
          // Reached only if insert did not throw. If it is skipped, endTransaction in finally
          // rolls the batch back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // In finally so that a thrown insert still closes the transaction and the connection is
          // freed for other callers.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Same transaction pattern as insertAllAlbumAndTrackIds, applied to album-artist links.
   * Conflicting pairs are replaced.
   */
  @Override
  public Object insertAllAlbumAndArtistIds(final List<AlbumsAndArtistsEntityRef> albumTrackIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAlbumsAndArtistsEntityRef.insert(albumTrackIds);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts showcase-selection links in one transaction. Existing links of the showcase that are
   * not in the list stay, because nothing is deleted here.
   */
  @Override
  public Object insertShowCaseWithSelections(
      final List<ShowCasesAndSelectionsEntityRef> showCaseSelections,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfShowCasesAndSelectionsEntityRef.insert(showCaseSelections);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts playlist-track links in one transaction with replace on conflict.
   */
  @Override
  public Object insertTracksAndPlaylists(final List<TracksAndUserPlaylistsEntityRef> playlistTracks,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTracksAndUserPlaylistsEntityRef.insert(playlistTracks);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts track-artist links in one transaction. Because of OR IGNORE, duplicates are skipped
   * instead of rolling the batch back.
   */
  @Override
  public Object insertAllTracksAndArtists(final List<TracksAndArtistsEntityRef> albumTrackIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTracksAndArtistsEntityRef.insert(albumTrackIds);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts selection-track links in one transaction. It does not clear earlier links of the
   * selection. deleteTracksInSelection does that.
   */
  @Override
  public Object insertAllTracksAndSelections(
      final List<TracksAndSelectionsEntityRef> selectionTracks,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTracksAndSelectionsEntityRef.insert(selectionTracks);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts popular-track rows for artists in one transaction, replacing conflicting rows.
   */
  @Override
  public Object insertAllPopularTrack(final List<PopularTrackAndArtistEntityRef> popularTrack,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPopularTrackAndArtistEntityRef.insert(popularTrack);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes one album with OR REPLACE inside its own transaction. This overwrites the stored name,
   * cover, release year and sysName, including with nulls.
   */
  @Override
  public Object insert(final AlbumEntity albumFull, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAlbumEntity.insert(albumFull);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes a list of albums with OR REPLACE in one transaction. If any row fails, none of them are
   * kept.
   */
  @Override
  public Object insertAll(final List<AlbumEntity> albums, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAlbumEntity.insert(albums);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes a list of albums but skips any that conflict with a stored album. For example, if album
   * 5 exists with a name and the list carries album 5 with a null name, the stored name stays.
   */
  @Override
  public Object insertAllOrIgnore(final List<AlbumEntity> albums,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the _1 adapter, the only one whose query says OR IGNORE for the album table.
          __insertionAdapterOfAlbumEntity_1.insert(albums);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs the interface's default body inside withTransaction. All DAO calls that body makes on
   * this database share one transaction, so they commit or roll back together.
   */
  @Override
  public Object replaceShowCaseWithSelections(final int showCaseId,
      final List<ShowCasesAndSelectionsEntityRef> showCaseSelections,
      final Continuation<? super Unit> continuation) {
    // The lambda gets a fresh continuation from withTransaction, and the default body must be
    // called with that one instead of the outer continuation.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      return AlbumDao.super.replaceShowCaseWithSelections(showCaseId, showCaseSelections, __cont);
    }
    , continuation);
  }

  /**
   * Same shape as replaceShowCaseWithSelections: the interface default body runs inside one
   * database transaction.
   */
  @Override
  public Object replaceSelectionWithTracks(final int selectionId,
      final List<TracksAndSelectionsEntityRef> selectionTrackIds,
      final Continuation<? super Unit> continuation) {
    // AlbumDao.super reaches the interface's default method, because this class overrides the same
    // name.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      return AlbumDao.super.replaceSelectionWithTracks(selectionId, selectionTrackIds, __cont);
    }
    , continuation);
  }

  /**
   * Deletes all links of one showcase in a transaction. An id with no links deletes nothing and
   * still commits normally.
   */
  @Override
  public Object deleteSelectionsInShowCase(final int showCaseId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction starts and bound at once. The showCaseId int is widened
        // to long for bindLong.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSelectionsInShowCase.acquire();
        _stmt.bindLong(1, showCaseId);
        __db.beginTransaction();
        try {
          // The returned count of deleted rows is discarded, so callers cannot tell whether
          // anything matched.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction and inside finally, so the shared statement can be
          // reused even when the delete threw.
          __preparedStmtOfDeleteSelectionsInShowCase.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Same pattern as deleteSelectionsInShowCase, keyed by selectionId on selection_with_tracks.
   */
  @Override
  public Object deleteTracksInSelection(final int selectionId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTracksInSelection.acquire();
        _stmt.bindLong(1, selectionId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTracksInSelection.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes one album-track link in its own transaction. Deleting a pair that does not exist
   * changes nothing.
   */
  @Override
  public Object deleteTrackInAlbum(final int albumId, final int trackId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrackInAlbum.acquire();
        // albumId binds to the first placeholder and trackId to the second, matching the order in
        // the DELETE text.
        _stmt.bindLong(1, albumId);
        _stmt.bindLong(2, trackId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTrackInAlbum.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Reads the raw album-track link rows for one album as a one-shot suspend call. The query object
   * is filled before the callable runs and is released inside it, since it is used only once.
   */
  @Override
  public Object getAlbumAndTrackIds(final int albumId,
      final Continuation<? super List<TracksAndAlbumsEntityRef>> continuation) {
    // No ORDER BY, so rows come back in whatever order SQLite returns. Callers that need track
    // order must sort by the position field themselves.
    final String _sql = "SELECT * FROM album_with_tracks WHERE albumId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    // Lets coroutine cancellation abort the running query instead of waiting for it to finish.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TracksAndAlbumsEntityRef>>() {
      @Override
      public List<TracksAndAlbumsEntityRef> call() throws Exception {
        __db.beginTransaction();
        try {
          // The false flag means the cursor is not copied into memory. This query reads its rows
          // in one pass and loads no related rows.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          List<TracksAndAlbumsEntityRef> _result;
          try {
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
            // Pre-sized to the row count, so an album without links yields an empty list, never
            // null.
            _result = new ArrayList<TracksAndAlbumsEntityRef>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TracksAndAlbumsEntityRef _item;
              final int _tmpPosition;
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              final int _tmpAlbumId;
              _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
              final int _tmpTrackId;
              _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
              _item = new TracksAndAlbumsEntityRef(_tmpPosition,_tmpAlbumId,_tmpTrackId);
              _result.add(_item);
            }
            // Marks the read transaction as done. Without it, endTransaction would roll back,
            // which is harmless for a read but would fail an outer transaction that this one is
            // nested in.
            __db.setTransactionSuccessful();
          } finally {
            _cursor.close();
            // Released here because this suspend call runs the query only once. The Flow variant
            // below keeps its query alive instead.
            _statement.release();
          }
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Same query as getAlbumAndTrackIds, returned as a Flow that emits again after any write to
   * album_with_tracks.
   */
  @Override
  public Flow<List<TracksAndAlbumsEntityRef>> getAlbumAndTrackIdsFlow(final int albumId) {
    final String _sql = "SELECT * FROM album_with_tracks WHERE albumId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    // Only album_with_tracks is observed, because this callable reads no other table. Changes to
    // tracks or albums do not re-emit.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"album_with_tracks"}, new Callable<List<TracksAndAlbumsEntityRef>>() {
      @Override
      public List<TracksAndAlbumsEntityRef> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          List<TracksAndAlbumsEntityRef> _result;
          try {
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
            _result = new ArrayList<TracksAndAlbumsEntityRef>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TracksAndAlbumsEntityRef _item;
              final int _tmpPosition;
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              final int _tmpAlbumId;
              _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
              final int _tmpTrackId;
              _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
              _item = new TracksAndAlbumsEntityRef(_tmpPosition,_tmpAlbumId,_tmpTrackId);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
          } finally {
            // Only the cursor is closed after each run. The statement must survive, because the
            // callable runs again on every invalidation.
            _cursor.close();
          }
          return _result;
        } finally {
          __db.endTransaction();
        }
      }

      // The query object is returned to Room's pool only when this callable is garbage collected,
      // after the Flow is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits one album with its tracks (each with its artists and optional download) and its artists.
   * Example: album 7 with three linked tracks yields one AlbumWithTracksAndArtists holding three
   * TrackWithArtists. An unknown id emits null.
   */
  @Override
  public Flow<AlbumWithTracksAndArtists> getAlbumWithTracksFlow(final int id) {
    final String _sql = "SELECT * FROM album WHERE albumId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // These seven tables are every table the main query and the nested fetches touch. A change to
    // any of them, such as a new download row, re-runs the whole callable.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"track_with_artists","artist","user_downloads","album_with_tracks","tracks","album_with_artists","album"}, new Callable<AlbumWithTracksAndArtists>() {
      @Override
      public AlbumWithTracksAndArtists call() throws Exception {
        __db.beginTransaction();
        try {
          // The true flag lets DBUtil copy the rows into memory when needed, which matters because
          // the cursor is walked twice: once to collect keys and again to build results.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            // Both maps are keyed by the album id. The fetch helpers add items to these lists in
            // place, so the lists must exist before the helpers run.
            final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              // Read as long because LongSparseArray keys are long. The same key is used again
              // when the lists are looked up in the second pass.
              _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
              ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
              if (_tmpTracksCollection == null) {
                _tmpTracksCollection = new ArrayList<TrackWithArtists>();
                _collectionTracks.put(_tmpKey, _tmpTracksCollection);
              }
              // The same album id is read again for the artist map. Both relations hang off one
              // album key.
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfAlbumId);
              ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey_1);
              if (_tmpArtistCollection == null) {
                _tmpArtistCollection = new ArrayList<ArtistEntity>();
                _collectionArtist.put(_tmpKey_1, _tmpArtistCollection);
              }
            }
            // The first loop leaves the cursor past the last row. Rewinding to -1 lets moveToFirst
            // or moveToNext start over cleanly.
            _cursor.moveToPosition(-1);
            // Runs the album_with_tracks query and, inside it, the artist and download queries for
            // those tracks. It must finish before results are built, because results reuse these
            // same list objects.
            __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(_collectionTracks);
            // Loads album artists through album_with_artists. It uses the _1 helper, which is
            // keyed by albumId, not the trackId-keyed helper.
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(_collectionArtist);
            final AlbumWithTracksAndArtists _result;
            // Only the first row becomes the result. An empty cursor leads to the null branch.
            if (_cursor.moveToFirst()) {
              final AlbumEntity _tmpAlbum;
              final int _tmpId;
              // The entity id is read as int from the same column that was read as long for the
              // map key.
              _tmpId = _cursor.getInt(_cursorIndexOfAlbumId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpCoverUrl;
              if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                _tmpCoverUrl = null;
              } else {
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
              }
              final String _tmpReleaseYear;
              if (_cursor.isNull(_cursorIndexOfReleaseYear)) {
                _tmpReleaseYear = null;
              } else {
                _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
              }
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              _tmpAlbum = new AlbumEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpReleaseYear,_tmpSysName);
              // Looks the list up again by album id. The empty fallback keeps the result from ever
              // holding a null track list.
              ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfAlbumId));
              if (_tmpTracksCollection_1 == null) {
                _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
              }
              ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfAlbumId));
              if (_tmpArtistCollection_1 == null) {
                _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
              }
              _result = new AlbumWithTracksAndArtists(_tmpAlbum,_tmpTracksCollection_1,_tmpArtistCollection_1);
            } else {
              // An unknown album id produces a null emission, not an exception, so collectors must
              // handle null.
              _result = null;
            }
            // Marks the read as successful before returning, so endTransaction in the outer
            // finally commits instead of rolling back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Same deferred release as the other Flow callables: the query outlives each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking twin of getAlbumWithTracksFlow. It runs on the calling thread, so it must not be
   * called on the main thread, and it returns null for an unknown id.
   */
  @Override
  public AlbumWithTracksAndArtists getAlbumWithTracks(final int id) {
    final String _sql = "SELECT * FROM album WHERE albumId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Throws if this blocking call runs inside a coroutine transaction, where blocking could
    // deadlock the connection Room holds.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the album query and all nested fetches, so they read one consistent
    // state of the tables.
    __db.beginTransaction();
    try {
      // The true flag again allows an in-memory copy, since the cursor is rewound and read twice.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
        final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
        final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
        final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
          ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
          if (_tmpTracksCollection == null) {
            _tmpTracksCollection = new ArrayList<TrackWithArtists>();
            _collectionTracks.put(_tmpKey, _tmpTracksCollection);
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfAlbumId);
          ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey_1);
          if (_tmpArtistCollection == null) {
            _tmpArtistCollection = new ArrayList<ArtistEntity>();
            _collectionArtist.put(_tmpKey_1, _tmpArtistCollection);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(_collectionTracks);
        __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(_collectionArtist);
        final AlbumWithTracksAndArtists _result;
        if (_cursor.moveToFirst()) {
          final AlbumEntity _tmpAlbum;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfAlbumId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpCoverUrl;
          if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
          }
          final String _tmpReleaseYear;
          if (_cursor.isNull(_cursorIndexOfReleaseYear)) {
            _tmpReleaseYear = null;
          } else {
            _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
          }
          final String _tmpSysName;
          if (_cursor.isNull(_cursorIndexOfSysName)) {
            _tmpSysName = null;
          } else {
            _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
          }
          _tmpAlbum = new AlbumEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpReleaseYear,_tmpSysName);
          ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfAlbumId));
          if (_tmpTracksCollection_1 == null) {
            _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
          }
          ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfAlbumId));
          if (_tmpArtistCollection_1 == null) {
            _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
          }
          _result = new AlbumWithTracksAndArtists(_tmpAlbum,_tmpTracksCollection_1,_tmpArtistCollection_1);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Released at once after the single run, unlike the Flow version.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits one artist with the tracks linked in track_with_artists and the albums linked in
   * album_with_artists. An unknown artist id emits null.
   */
  @Override
  public Flow<ArtistWithTracksAndAlbums> getArtistByIdFlow(final int artistId) {
    final String _sql = "SELECT * FROM artist WHERE artistId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, artistId);
    // Six tables are observed. album_with_tracks is absent because no artist path reads it.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"track_with_artists","artist","user_downloads","tracks","album_with_artists","album"}, new Callable<ArtistWithTracksAndAlbums>() {
      @Override
      public ArtistWithTracksAndAlbums call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfGenresName = CursorUtil.getColumnIndexOrThrow(_cursor, "genresName");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            // Both maps are keyed by artist id. Tracks are found through track_with_artists and
            // albums through album_with_artists.
            final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
            final LongSparseArray<ArrayList<AlbumEntity>> _collectionAlbums = new LongSparseArray<ArrayList<AlbumEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfArtistId);
              ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
              if (_tmpTracksCollection == null) {
                _tmpTracksCollection = new ArrayList<TrackWithArtists>();
                _collectionTracks.put(_tmpKey, _tmpTracksCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfArtistId);
              ArrayList<AlbumEntity> _tmpAlbumsCollection = _collectionAlbums.get(_tmpKey_1);
              if (_tmpAlbumsCollection == null) {
                _tmpAlbumsCollection = new ArrayList<AlbumEntity>();
                _collectionAlbums.put(_tmpKey_1, _tmpAlbumsCollection);
              }
            }
            _cursor.moveToPosition(-1);
            // The _1 track helper matches on the junction's artistId column. Each track it returns
            // carries its full artist list and download, not just this artist.
            __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_1(_collectionTracks);
            // Fills albums for each artist key. An artist without album links keeps an empty list.
            __fetchRelationshipalbumAscomGarvotixMusicAlbumModelDaoAlbumEntity(_collectionAlbums);
            final ArtistWithTracksAndAlbums _result;
            if (_cursor.moveToFirst()) {
              final ArtistEntity _tmpArtist;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfArtistId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpCoverUrl;
              if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                _tmpCoverUrl = null;
              } else {
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
              }
              // The description column holds text that the converter turns into a map. A NULL
              // column is passed on to the converter as null.
              final Map<String, String> _tmpDescription;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfDescription);
              }
              // Whatever stringToMapStrStr returns for this text becomes the entity's description
              // map.
              _tmpDescription = __converter.stringToMapStrStr(_tmp);
              final Map<String, List<String>> _tmpGenresName;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfGenresName)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfGenresName);
              }
              // genresName uses a different converter that yields a map from string to string
              // list.
              _tmpGenresName = __converter.stringToMapStringAndListString(_tmp_1);
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              _tmpArtist = new ArtistEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
              ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfArtistId));
              if (_tmpTracksCollection_1 == null) {
                _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
              }
              ArrayList<AlbumEntity> _tmpAlbumsCollection_1 = _collectionAlbums.get(_cursor.getLong(_cursorIndexOfArtistId));
              if (_tmpAlbumsCollection_1 == null) {
                _tmpAlbumsCollection_1 = new ArrayList<AlbumEntity>();
              }
              // An artist with no links still gets two empty lists, because of the fallbacks just
              // above.
              _result = new ArtistWithTracksAndAlbums(_tmpArtist,_tmpTracksCollection_1,_tmpAlbumsCollection_1);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every artist whose id is in ids. Example: ids [3, null, 5] builds IN(?,?,?) and binds 3,
   * NULL and 5. A NULL never equals anything in SQL, so at most artists 3 and 5 return, in
   * SQLite's order, not the list's.
   */
  @Override
  public Flow<List<ArtistWithTracksAndAlbums>> getArtistsByIdsFlow(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM artist WHERE artistId IN(");
    final int _inputSize = ids.size();
    // Adds one placeholder per list element. An empty list leaves IN() with nothing bound.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in list order starting at 1. A repeated id only adds a placeholder and does not
    // produce repeated rows.
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Same observed tables as getArtistByIdFlow, so a write to any of them re-queries every listed
    // artist.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"track_with_artists","artist","user_downloads","tracks","album_with_artists","album"}, new Callable<List<ArtistWithTracksAndAlbums>>() {
      @Override
      public List<ArtistWithTracksAndAlbums> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfGenresName = CursorUtil.getColumnIndexOrThrow(_cursor, "genresName");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
            final LongSparseArray<ArrayList<AlbumEntity>> _collectionAlbums = new LongSparseArray<ArrayList<AlbumEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfArtistId);
              ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
              if (_tmpTracksCollection == null) {
                _tmpTracksCollection = new ArrayList<TrackWithArtists>();
                _collectionTracks.put(_tmpKey, _tmpTracksCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfArtistId);
              ArrayList<AlbumEntity> _tmpAlbumsCollection = _collectionAlbums.get(_tmpKey_1);
              if (_tmpAlbumsCollection == null) {
                _tmpAlbumsCollection = new ArrayList<AlbumEntity>();
                _collectionAlbums.put(_tmpKey_1, _tmpAlbumsCollection);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_1(_collectionTracks);
            __fetchRelationshipalbumAscomGarvotixMusicAlbumModelDaoAlbumEntity(_collectionAlbums);
            // One entry per returned row. A missing id simply has no entry and is not reported.
            final List<ArtistWithTracksAndAlbums> _result = new ArrayList<ArtistWithTracksAndAlbums>(_cursor.getCount());
            // The second pass starts from -1 after the rewind above, so it visits every row once.
            while(_cursor.moveToNext()) {
              final ArtistWithTracksAndAlbums _item_1;
              final ArtistEntity _tmpArtist;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfArtistId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpCoverUrl;
              if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                _tmpCoverUrl = null;
              } else {
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
              }
              final Map<String, String> _tmpDescription;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfDescription);
              }
              _tmpDescription = __converter.stringToMapStrStr(_tmp);
              final Map<String, List<String>> _tmpGenresName;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfGenresName)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfGenresName);
              }
              _tmpGenresName = __converter.stringToMapStringAndListString(_tmp_1);
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              _tmpArtist = new ArtistEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
              ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfArtistId));
              if (_tmpTracksCollection_1 == null) {
                _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
              }
              ArrayList<AlbumEntity> _tmpAlbumsCollection_1 = _collectionAlbums.get(_cursor.getLong(_cursorIndexOfArtistId));
              if (_tmpAlbumsCollection_1 == null) {
                _tmpAlbumsCollection_1 = new ArrayList<AlbumEntity>();
              }
              _item_1 = new ArtistWithTracksAndAlbums(_tmpArtist,_tmpTracksCollection_1,_tmpAlbumsCollection_1);
              _result.add(_item_1);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspend, one-shot form of getArtistsByIdsFlow. The cursor and the query are both released when
   * the single run ends.
   */
  @Override
  public Object getArtistsByIds(final List<Integer> ids,
      final Continuation<? super List<ArtistWithTracksAndAlbums>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM artist WHERE artistId IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Created per call, so cancelling the calling coroutine can interrupt this query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<ArtistWithTracksAndAlbums>>() {
      @Override
      public List<ArtistWithTracksAndAlbums> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfGenresName = CursorUtil.getColumnIndexOrThrow(_cursor, "genresName");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
            final LongSparseArray<ArrayList<AlbumEntity>> _collectionAlbums = new LongSparseArray<ArrayList<AlbumEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfArtistId);
              ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
              if (_tmpTracksCollection == null) {
                _tmpTracksCollection = new ArrayList<TrackWithArtists>();
                _collectionTracks.put(_tmpKey, _tmpTracksCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfArtistId);
              ArrayList<AlbumEntity> _tmpAlbumsCollection = _collectionAlbums.get(_tmpKey_1);
              if (_tmpAlbumsCollection == null) {
                _tmpAlbumsCollection = new ArrayList<AlbumEntity>();
                _collectionAlbums.put(_tmpKey_1, _tmpAlbumsCollection);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_1(_collectionTracks);
            __fetchRelationshipalbumAscomGarvotixMusicAlbumModelDaoAlbumEntity(_collectionAlbums);
            final List<ArtistWithTracksAndAlbums> _result = new ArrayList<ArtistWithTracksAndAlbums>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ArtistWithTracksAndAlbums _item_1;
              final ArtistEntity _tmpArtist;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfArtistId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpCoverUrl;
              if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                _tmpCoverUrl = null;
              } else {
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
              }
              final Map<String, String> _tmpDescription;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfDescription);
              }
              _tmpDescription = __converter.stringToMapStrStr(_tmp);
              final Map<String, List<String>> _tmpGenresName;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfGenresName)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfGenresName);
              }
              _tmpGenresName = __converter.stringToMapStringAndListString(_tmp_1);
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              _tmpArtist = new ArtistEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
              ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfArtistId));
              if (_tmpTracksCollection_1 == null) {
                _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
              }
              ArrayList<AlbumEntity> _tmpAlbumsCollection_1 = _collectionAlbums.get(_cursor.getLong(_cursorIndexOfArtistId));
              if (_tmpAlbumsCollection_1 == null) {
                _tmpAlbumsCollection_1 = new ArrayList<AlbumEntity>();
              }
              _item_1 = new ArtistWithTracksAndAlbums(_tmpArtist,_tmpTracksCollection_1,_tmpAlbumsCollection_1);
              _result.add(_item_1);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Released in the inner finally, after the cursor closes but before the transaction
            // ends. The query object is not used again.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking read of one artist with tracks and albums, or null when no row matches.
   */
  @Override
  public ArtistWithTracksAndAlbums getArtistById(final int artistId) {
    final String _sql = "SELECT * FROM artist WHERE artistId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, artistId);
    // Guards against calling this blocking method from inside a suspending transaction, as in
    // getAlbumWithTracks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfGenresName = CursorUtil.getColumnIndexOrThrow(_cursor, "genresName");
        final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
        final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
        final LongSparseArray<ArrayList<AlbumEntity>> _collectionAlbums = new LongSparseArray<ArrayList<AlbumEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfArtistId);
          ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
          if (_tmpTracksCollection == null) {
            _tmpTracksCollection = new ArrayList<TrackWithArtists>();
            _collectionTracks.put(_tmpKey, _tmpTracksCollection);
          }
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfArtistId);
          ArrayList<AlbumEntity> _tmpAlbumsCollection = _collectionAlbums.get(_tmpKey_1);
          if (_tmpAlbumsCollection == null) {
            _tmpAlbumsCollection = new ArrayList<AlbumEntity>();
            _collectionAlbums.put(_tmpKey_1, _tmpAlbumsCollection);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_1(_collectionTracks);
        __fetchRelationshipalbumAscomGarvotixMusicAlbumModelDaoAlbumEntity(_collectionAlbums);
        final ArtistWithTracksAndAlbums _result;
        if (_cursor.moveToFirst()) {
          final ArtistEntity _tmpArtist;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfArtistId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpCoverUrl;
          if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
          }
          final Map<String, String> _tmpDescription;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfDescription);
          }
          _tmpDescription = __converter.stringToMapStrStr(_tmp);
          final Map<String, List<String>> _tmpGenresName;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfGenresName)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfGenresName);
          }
          _tmpGenresName = __converter.stringToMapStringAndListString(_tmp_1);
          final String _tmpSysName;
          if (_cursor.isNull(_cursorIndexOfSysName)) {
            _tmpSysName = null;
          } else {
            _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
          }
          _tmpArtist = new ArtistEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
          ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfArtistId));
          if (_tmpTracksCollection_1 == null) {
            _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
          }
          ArrayList<AlbumEntity> _tmpAlbumsCollection_1 = _collectionAlbums.get(_cursor.getLong(_cursorIndexOfArtistId));
          if (_tmpAlbumsCollection_1 == null) {
            _tmpAlbumsCollection_1 = new ArrayList<AlbumEntity>();
          }
          _result = new ArtistWithTracksAndAlbums(_tmpArtist,_tmpTracksCollection_1,_tmpAlbumsCollection_1);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits one selection with its tracks from selection_with_tracks. Each track carries its artists
   * and download. An unknown id emits null.
   */
  @Override
  public Flow<SelectionWithTracks> getSelectionByIdFlow(final int selectionId) {
    final String _sql = "SELECT * FROM selection WHERE selectionId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, selectionId);
    // Observes the selection, link, track, artist and download tables, which are every table the
    // nested fetch reaches.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"track_with_artists","artist","user_downloads","selection_with_tracks","tracks","selection"}, new Callable<SelectionWithTracks>() {
      @Override
      public SelectionWithTracks call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfSelectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectionId");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
            final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfSelectionId);
              ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
              if (_tmpTracksCollection == null) {
                _tmpTracksCollection = new ArrayList<TrackWithArtists>();
                _collectionTracks.put(_tmpKey, _tmpTracksCollection);
              }
            }
            _cursor.moveToPosition(-1);
            // The _2 helper matches on the junction's selectionId. Only tracks joined through
            // selection_with_tracks are added.
            __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_2(_collectionTracks);
            final SelectionWithTracks _result;
            if (_cursor.moveToFirst()) {
              final SelectionEntity _tmpSelection;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfSelectionId);
              final String _tmpCoverUrl;
              if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                _tmpCoverUrl = null;
              } else {
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
              }
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              // For selections, name is stored as text and read back as a map through the
              // converter, unlike albums and artists, whose names are plain strings.
              final Map<String, String> _tmpName;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfName);
              }
              _tmpName = __converter.stringToMapStrStr(_tmp);
              final Map<String, String> _tmpDescription;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfDescription);
              }
              _tmpDescription = __converter.stringToMapStrStr(_tmp_1);
              // position is nullable here, so a NULL column becomes a null Integer, never 0.
              final Integer _tmpPosition;
              if (_cursor.isNull(_cursorIndexOfPosition)) {
                _tmpPosition = null;
              } else {
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              }
              final String _tmpAnnotation;
              if (_cursor.isNull(_cursorIndexOfAnnotation)) {
                _tmpAnnotation = null;
              } else {
                _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
              }
              // Argument order must match the SelectionEntity constructor: id, cover, sysName,
              // name, description, position, annotation.
              _tmpSelection = new SelectionEntity(_tmpId,_tmpCoverUrl,_tmpSysName,_tmpName,_tmpDescription,_tmpPosition,_tmpAnnotation);
              ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfSelectionId));
              if (_tmpTracksCollection_1 == null) {
                _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
              }
              _result = new SelectionWithTracks(_tmpSelection,_tmpTracksCollection_1);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of one selection with tracks. It opens no transaction, so the selection query
   * and the nested track, artist and download queries run as separate statements.
   */
  @Override
  public SelectionWithTracks getSelectionById(final int selectionId) {
    final String _sql = "SELECT * FROM selection WHERE selectionId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, selectionId);
    __db.assertNotSuspendingTransaction();
    // Queried right after the thread check. Unlike getAlbumWithTracks, no beginTransaction
    // precedes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfSelectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectionId");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
      final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfSelectionId);
        ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
        if (_tmpTracksCollection == null) {
          _tmpTracksCollection = new ArrayList<TrackWithArtists>();
          _collectionTracks.put(_tmpKey, _tmpTracksCollection);
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_2(_collectionTracks);
      final SelectionWithTracks _result;
      if (_cursor.moveToFirst()) {
        final SelectionEntity _tmpSelection;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfSelectionId);
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpSysName;
        if (_cursor.isNull(_cursorIndexOfSysName)) {
          _tmpSysName = null;
        } else {
          _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
        }
        final Map<String, String> _tmpName;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfName);
        }
        _tmpName = __converter.stringToMapStrStr(_tmp);
        final Map<String, String> _tmpDescription;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDescription);
        }
        _tmpDescription = __converter.stringToMapStrStr(_tmp_1);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        final String _tmpAnnotation;
        if (_cursor.isNull(_cursorIndexOfAnnotation)) {
          _tmpAnnotation = null;
        } else {
          _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
        }
        _tmpSelection = new SelectionEntity(_tmpId,_tmpCoverUrl,_tmpSysName,_tmpName,_tmpDescription,_tmpPosition,_tmpAnnotation);
        ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfSelectionId));
        if (_tmpTracksCollection_1 == null) {
          _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
        }
        _result = new SelectionWithTracks(_tmpSelection,_tmpTracksCollection_1);
      } else {
        _result = null;
      }
      // Returns without setTransactionSuccessful, since no transaction was opened here.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits every selection whose id is in ids, each with its tracks. Null ids bind as NULL and
   * match nothing.
   */
  @Override
  public Flow<List<SelectionWithTracks>> getSelectionsByIdsFlow(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM selection WHERE selectionId IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The false flag and the missing beginTransaction mean each re-run does its main and nested
    // queries without a wrapping transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"track_with_artists","artist","user_downloads","selection_with_tracks","tracks","selection"}, new Callable<List<SelectionWithTracks>>() {
      @Override
      public List<SelectionWithTracks> call() throws Exception {
        // The true flag still matters, because the key pass and the build pass both walk this
        // cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfSelectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectionId");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
          final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfSelectionId);
            ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
            if (_tmpTracksCollection == null) {
              _tmpTracksCollection = new ArrayList<TrackWithArtists>();
              _collectionTracks.put(_tmpKey, _tmpTracksCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_2(_collectionTracks);
          final List<SelectionWithTracks> _result = new ArrayList<SelectionWithTracks>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SelectionWithTracks _item_1;
            final SelectionEntity _tmpSelection;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfSelectionId);
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final String _tmpSysName;
            if (_cursor.isNull(_cursorIndexOfSysName)) {
              _tmpSysName = null;
            } else {
              _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
            }
            final Map<String, String> _tmpName;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfName);
            }
            _tmpName = __converter.stringToMapStrStr(_tmp);
            final Map<String, String> _tmpDescription;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDescription);
            }
            _tmpDescription = __converter.stringToMapStrStr(_tmp_1);
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            _tmpSelection = new SelectionEntity(_tmpId,_tmpCoverUrl,_tmpSysName,_tmpName,_tmpDescription,_tmpPosition,_tmpAnnotation);
            ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfSelectionId));
            if (_tmpTracksCollection_1 == null) {
              _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
            }
            _item_1 = new SelectionWithTracks(_tmpSelection,_tmpTracksCollection_1);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspend read of one track with its artists and download row. Example: track 42 with two artist
   * links and a user_downloads row whose id is 42 yields two ArtistEntity and a non-null
   * DownloadEntity. Without that row the download stays null.
   */
  @Override
  public Object getTrackById(final int trackId,
      final Continuation<? super TrackWithArtists> continuation) {
    final String _sql = "SELECT * from tracks where trackId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trackId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The true flag runs this on Room's transaction executor, and the callable opens its own
    // transaction as well.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<TrackWithArtists>() {
      @Override
      public TrackWithArtists call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfMovement = CursorUtil.getColumnIndexOrThrow(_cursor, "movement");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfHasLyric = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLyric");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            // Artists are keyed by track id and loaded through track_with_artists.
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
            // Download slots are keyed by track id. Each starts as null, and the helper overwrites
            // it when a download row with that id exists.
            final LongSparseArray<DownloadEntity> _collectionTrackDownload = new LongSparseArray<DownloadEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
              ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey);
              if (_tmpArtistCollection == null) {
                _tmpArtistCollection = new ArrayList<ArtistEntity>();
                _collectionArtist.put(_tmpKey, _tmpArtistCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
              // A null placeholder registers the key. The helper later checks containsKey, because
              // get would return null for both a missing key and an unfilled one.
              _collectionTrackDownload.put(_tmpKey_1, null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtist);
            // Runs after the artist fetch. Each helper works on its own map, so their order does
            // not change the result.
            __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionTrackDownload);
            final TrackWithArtists _result;
            // Only the first row is used. An unknown track id returns null to the caller.
            if (_cursor.moveToFirst()) {
              final TrackEntityWithDownload _tmpTrack;
              final TrackEntity _tmpTrackEntity;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfTrackId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpCover;
              if (_cursor.isNull(_cursorIndexOfCover)) {
                _tmpCover = null;
              } else {
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
              }
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              // albumId on the track row is nullable and comes from the track table itself, not
              // from any album link.
              final Integer _tmpAlbumId;
              if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                _tmpAlbumId = null;
              } else {
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
              }
              final Integer _tmpMovement;
              if (_cursor.isNull(_cursorIndexOfMovement)) {
                _tmpMovement = null;
              } else {
                _tmpMovement = _cursor.getInt(_cursorIndexOfMovement);
              }
              final Boolean _tmpIsNew;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfIsNew)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
              }
              // A NULL column becomes a null Boolean. Otherwise 0 maps to false and any other
              // value, for example 1 or 2, to true.
              _tmpIsNew = _tmp == null ? null : _tmp != 0;
              final Boolean _tmpIsTop;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfIsTop)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
              }
              _tmpIsTop = _tmp_1 == null ? null : _tmp_1 != 0;
              final boolean _tmpHasLyric;
              final int _tmp_2;
              // No null check, so hasLyric is read as a plain int, and every nonzero value gives
              // true.
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasLyric);
              _tmpHasLyric = _tmp_2 != 0;
              final String _tmpFileType;
              if (_cursor.isNull(_cursorIndexOfFileType)) {
                _tmpFileType = null;
              } else {
                _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
              }
              _tmpTrackEntity = new TrackEntity(_tmpId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
              // Null when no user_downloads row shares this track's id, and
              // TrackEntityWithDownload takes that null as is.
              final DownloadEntity _tmpUserDownloadsRel = _collectionTrackDownload.get(_cursor.getLong(_cursorIndexOfTrackId));
              _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpUserDownloadsRel);
              ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfTrackId));
              if (_tmpArtistCollection_1 == null) {
                _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
              }
              // The artist list is never null. A track with no artist links gets an empty list.
              _result = new TrackWithArtists(_tmpTrack,_tmpArtistCollection_1);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Flow form of getTrackById. It re-emits when the tracks, the track-artist links, artists or
   * downloads change, and it emits null for an unknown id.
   */
  @Override
  public Flow<TrackWithArtists> getTrackByIdFlow(final int trackId) {
    final String _sql = "SELECT * from tracks where trackId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trackId);
    // Four tables: the track row, its artist links, the artists themselves and the download rows.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"track_with_artists","artist","user_downloads","tracks"}, new Callable<TrackWithArtists>() {
      @Override
      public TrackWithArtists call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfMovement = CursorUtil.getColumnIndexOrThrow(_cursor, "movement");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfHasLyric = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLyric");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<DownloadEntity> _collectionTrackDownload = new LongSparseArray<DownloadEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
              ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey);
              if (_tmpArtistCollection == null) {
                _tmpArtistCollection = new ArrayList<ArtistEntity>();
                _collectionArtist.put(_tmpKey, _tmpArtistCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
              _collectionTrackDownload.put(_tmpKey_1, null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtist);
            __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionTrackDownload);
            final TrackWithArtists _result;
            if (_cursor.moveToFirst()) {
              final TrackEntityWithDownload _tmpTrack;
              final TrackEntity _tmpTrackEntity;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfTrackId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpCover;
              if (_cursor.isNull(_cursorIndexOfCover)) {
                _tmpCover = null;
              } else {
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
              }
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              final Integer _tmpAlbumId;
              if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                _tmpAlbumId = null;
              } else {
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
              }
              final Integer _tmpMovement;
              if (_cursor.isNull(_cursorIndexOfMovement)) {
                _tmpMovement = null;
              } else {
                _tmpMovement = _cursor.getInt(_cursorIndexOfMovement);
              }
              final Boolean _tmpIsNew;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfIsNew)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
              }
              _tmpIsNew = _tmp == null ? null : _tmp != 0;
              final Boolean _tmpIsTop;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfIsTop)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
              }
              _tmpIsTop = _tmp_1 == null ? null : _tmp_1 != 0;
              final boolean _tmpHasLyric;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasLyric);
              _tmpHasLyric = _tmp_2 != 0;
              final String _tmpFileType;
              if (_cursor.isNull(_cursorIndexOfFileType)) {
                _tmpFileType = null;
              } else {
                _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
              }
              _tmpTrackEntity = new TrackEntity(_tmpId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
              final DownloadEntity _tmpUserDownloadsRel = _collectionTrackDownload.get(_cursor.getLong(_cursorIndexOfTrackId));
              _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpUserDownloadsRel);
              ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfTrackId));
              if (_tmpArtistCollection_1 == null) {
                _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
              }
              _result = new TrackWithArtists(_tmpTrack,_tmpArtistCollection_1);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspend read of many tracks by id, each with its artists and download. Nulls in the list bind
   * as NULL and match nothing, and the results follow SQLite's row order.
   */
  @Override
  public Object getTracksByIds(final List<Integer> tracksIds,
      final Continuation<? super List<TrackWithArtists>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from tracks where trackId IN(");
    final int _inputSize = tracksIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each element takes one placeholder, in list order. The count bound equals tracksIds.size().
    for (Integer _item : tracksIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TrackWithArtists>>() {
      @Override
      public List<TrackWithArtists> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfMovement = CursorUtil.getColumnIndexOrThrow(_cursor, "movement");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfHasLyric = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLyric");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<DownloadEntity> _collectionTrackDownload = new LongSparseArray<DownloadEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
              ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey);
              if (_tmpArtistCollection == null) {
                _tmpArtistCollection = new ArrayList<ArtistEntity>();
                _collectionArtist.put(_tmpKey, _tmpArtistCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
              _collectionTrackDownload.put(_tmpKey_1, null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtist);
            __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionTrackDownload);
            // Sized from the row count, so unknown ids simply shrink the list.
            final List<TrackWithArtists> _result = new ArrayList<TrackWithArtists>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TrackWithArtists _item_1;
              final TrackEntityWithDownload _tmpTrack;
              final TrackEntity _tmpTrackEntity;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfTrackId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpCover;
              if (_cursor.isNull(_cursorIndexOfCover)) {
                _tmpCover = null;
              } else {
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
              }
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              final Integer _tmpAlbumId;
              if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                _tmpAlbumId = null;
              } else {
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
              }
              final Integer _tmpMovement;
              if (_cursor.isNull(_cursorIndexOfMovement)) {
                _tmpMovement = null;
              } else {
                _tmpMovement = _cursor.getInt(_cursorIndexOfMovement);
              }
              final Boolean _tmpIsNew;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfIsNew)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
              }
              _tmpIsNew = _tmp == null ? null : _tmp != 0;
              final Boolean _tmpIsTop;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfIsTop)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
              }
              _tmpIsTop = _tmp_1 == null ? null : _tmp_1 != 0;
              final boolean _tmpHasLyric;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasLyric);
              _tmpHasLyric = _tmp_2 != 0;
              final String _tmpFileType;
              if (_cursor.isNull(_cursorIndexOfFileType)) {
                _tmpFileType = null;
              } else {
                _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
              }
              _tmpTrackEntity = new TrackEntity(_tmpId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
              final DownloadEntity _tmpUserDownloadsRel = _collectionTrackDownload.get(_cursor.getLong(_cursorIndexOfTrackId));
              _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpUserDownloadsRel);
              ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfTrackId));
              if (_tmpArtistCollection_1 == null) {
                _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
              }
              _item_1 = new TrackWithArtists(_tmpTrack,_tmpArtistCollection_1);
              _result.add(_item_1);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Flow form of getTracksByIds. Every emission re-reads all listed tracks after any change in the
   * four observed tables.
   */
  @Override
  public Flow<List<TrackWithArtists>> getTracksByIdsFlow(final List<Integer> tracksIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from tracks where trackId IN(");
    final int _inputSize = tracksIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : tracksIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The same four tables as getTrackByIdFlow, since the shape of each item is identical.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"track_with_artists","artist","user_downloads","tracks"}, new Callable<List<TrackWithArtists>>() {
      @Override
      public List<TrackWithArtists> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfMovement = CursorUtil.getColumnIndexOrThrow(_cursor, "movement");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfHasLyric = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLyric");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<DownloadEntity> _collectionTrackDownload = new LongSparseArray<DownloadEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
              ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey);
              if (_tmpArtistCollection == null) {
                _tmpArtistCollection = new ArrayList<ArtistEntity>();
                _collectionArtist.put(_tmpKey, _tmpArtistCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
              _collectionTrackDownload.put(_tmpKey_1, null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtist);
            __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionTrackDownload);
            final List<TrackWithArtists> _result = new ArrayList<TrackWithArtists>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TrackWithArtists _item_1;
              final TrackEntityWithDownload _tmpTrack;
              final TrackEntity _tmpTrackEntity;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfTrackId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpCover;
              if (_cursor.isNull(_cursorIndexOfCover)) {
                _tmpCover = null;
              } else {
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
              }
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              final Integer _tmpAlbumId;
              if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                _tmpAlbumId = null;
              } else {
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
              }
              final Integer _tmpMovement;
              if (_cursor.isNull(_cursorIndexOfMovement)) {
                _tmpMovement = null;
              } else {
                _tmpMovement = _cursor.getInt(_cursorIndexOfMovement);
              }
              final Boolean _tmpIsNew;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfIsNew)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
              }
              _tmpIsNew = _tmp == null ? null : _tmp != 0;
              final Boolean _tmpIsTop;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfIsTop)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
              }
              _tmpIsTop = _tmp_1 == null ? null : _tmp_1 != 0;
              final boolean _tmpHasLyric;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasLyric);
              _tmpHasLyric = _tmp_2 != 0;
              final String _tmpFileType;
              if (_cursor.isNull(_cursorIndexOfFileType)) {
                _tmpFileType = null;
              } else {
                _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
              }
              _tmpTrackEntity = new TrackEntity(_tmpId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
              final DownloadEntity _tmpUserDownloadsRel = _collectionTrackDownload.get(_cursor.getLong(_cursorIndexOfTrackId));
              _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpUserDownloadsRel);
              ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfTrackId));
              if (_tmpArtistCollection_1 == null) {
                _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
              }
              _item_1 = new TrackWithArtists(_tmpTrack,_tmpArtistCollection_1);
              _result.add(_item_1);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads every track with its artists and download. With many tracks, the artist and download
   * helpers split their keys into chunks that fit the bind limit.
   */
  @Override
  public Object getAllTracks(
      final Continuation<? super List<TrackWithArtists>> continuation) {
    final String _sql = "SELECT * FROM tracks";
    // Zero arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TrackWithArtists>>() {
      @Override
      public List<TrackWithArtists> call() throws Exception {
        __db.beginTransaction();
        try {
          // Rows are kept in memory when needed, because this cursor is read twice, possibly over
          // the whole table.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfMovement = CursorUtil.getColumnIndexOrThrow(_cursor, "movement");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "isTop");
            final int _cursorIndexOfHasLyric = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLyric");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<DownloadEntity> _collectionTrackDownload = new LongSparseArray<DownloadEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
              ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey);
              if (_tmpArtistCollection == null) {
                _tmpArtistCollection = new ArrayList<ArtistEntity>();
                _collectionArtist.put(_tmpKey, _tmpArtistCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
              _collectionTrackDownload.put(_tmpKey_1, null);
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtist);
            __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionTrackDownload);
            final List<TrackWithArtists> _result = new ArrayList<TrackWithArtists>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TrackWithArtists _item;
              final TrackEntityWithDownload _tmpTrack;
              final TrackEntity _tmpTrackEntity;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfTrackId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpCover;
              if (_cursor.isNull(_cursorIndexOfCover)) {
                _tmpCover = null;
              } else {
                _tmpCover = _cursor.getString(_cursorIndexOfCover);
              }
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              final Integer _tmpAlbumId;
              if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                _tmpAlbumId = null;
              } else {
                _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
              }
              final Integer _tmpMovement;
              if (_cursor.isNull(_cursorIndexOfMovement)) {
                _tmpMovement = null;
              } else {
                _tmpMovement = _cursor.getInt(_cursorIndexOfMovement);
              }
              final Boolean _tmpIsNew;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfIsNew)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfIsNew);
              }
              _tmpIsNew = _tmp == null ? null : _tmp != 0;
              final Boolean _tmpIsTop;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfIsTop)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
              }
              _tmpIsTop = _tmp_1 == null ? null : _tmp_1 != 0;
              final boolean _tmpHasLyric;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasLyric);
              _tmpHasLyric = _tmp_2 != 0;
              final String _tmpFileType;
              if (_cursor.isNull(_cursorIndexOfFileType)) {
                _tmpFileType = null;
              } else {
                _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
              }
              _tmpTrackEntity = new TrackEntity(_tmpId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
              final DownloadEntity _tmpUserDownloadsRel = _collectionTrackDownload.get(_cursor.getLong(_cursorIndexOfTrackId));
              _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpUserDownloadsRel);
              ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfTrackId));
              if (_tmpArtistCollection_1 == null) {
                _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
              }
              _item = new TrackWithArtists(_tmpTrack,_tmpArtistCollection_1);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the popular-track rows of one artist sorted by position. Only the link rows come back:
   * no track or artist entity is loaded.
   */
  @Override
  public Object getPopularTrackByArtistId(final int artistId,
      final Continuation<? super List<PopularTrackAndArtistEntityRef>> continuation) {
    // ORDER BY position is the only ordering this class guarantees on a link table read.
    final String _sql = "SELECT * FROM artist_with_popular_track WHERE artistId=? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, artistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this on the query executor, and no transaction is opened because there
    // is a single query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PopularTrackAndArtistEntityRef>>() {
      @Override
      public List<PopularTrackAndArtistEntityRef> call() throws Exception {
        // The false flag skips any in-memory copy, since the cursor is read once.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
          // An artist without popular tracks gets an empty list.
          final List<PopularTrackAndArtistEntityRef> _result = new ArrayList<PopularTrackAndArtistEntityRef>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PopularTrackAndArtistEntityRef _item;
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpTrackId;
            _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
            final int _tmpArtistId;
            _tmpArtistId = _cursor.getInt(_cursorIndexOfArtistId);
            _item = new PopularTrackAndArtistEntityRef(_tmpPosition,_tmpTrackId,_tmpArtistId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Same result as getAlbumWithTracksFlow, but each run uses no transaction: the album query and
   * the nested fetches are separate reads.
   */
  @Override
  public Flow<AlbumWithTracksAndArtists> getAlbumByIdFlow(final int albumId) {
    final String _sql = "SELECT * FROM album WHERE albumId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    // Observes the same seven tables as getAlbumWithTracksFlow. The false flag means createFlow
    // does not wrap the run in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"track_with_artists","artist","user_downloads","album_with_tracks","tracks","album_with_artists","album"}, new Callable<AlbumWithTracksAndArtists>() {
      @Override
      public AlbumWithTracksAndArtists call() throws Exception {
        // Queried directly, without beginTransaction, so nothing here needs
        // setTransactionSuccessful.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
          final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
          final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
          final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
            if (_tmpTracksCollection == null) {
              _tmpTracksCollection = new ArrayList<TrackWithArtists>();
              _collectionTracks.put(_tmpKey, _tmpTracksCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfAlbumId);
            ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey_1);
            if (_tmpArtistCollection == null) {
              _tmpArtistCollection = new ArrayList<ArtistEntity>();
              _collectionArtist.put(_tmpKey_1, _tmpArtistCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(_collectionTracks);
          __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(_collectionArtist);
          final AlbumWithTracksAndArtists _result;
          if (_cursor.moveToFirst()) {
            final AlbumEntity _tmpAlbum;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfAlbumId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final String _tmpReleaseYear;
            if (_cursor.isNull(_cursorIndexOfReleaseYear)) {
              _tmpReleaseYear = null;
            } else {
              _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
            }
            final String _tmpSysName;
            if (_cursor.isNull(_cursorIndexOfSysName)) {
              _tmpSysName = null;
            } else {
              _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
            }
            _tmpAlbum = new AlbumEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpReleaseYear,_tmpSysName);
            ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfAlbumId));
            if (_tmpTracksCollection_1 == null) {
              _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
            }
            ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfAlbumId));
            if (_tmpArtistCollection_1 == null) {
              _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
            }
            _result = new AlbumWithTracksAndArtists(_tmpAlbum,_tmpTracksCollection_1,_tmpArtistCollection_1);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits each listed album with its tracks and artists. Missing or null ids produce no entry, and
   * the order is SQLite's row order.
   */
  @Override
  public Flow<List<AlbumWithTracksAndArtists>> getAlbumsByIdsFlow(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM album WHERE albumId IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // No transaction wraps the main query and the nested fetches on each re-run.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"track_with_artists","artist","user_downloads","album_with_tracks","tracks","album_with_artists","album"}, new Callable<List<AlbumWithTracksAndArtists>>() {
      @Override
      public List<AlbumWithTracksAndArtists> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
          final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
          final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
          final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
            if (_tmpTracksCollection == null) {
              _tmpTracksCollection = new ArrayList<TrackWithArtists>();
              _collectionTracks.put(_tmpKey, _tmpTracksCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfAlbumId);
            ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey_1);
            if (_tmpArtistCollection == null) {
              _tmpArtistCollection = new ArrayList<ArtistEntity>();
              _collectionArtist.put(_tmpKey_1, _tmpArtistCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(_collectionTracks);
          __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(_collectionArtist);
          final List<AlbumWithTracksAndArtists> _result = new ArrayList<AlbumWithTracksAndArtists>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlbumWithTracksAndArtists _item_1;
            final AlbumEntity _tmpAlbum;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfAlbumId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final String _tmpReleaseYear;
            if (_cursor.isNull(_cursorIndexOfReleaseYear)) {
              _tmpReleaseYear = null;
            } else {
              _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
            }
            final String _tmpSysName;
            if (_cursor.isNull(_cursorIndexOfSysName)) {
              _tmpSysName = null;
            } else {
              _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
            }
            _tmpAlbum = new AlbumEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpReleaseYear,_tmpSysName);
            ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfAlbumId));
            if (_tmpTracksCollection_1 == null) {
              _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
            }
            ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfAlbumId));
            if (_tmpArtistCollection_1 == null) {
              _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
            }
            _item_1 = new AlbumWithTracksAndArtists(_tmpAlbum,_tmpTracksCollection_1,_tmpArtistCollection_1);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Suspend form of getAlbumsByIdsFlow. The query is released after its one run.
   */
  @Override
  public Object getAlbumsByIds(final List<Integer> ids,
      final Continuation<? super List<AlbumWithTracksAndArtists>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM album WHERE albumId IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs on the query executor without a transaction, matching getAlbumById.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlbumWithTracksAndArtists>>() {
      @Override
      public List<AlbumWithTracksAndArtists> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
          final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
          final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
          final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
            if (_tmpTracksCollection == null) {
              _tmpTracksCollection = new ArrayList<TrackWithArtists>();
              _collectionTracks.put(_tmpKey, _tmpTracksCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfAlbumId);
            ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey_1);
            if (_tmpArtistCollection == null) {
              _tmpArtistCollection = new ArrayList<ArtistEntity>();
              _collectionArtist.put(_tmpKey_1, _tmpArtistCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(_collectionTracks);
          __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(_collectionArtist);
          final List<AlbumWithTracksAndArtists> _result = new ArrayList<AlbumWithTracksAndArtists>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlbumWithTracksAndArtists _item_1;
            final AlbumEntity _tmpAlbum;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfAlbumId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final String _tmpReleaseYear;
            if (_cursor.isNull(_cursorIndexOfReleaseYear)) {
              _tmpReleaseYear = null;
            } else {
              _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
            }
            final String _tmpSysName;
            if (_cursor.isNull(_cursorIndexOfSysName)) {
              _tmpSysName = null;
            } else {
              _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
            }
            _tmpAlbum = new AlbumEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpReleaseYear,_tmpSysName);
            ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfAlbumId));
            if (_tmpTracksCollection_1 == null) {
              _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
            }
            ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfAlbumId));
            if (_tmpArtistCollection_1 == null) {
              _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
            }
            _item_1 = new AlbumWithTracksAndArtists(_tmpAlbum,_tmpTracksCollection_1,_tmpArtistCollection_1);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspend read of one album with tracks and artists, or null if absent. The main query and the
   * nested fetches run without a shared transaction.
   */
  @Override
  public Object getAlbumById(final int albumId,
      final Continuation<? super AlbumWithTracksAndArtists> continuation) {
    final String _sql = "SELECT * FROM album WHERE albumId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Unlike getAlbumWithTracks, this path calls no beginTransaction or setTransactionSuccessful.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AlbumWithTracksAndArtists>() {
      @Override
      public AlbumWithTracksAndArtists call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
          final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
          final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
          final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
            if (_tmpTracksCollection == null) {
              _tmpTracksCollection = new ArrayList<TrackWithArtists>();
              _collectionTracks.put(_tmpKey, _tmpTracksCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfAlbumId);
            ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey_1);
            if (_tmpArtistCollection == null) {
              _tmpArtistCollection = new ArrayList<ArtistEntity>();
              _collectionArtist.put(_tmpKey_1, _tmpArtistCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(_collectionTracks);
          __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(_collectionArtist);
          final AlbumWithTracksAndArtists _result;
          if (_cursor.moveToFirst()) {
            final AlbumEntity _tmpAlbum;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfAlbumId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final String _tmpReleaseYear;
            if (_cursor.isNull(_cursorIndexOfReleaseYear)) {
              _tmpReleaseYear = null;
            } else {
              _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
            }
            final String _tmpSysName;
            if (_cursor.isNull(_cursorIndexOfSysName)) {
              _tmpSysName = null;
            } else {
              _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
            }
            _tmpAlbum = new AlbumEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpReleaseYear,_tmpSysName);
            ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfAlbumId));
            if (_tmpTracksCollection_1 == null) {
              _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
            }
            ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfAlbumId));
            if (_tmpArtistCollection_1 == null) {
              _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
            }
            _result = new AlbumWithTracksAndArtists(_tmpAlbum,_tmpTracksCollection_1,_tmpArtistCollection_1);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reports no converter classes that must be provided from outside. The Converter used here is
   * constructed directly in its field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Appends to each track id's list every artist linked in track_with_artists. It fills the lists
   * in _map in place and returns nothing. A track with no links keeps its list empty.
   */
  private void __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(
      final LongSparseArray<ArrayList<ArtistEntity>> _map) {
    // With no keys, no query is built. This also ends the recursion when a chunk would be empty.
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk map copies both key and list. Because the list objects are the caller's own,
      // filling a chunk fills _map's lists directly.
      LongSparseArray<ArrayList<ArtistEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ArtistEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // _mapIndex walks every entry of _map, and _tmpIndex counts entries in the current chunk.
      // For example, with a limit of 999, 2,100 keys run as chunks of 999, 999 and 102.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched at once, then a new map starts, so no single query binds more
        // than the limit.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ArtistEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the trailing partial chunk. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 and nothing extra runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_tmpInnerMap);
      }
      // Returns so that the single-query code below never sees more keys than the limit.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The junction's trackId is selected as the seventh column. It tells each returned artist row
    // which key's list it belongs to.
    _stringBuilder.append("SELECT `artist`.`artistId` AS `artistId`,`artist`.`name` AS `name`,`artist`.`coverUrl` AS `coverUrl`,`artist`.`description` AS `description`,`artist`.`genresName` AS `genresName`,`artist`.`sysName` AS `sysName`,_junction.`trackId` FROM `track_with_artists` AS _junction INNER JOIN `artist` ON (_junction.`artistId` = `artist`.`artistId`) WHERE _junction.`trackId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // keyAt walks keys in ascending order, and each key is bound once, since sparse array keys are
    // unique.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Read in one pass, so the false flag skips any in-memory copy.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // These fixed positions follow the SELECT list above. Changing that column list means
      // changing these numbers too.
      final int _itemKeyIndex = 6;
      final int _cursorIndexOfArtistId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfCoverUrl = 2;
      final int _cursorIndexOfDescription = 3;
      final int _cursorIndexOfGenresName = 4;
      final int _cursorIndexOfSysName = 5;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // The lookup uses the junction trackId. An artist linked to several requested tracks is
        // added to each of their lists as separate objects.
        final ArrayList<ArtistEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ArtistEntity _item_1;
          final int _tmpArtistId;
          _tmpArtistId = _cursor.getInt(_cursorIndexOfArtistId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpCoverUrl;
          if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
          }
          final Map<String, String> _tmpDescription;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfDescription);
          }
          _tmpDescription = __converter.stringToMapStrStr(_tmp);
          final Map<String, List<String>> _tmpGenresName;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfGenresName)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfGenresName);
          }
          _tmpGenresName = __converter.stringToMapStringAndListString(_tmp_1);
          final String _tmpSysName;
          if (_cursor.isNull(_cursorIndexOfSysName)) {
            _tmpSysName = null;
          } else {
            _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
          }
          _item_1 = new ArtistEntity(_tmpArtistId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
          // Appended in query row order. No ORDER BY is applied, so artist order within a track is
          // not fixed.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Sets each track id's value to the download row whose id equals it and leaves null where none
   * exists. Its values are entities, not lists, which is why chunked results cannot flow back
   * through shared objects.
   */
  private void __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(
      final LongSparseArray<DownloadEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks and copy the results back
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunk maps hold only keys with null values. Filled results live in the chunk map until
      // they are copied out.
      LongSparseArray<DownloadEntity> _tmpInnerMap = new LongSparseArray<DownloadEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Copies the key only, because a null value is the placeholder the fetch replaces.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_tmpInnerMap);
          // Writes the chunk's filled values back over the matching keys in _map. Without it,
          // chunked fetches would leave every value null.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<DownloadEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Matches user_downloads.id against the keys, and the keys are track ids, so a download
    // belongs to the track whose id equals its id.
    _stringBuilder.append("SELECT `id`,`type`,`primaryKey` FROM `user_downloads` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Looked up by name, not fixed. If the id column cannot be found, the method returns and
      // every value stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfPrimaryKey = 2;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // containsKey is needed because waiting keys hold null, and a get-based check could not
        // tell them apart from absent keys.
        if (_map.containsKey(_tmpKey)) {
          final DownloadEntity _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final String _tmpPrimaryKey;
          if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
            _tmpPrimaryKey = null;
          } else {
            _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
          }
          _item_1 = new DownloadEntity(_tmpId,_tmpType,_tmpPrimaryKey);
          // Replaces the null placeholder. Should two rows share one id, the later row wins.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends to each album id's list the tracks linked in album_with_tracks, each with its artists
   * and download. The method nests: its own cursor supplies track ids to the artist and download
   * helpers before results are built.
   */
  private void __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(
      final LongSparseArray<ArrayList<TrackWithArtists>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<TrackWithArtists>> _tmpInnerMap = new LongSparseArray<ArrayList<TrackWithArtists>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TrackWithArtists>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The junction albumId is selected last, at index 10, apart from tracks.albumId at index 4.
    // Grouping uses the junction, so a track appears under every album that links it, whatever its
    // own albumId says.
    _stringBuilder.append("SELECT `tracks`.`trackId` AS `trackId`,`tracks`.`name` AS `name`,`tracks`.`cover` AS `cover`,`tracks`.`sysName` AS `sysName`,`tracks`.`albumId` AS `albumId`,`tracks`.`movement` AS `movement`,`tracks`.`isNew` AS `isNew`,`tracks`.`isTop` AS `isTop`,`tracks`.`hasLyric` AS `hasLyric`,`tracks`.`fileType` AS `fileType`,_junction.`albumId` FROM `album_with_tracks` AS _junction INNER JOIN `tracks` ON (_junction.`trackId` = `tracks`.`trackId`) WHERE _junction.`albumId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The true flag allows an in-memory copy, because this cursor is walked once for track keys
    // and again to build items.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Index 10 is the owning album id used to pick the target list. Index 4 is the track's own
      // albumId field.
      final int _itemKeyIndex = 10;
      final int _cursorIndexOfTrackId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfCover = 2;
      final int _cursorIndexOfSysName = 3;
      final int _cursorIndexOfAlbumId = 4;
      final int _cursorIndexOfMovement = 5;
      final int _cursorIndexOfIsNew = 6;
      final int _cursorIndexOfIsTop = 7;
      final int _cursorIndexOfHasLyric = 8;
      final int _cursorIndexOfFileType = 9;
      // These nested maps are keyed by track id, not album id. A track linked to two requested
      // albums gets one set of artists, shared by both of its TrackWithArtists.
      final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
      final LongSparseArray<DownloadEntity> _collectionTrackDownload = new LongSparseArray<DownloadEntity>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
        ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey);
        if (_tmpArtistCollection == null) {
          _tmpArtistCollection = new ArrayList<ArtistEntity>();
          _collectionArtist.put(_tmpKey, _tmpArtistCollection);
        }
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
        // Marks the track id for the download fetch with the null placeholder that the download
        // helper expects.
        _collectionTrackDownload.put(_tmpKey_1, null);
      }
      // Rewinds after the key pass, so that the build pass below starts at the first row.
      _cursor.moveToPosition(-1);
      // Uses the trackId-keyed artist helper, which recurses into chunks if more tracks came back
      // than the bind limit allows.
      __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtist);
      __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionTrackDownload);
      // The build pass. Each row yields one TrackWithArtists, added to the list of its junction
      // album.
      while (_cursor.moveToNext()) {
        final long _tmpKey_2;
        _tmpKey_2 = _cursor.getLong(_itemKeyIndex);
        // A null list would mean a row for an album not in _map. Such rows are skipped rather than
        // creating a new entry.
        final ArrayList<TrackWithArtists> _tmpRelation_1 = _map.get(_tmpKey_2);
        if (_tmpRelation_1 != null) {
          final TrackWithArtists _item_1;
          final TrackEntityWithDownload _tmpTrack_1;
          final TrackEntity _tmpTrackEntity;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfTrackId);
          final String _tmpName_1;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName_1 = null;
          } else {
            _tmpName_1 = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpCover_1;
          if (_cursor.isNull(_cursorIndexOfCover)) {
            _tmpCover_1 = null;
          } else {
            _tmpCover_1 = _cursor.getString(_cursorIndexOfCover);
          }
          final String _tmpSysName_1;
          if (_cursor.isNull(_cursorIndexOfSysName)) {
            _tmpSysName_1 = null;
          } else {
            _tmpSysName_1 = _cursor.getString(_cursorIndexOfSysName);
          }
          final Integer _tmpAlbumId;
          if (_cursor.isNull(_cursorIndexOfAlbumId)) {
            _tmpAlbumId = null;
          } else {
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
          }
          final Integer _tmpMovement;
          if (_cursor.isNull(_cursorIndexOfMovement)) {
            _tmpMovement = null;
          } else {
            _tmpMovement = _cursor.getInt(_cursorIndexOfMovement);
          }
          final Boolean _tmpIsNew;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfIsNew)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfIsNew);
          }
          _tmpIsNew = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpIsTop;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfIsTop)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
          }
          _tmpIsTop = _tmp_1 == null ? null : _tmp_1 != 0;
          final boolean _tmpHasLyric;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasLyric);
          _tmpHasLyric = _tmp_2 != 0;
          final String _tmpFileType;
          if (_cursor.isNull(_cursorIndexOfFileType)) {
            _tmpFileType = null;
          } else {
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
          }
          _tmpTrackEntity = new TrackEntity(_tmpId,_tmpName_1,_tmpCover_1,_tmpSysName_1,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
          // Looked up by track id. Null means no user_downloads row had that id.
          final DownloadEntity _tmpUserDownloadsRel = _collectionTrackDownload.get(_cursor.getLong(_cursorIndexOfTrackId));
          _tmpTrack_1 = new TrackEntityWithDownload(_tmpTrackEntity,_tmpUserDownloadsRel);
          ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfTrackId));
          if (_tmpArtistCollection_1 == null) {
            _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
          }
          _item_1 = new TrackWithArtists(_tmpTrack_1,_tmpArtistCollection_1);
          // Added in cursor order. The junction's position column is not selected, so track order
          // inside an album is not sorted by it.
          _tmpRelation_1.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends to each album id's list the artists linked in album_with_artists. Same chunking and
   * in-place filling as the trackId-keyed artist helper, with a different junction and key.
   */
  private void __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(
      final LongSparseArray<ArrayList<ArtistEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<ArtistEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ArtistEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ArtistEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Joins album_with_artists to artist. The junction albumId, selected seventh, decides which
    // album's list receives each row.
    _stringBuilder.append("SELECT `artist`.`artistId` AS `artistId`,`artist`.`name` AS `name`,`artist`.`coverUrl` AS `coverUrl`,`artist`.`description` AS `description`,`artist`.`genresName` AS `genresName`,`artist`.`sysName` AS `sysName`,_junction.`albumId` FROM `album_with_artists` AS _junction INNER JOIN `artist` ON (_junction.`artistId` = `artist`.`artistId`) WHERE _junction.`albumId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Index 6 is the owning album id. The six artist columns occupy indexes 0 to 5 in SELECT
      // order.
      final int _itemKeyIndex = 6;
      final int _cursorIndexOfArtistId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfCoverUrl = 2;
      final int _cursorIndexOfDescription = 3;
      final int _cursorIndexOfGenresName = 4;
      final int _cursorIndexOfSysName = 5;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ArtistEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ArtistEntity _item_1;
          final int _tmpArtistId;
          _tmpArtistId = _cursor.getInt(_cursorIndexOfArtistId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpCoverUrl;
          if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
          }
          final Map<String, String> _tmpDescription;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfDescription);
          }
          _tmpDescription = __converter.stringToMapStrStr(_tmp);
          final Map<String, List<String>> _tmpGenresName;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfGenresName)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfGenresName);
          }
          _tmpGenresName = __converter.stringToMapStringAndListString(_tmp_1);
          final String _tmpSysName;
          if (_cursor.isNull(_cursorIndexOfSysName)) {
            _tmpSysName = null;
          } else {
            _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
          }
          _item_1 = new ArtistEntity(_tmpArtistId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends to each artist id's list the tracks linked in track_with_artists, each loaded with its
   * full artist list and download.
   */
  private void __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_1(
      final LongSparseArray<ArrayList<TrackWithArtists>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<TrackWithArtists>> _tmpInnerMap = new LongSparseArray<ArrayList<TrackWithArtists>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_1(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TrackWithArtists>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_1(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The junction artistId, selected at index 10, picks the target list. Each track's artists are
    // then loaded again by track id, so every track lists all its artists, the owning one
    // included.
    _stringBuilder.append("SELECT `tracks`.`trackId` AS `trackId`,`tracks`.`name` AS `name`,`tracks`.`cover` AS `cover`,`tracks`.`sysName` AS `sysName`,`tracks`.`albumId` AS `albumId`,`tracks`.`movement` AS `movement`,`tracks`.`isNew` AS `isNew`,`tracks`.`isTop` AS `isTop`,`tracks`.`hasLyric` AS `hasLyric`,`tracks`.`fileType` AS `fileType`,_junction.`artistId` FROM `track_with_artists` AS _junction INNER JOIN `tracks` ON (_junction.`trackId` = `tracks`.`trackId`) WHERE _junction.`artistId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Index 10 is the owning artist id. Indexes 0 to 9 follow the tracks columns in SELECT
      // order.
      final int _itemKeyIndex = 10;
      final int _cursorIndexOfTrackId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfCover = 2;
      final int _cursorIndexOfSysName = 3;
      final int _cursorIndexOfAlbumId = 4;
      final int _cursorIndexOfMovement = 5;
      final int _cursorIndexOfIsNew = 6;
      final int _cursorIndexOfIsTop = 7;
      final int _cursorIndexOfHasLyric = 8;
      final int _cursorIndexOfFileType = 9;
      final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
      final LongSparseArray<DownloadEntity> _collectionTrackDownload = new LongSparseArray<DownloadEntity>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
        ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey);
        if (_tmpArtistCollection == null) {
          _tmpArtistCollection = new ArrayList<ArtistEntity>();
          _collectionArtist.put(_tmpKey, _tmpArtistCollection);
        }
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
        _collectionTrackDownload.put(_tmpKey_1, null);
      }
      _cursor.moveToPosition(-1);
      // Loads artists for every returned track id, which may be more keys than artists were passed
      // in.
      __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtist);
      __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionTrackDownload);
      while (_cursor.moveToNext()) {
        final long _tmpKey_2;
        _tmpKey_2 = _cursor.getLong(_itemKeyIndex);
        final ArrayList<TrackWithArtists> _tmpRelation_1 = _map.get(_tmpKey_2);
        if (_tmpRelation_1 != null) {
          final TrackWithArtists _item_1;
          final TrackEntityWithDownload _tmpTrack_1;
          final TrackEntity _tmpTrackEntity;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfTrackId);
          final String _tmpName_1;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName_1 = null;
          } else {
            _tmpName_1 = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpCover_1;
          if (_cursor.isNull(_cursorIndexOfCover)) {
            _tmpCover_1 = null;
          } else {
            _tmpCover_1 = _cursor.getString(_cursorIndexOfCover);
          }
          final String _tmpSysName_1;
          if (_cursor.isNull(_cursorIndexOfSysName)) {
            _tmpSysName_1 = null;
          } else {
            _tmpSysName_1 = _cursor.getString(_cursorIndexOfSysName);
          }
          final Integer _tmpAlbumId;
          if (_cursor.isNull(_cursorIndexOfAlbumId)) {
            _tmpAlbumId = null;
          } else {
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
          }
          final Integer _tmpMovement;
          if (_cursor.isNull(_cursorIndexOfMovement)) {
            _tmpMovement = null;
          } else {
            _tmpMovement = _cursor.getInt(_cursorIndexOfMovement);
          }
          final Boolean _tmpIsNew;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfIsNew)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfIsNew);
          }
          _tmpIsNew = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpIsTop;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfIsTop)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
          }
          _tmpIsTop = _tmp_1 == null ? null : _tmp_1 != 0;
          final boolean _tmpHasLyric;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasLyric);
          _tmpHasLyric = _tmp_2 != 0;
          final String _tmpFileType;
          if (_cursor.isNull(_cursorIndexOfFileType)) {
            _tmpFileType = null;
          } else {
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
          }
          _tmpTrackEntity = new TrackEntity(_tmpId,_tmpName_1,_tmpCover_1,_tmpSysName_1,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
          final DownloadEntity _tmpUserDownloadsRel = _collectionTrackDownload.get(_cursor.getLong(_cursorIndexOfTrackId));
          _tmpTrack_1 = new TrackEntityWithDownload(_tmpTrackEntity,_tmpUserDownloadsRel);
          ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfTrackId));
          if (_tmpArtistCollection_1 == null) {
            _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
          }
          _item_1 = new TrackWithArtists(_tmpTrack_1,_tmpArtistCollection_1);
          _tmpRelation_1.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends to each artist id's list the albums linked in album_with_artists. It goes no deeper:
   * the albums carry no tracks or artists of their own.
   */
  private void __fetchRelationshipalbumAscomGarvotixMusicAlbumModelDaoAlbumEntity(
      final LongSparseArray<ArrayList<AlbumEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<AlbumEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<AlbumEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipalbumAscomGarvotixMusicAlbumModelDaoAlbumEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AlbumEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipalbumAscomGarvotixMusicAlbumModelDaoAlbumEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only five album columns plus the junction artistId, so the owning key sits at index 5, not
    // 6.
    _stringBuilder.append("SELECT `album`.`albumId` AS `albumId`,`album`.`name` AS `name`,`album`.`coverUrl` AS `coverUrl`,`album`.`releaseYear` AS `releaseYear`,`album`.`sysName` AS `sysName`,_junction.`artistId` FROM `album_with_artists` AS _junction INNER JOIN `album` ON (_junction.`albumId` = `album`.`albumId`) WHERE _junction.`artistId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Index 5 is the owning artist id. Changing the SELECT list above would shift it.
      final int _itemKeyIndex = 5;
      final int _cursorIndexOfAlbumId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfCoverUrl = 2;
      final int _cursorIndexOfReleaseYear = 3;
      final int _cursorIndexOfSysName = 4;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<AlbumEntity> _tmpRelation = _map.get(_tmpKey);
        // Rows for artists outside _map are skipped. The rest are appended in query row order.
        if (_tmpRelation != null) {
          final AlbumEntity _item_1;
          final int _tmpAlbumId;
          _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpCoverUrl;
          if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
          }
          final String _tmpReleaseYear;
          if (_cursor.isNull(_cursorIndexOfReleaseYear)) {
            _tmpReleaseYear = null;
          } else {
            _tmpReleaseYear = _cursor.getString(_cursorIndexOfReleaseYear);
          }
          final String _tmpSysName;
          if (_cursor.isNull(_cursorIndexOfSysName)) {
            _tmpSysName = null;
          } else {
            _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
          }
          _item_1 = new AlbumEntity(_tmpAlbumId,_tmpName,_tmpCoverUrl,_tmpReleaseYear,_tmpSysName);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends to each selection id's list the tracks linked in selection_with_tracks, each with its
   * artists and download. It has the same nested two-pass structure as the album-keyed track
   * helper.
   */
  private void __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_2(
      final LongSparseArray<ArrayList<TrackWithArtists>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks of the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<TrackWithArtists>> _tmpInnerMap = new LongSparseArray<ArrayList<TrackWithArtists>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_2(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TrackWithArtists>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_2(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The junction selectionId is selected last. The junction's position column is not selected,
    // so the tracks of a selection come back in SQLite's row order.
    _stringBuilder.append("SELECT `tracks`.`trackId` AS `trackId`,`tracks`.`name` AS `name`,`tracks`.`cover` AS `cover`,`tracks`.`sysName` AS `sysName`,`tracks`.`albumId` AS `albumId`,`tracks`.`movement` AS `movement`,`tracks`.`isNew` AS `isNew`,`tracks`.`isTop` AS `isTop`,`tracks`.`hasLyric` AS `hasLyric`,`tracks`.`fileType` AS `fileType`,_junction.`selectionId` FROM `selection_with_tracks` AS _junction INNER JOIN `tracks` ON (_junction.`trackId` = `tracks`.`trackId`) WHERE _junction.`selectionId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Index 10 is the owning selection id, and indexes 0 to 9 are the track columns in SELECT
      // order.
      final int _itemKeyIndex = 10;
      final int _cursorIndexOfTrackId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfCover = 2;
      final int _cursorIndexOfSysName = 3;
      final int _cursorIndexOfAlbumId = 4;
      final int _cursorIndexOfMovement = 5;
      final int _cursorIndexOfIsNew = 6;
      final int _cursorIndexOfIsTop = 7;
      final int _cursorIndexOfHasLyric = 8;
      final int _cursorIndexOfFileType = 9;
      final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtist = new LongSparseArray<ArrayList<ArtistEntity>>();
      final LongSparseArray<DownloadEntity> _collectionTrackDownload = new LongSparseArray<DownloadEntity>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
        ArrayList<ArtistEntity> _tmpArtistCollection = _collectionArtist.get(_tmpKey);
        if (_tmpArtistCollection == null) {
          _tmpArtistCollection = new ArrayList<ArtistEntity>();
          _collectionArtist.put(_tmpKey, _tmpArtistCollection);
        }
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
        _collectionTrackDownload.put(_tmpKey_1, null);
      }
      _cursor.moveToPosition(-1);
      // Loads artists keyed by track id for every track found, before any item is built, so that
      // each TrackWithArtists can reuse a filled list.
      __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtist);
      __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionTrackDownload);
      while (_cursor.moveToNext()) {
        final long _tmpKey_2;
        _tmpKey_2 = _cursor.getLong(_itemKeyIndex);
        final ArrayList<TrackWithArtists> _tmpRelation_1 = _map.get(_tmpKey_2);
        if (_tmpRelation_1 != null) {
          final TrackWithArtists _item_1;
          final TrackEntityWithDownload _tmpTrack_1;
          final TrackEntity _tmpTrackEntity;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfTrackId);
          final String _tmpName_1;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName_1 = null;
          } else {
            _tmpName_1 = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpCover_1;
          if (_cursor.isNull(_cursorIndexOfCover)) {
            _tmpCover_1 = null;
          } else {
            _tmpCover_1 = _cursor.getString(_cursorIndexOfCover);
          }
          final String _tmpSysName_1;
          if (_cursor.isNull(_cursorIndexOfSysName)) {
            _tmpSysName_1 = null;
          } else {
            _tmpSysName_1 = _cursor.getString(_cursorIndexOfSysName);
          }
          final Integer _tmpAlbumId;
          if (_cursor.isNull(_cursorIndexOfAlbumId)) {
            _tmpAlbumId = null;
          } else {
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
          }
          final Integer _tmpMovement;
          if (_cursor.isNull(_cursorIndexOfMovement)) {
            _tmpMovement = null;
          } else {
            _tmpMovement = _cursor.getInt(_cursorIndexOfMovement);
          }
          final Boolean _tmpIsNew;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfIsNew)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfIsNew);
          }
          _tmpIsNew = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpIsTop;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfIsTop)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTop);
          }
          _tmpIsTop = _tmp_1 == null ? null : _tmp_1 != 0;
          final boolean _tmpHasLyric;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasLyric);
          _tmpHasLyric = _tmp_2 != 0;
          final String _tmpFileType;
          if (_cursor.isNull(_cursorIndexOfFileType)) {
            _tmpFileType = null;
          } else {
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
          }
          _tmpTrackEntity = new TrackEntity(_tmpId,_tmpName_1,_tmpCover_1,_tmpSysName_1,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
          final DownloadEntity _tmpUserDownloadsRel = _collectionTrackDownload.get(_cursor.getLong(_cursorIndexOfTrackId));
          _tmpTrack_1 = new TrackEntityWithDownload(_tmpTrackEntity,_tmpUserDownloadsRel);
          ArrayList<ArtistEntity> _tmpArtistCollection_1 = _collectionArtist.get(_cursor.getLong(_cursorIndexOfTrackId));
          if (_tmpArtistCollection_1 == null) {
            _tmpArtistCollection_1 = new ArrayList<ArtistEntity>();
          }
          _item_1 = new TrackWithArtists(_tmpTrack_1,_tmpArtistCollection_1);
          // One item per cursor row. A track linked twice to the same selection would be added
          // twice.
          _tmpRelation_1.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
