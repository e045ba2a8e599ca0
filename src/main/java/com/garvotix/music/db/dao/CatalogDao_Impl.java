/*
 * Stores and reads a music catalog (albums, artists, tracks, selections and showcases) in a
 * Room-managed SQLite database, joined through link tables such as album_with_tracks,
 * track_with_artists and showcase_with_selections. Writes go through insertion adapters and shared
 * delete statements built once in the constructor, each run inside a transaction. Reads bind ids
 * into a pooled query and walk the parent cursor once to collect keys. They then pass those keys
 * to private fetchers that run one IN query per batch and fill per-key lists in place, and finally
 * rewind the cursor to build the nested result objects. Flow variants rerun the read whenever one
 * of their listed tables changes, while suspend and blocking variants run it once and release the
 * query straight away.
 */
package com.garvotix.music.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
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
import com.garvotix.music.db.entity.ShowCaseEntity;
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists;
import com.garvotix.music.db.relation.AlbumsAndArtistsEntityRef;
import com.garvotix.music.db.relation.ArtistWithTracksAndAlbums;
import com.garvotix.music.db.relation.PopularTrackAndArtistEntityRef;
import com.garvotix.music.db.relation.SelectionWithTracks;
import com.garvotix.music.db.relation.ShowCaseWithSelections;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class CatalogDao_Impl implements CatalogDao {
  // The database that every statement, transaction and Flow in this class runs against. Its
  // invalidation tracking is what tells the Flow readers below that one of their watched tables
  // has changed.
  private final RoomDatabase __db;

  // Writes album_with_tracks rows with INSERT OR REPLACE, so a row that clashes with an existing
  // key or unique constraint replaces the stored row instead of raising an error.
  private final EntityInsertionAdapter<TracksAndAlbumsEntityRef> __insertionAdapterOfTracksAndAlbumsEntityRef;

  // Writes album_with_artists link rows with INSERT OR REPLACE. This is the table that the
  // album-keyed artist fetcher reads, so rows written here decide which artists appear on an
  // album.
  private final EntityInsertionAdapter<AlbumsAndArtistsEntityRef> __insertionAdapterOfAlbumsAndArtistsEntityRef;

  // Writes showcase_with_selections link rows, including a position, with INSERT OR REPLACE. The
  // selection fetcher later joins this table on showCaseId to build each showcase's selection
  // list.
  private final EntityInsertionAdapter<ShowCasesAndSelectionsEntityRef> __insertionAdapterOfShowCasesAndSelectionsEntityRef;

  // Writes user_playlist_with_tracks link rows with INSERT OR REPLACE. No reader in this class
  // queries that table, so these rows do not affect any result built here.
  private final EntityInsertionAdapter<TracksAndUserPlaylistsEntityRef> __insertionAdapterOfTracksAndUserPlaylistsEntityRef;

  // Writes track_with_artists rows with INSERT OR IGNORE, unlike the other link adapters. A pair
  // that clashes with an existing row is dropped silently and the stored row stays, so repeated
  // syncs do not rewrite these links.
  private final EntityInsertionAdapter<TracksAndArtistsEntityRef> __insertionAdapterOfTracksAndArtistsEntityRef;

  // Writes selection_with_tracks rows with INSERT OR REPLACE. The selection-keyed track fetcher
  // joins this table, so it decides which tracks a selection shows.
  private final EntityInsertionAdapter<TracksAndSelectionsEntityRef> __insertionAdapterOfTracksAndSelectionsEntityRef;

  // Writes artist_with_popular_track rows with INSERT OR REPLACE. getPopularTrackByArtistId reads
  // them back ordered by their position column.
  private final EntityInsertionAdapter<PopularTrackAndArtistEntityRef> __insertionAdapterOfPopularTrackAndArtistEntityRef;

  // Writes whole showcase rows. Its bind step turns the names map into text through __converter,
  // and binds the nullable sysName and position as SQL NULL when they are absent.
  private final EntityInsertionAdapter<ShowCaseEntity> __insertionAdapterOfShowCaseEntity;

  // Turns map-valued columns into strings and back. Being a field initializer, it is set before
  // the constructor body runs, so the showcase adapter's bind method and every reader can use it.
  private final Converter __converter = new Converter();

  // Compiled DELETE for all link rows of one showcase. It is reused across calls through acquire
  // and release, so only the id is rebound each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSelectionsInShowCase;

  // Compiled DELETE for all link rows of one selection in selection_with_tracks. It is shared in
  // the same way as the showcase delete statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTracksInSelection;

  // Wires each adapter and shared statement to __db. createQuery only supplies SQL text; the base
  // classes compile it when a statement is first acquired, so building this object runs no SQL.
  public CatalogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTracksAndAlbumsEntityRef = new EntityInsertionAdapter<TracksAndAlbumsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // The three placeholders map in order to position, albumId and trackId. bind below must
        // follow the same order, or ids land in the wrong columns.
        return "INSERT OR REPLACE INTO `album_with_tracks` (`position`,`albumId`,`trackId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TracksAndAlbumsEntityRef value) {
        // Placeholder indexes start at 1, not 0. Binding position at 1, albumId at 2 and trackId
        // at 3 matches the column list of the INSERT above.
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getAlbumId());
        stmt.bindLong(3, value.getTrackId());
      }
    };
    this.__insertionAdapterOfAlbumsAndArtistsEntityRef = new EntityInsertionAdapter<AlbumsAndArtistsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // Only two columns, albumId then artistId, so the link row has no position. Nothing in
        // this class orders an album's artists.
        return "INSERT OR REPLACE INTO `album_with_artists` (`albumId`,`artistId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumsAndArtistsEntityRef value) {
        // Index 1 is albumId and index 2 is artistId. If they were swapped, an album id would be
        // stored as an artist id and the artist lookup would attach the wrong rows.
        stmt.bindLong(1, value.getAlbumId());
        stmt.bindLong(2, value.getArtistId());
      }
    };
    this.__insertionAdapterOfShowCasesAndSelectionsEntityRef = new EntityInsertionAdapter<ShowCasesAndSelectionsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // Column order is position, showCaseId, selectionId, which differs from the albumId-first
        // layout of album_with_tracks. Keep bind in step with this list.
        return "INSERT OR REPLACE INTO `showcase_with_selections` (`position`,`showCaseId`,`selectionId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowCasesAndSelectionsEntityRef value) {
        // Binds the link's position first, then the showcase id and the selection id, matching the
        // three placeholders in order.
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getShowCaseId());
        stmt.bindLong(3, value.getSelectionId());
      }
    };
    this.__insertionAdapterOfTracksAndUserPlaylistsEntityRef = new EntityInsertionAdapter<TracksAndUserPlaylistsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // The playlist link has no position column, so only the playlist id and the track id are
        // written.
        return "INSERT OR REPLACE INTO `user_playlist_with_tracks` (`userPlaylistId`,`trackId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TracksAndUserPlaylistsEntityRef value) {
        // userPlaylistId goes to placeholder 1 and trackId to placeholder 2, as in the column list
        // above.
        stmt.bindLong(1, value.getUserPlaylistId());
        stmt.bindLong(2, value.getTrackId());
      }
    };
    this.__insertionAdapterOfTracksAndArtistsEntityRef = new EntityInsertionAdapter<TracksAndArtistsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means that inserting the same trackId and artistId twice keeps the first row
        // and skips the second without an error, provided the table has a key or unique constraint
        // on the pair.
        return "INSERT OR IGNORE INTO `track_with_artists` (`trackId`,`artistId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TracksAndArtistsEntityRef value) {
        // trackId is bound first because the column list begins with trackId. This is the reverse
        // of the artistId-first habit of some other link tables.
        stmt.bindLong(1, value.getTrackId());
        stmt.bindLong(2, value.getArtistId());
      }
    };
    this.__insertionAdapterOfTracksAndSelectionsEntityRef = new EntityInsertionAdapter<TracksAndSelectionsEntityRef>(__db) {
      @Override
      public String createQuery() {
        // Column order is position, trackId, selectionId. The selection-keyed track fetcher later
        // uses trackId for the join and selectionId as the grouping key.
        return "INSERT OR REPLACE INTO `selection_with_tracks` (`position`,`trackId`,`selectionId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TracksAndSelectionsEntityRef value) {
        // Binds position, trackId and selectionId in the order of the column list. The position is
        // stored but no reader in this class sorts by it.
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getTrackId());
        stmt.bindLong(3, value.getSelectionId());
      }
    };
    this.__insertionAdapterOfPopularTrackAndArtistEntityRef = new EntityInsertionAdapter<PopularTrackAndArtistEntityRef>(__db) {
      @Override
      public String createQuery() {
        // Popular-track links carry a position, which getPopularTrackByArtistId uses in ORDER BY.
        return "INSERT OR REPLACE INTO `artist_with_popular_track` (`position`,`trackId`,`artistId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopularTrackAndArtistEntityRef value) {
        // Binds position, trackId and artistId in the order of the column list. Example: the
        // artist's third popular track is stored as (3, trackId, artistId).
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getTrackId());
        stmt.bindLong(3, value.getArtistId());
      }
    };
    this.__insertionAdapterOfShowCaseEntity = new EntityInsertionAdapter<ShowCaseEntity>(__db) {
      @Override
      public String createQuery() {
        // Five columns. names holds a string made by the converter, while sysName and position may
        // be NULL.
        return "INSERT OR REPLACE INTO `showcase` (`showCaseId`,`templateTypeId`,`names`,`sysName`,`position`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowCaseEntity value) {
        // showCaseId and templateTypeId are bound as plain longs with no null checks, so the
        // entity always supplies both values.
        stmt.bindLong(1, value.getShowCaseId());
        stmt.bindLong(2, value.getTemplateTypeId());
        final String _tmp;
        // The converter turns the names map into a single string. The null check below keeps a
        // null result as SQL NULL, since bindString does not accept null.
        _tmp = __converter.mapStrStrToString(value.getNames());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // sysName is nullable, so it is bound as NULL instead of an empty string. A later equality
        // lookup by sysName will not match such a row.
        if (value.getSysName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSysName());
        }
        // position is a boxed Integer. Null is stored as NULL, and SQLite sorts NULL before any
        // number in the ascending ORDER BY position used by the showcase readers.
        if (value.getPosition() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPosition());
        }
      }
    };
    // Deletes link rows only. The showcase row itself and the selection rows stay, so a later read
    // shows that showcase with an empty selection list.
    this.__preparedStmtOfDeleteSelectionsInShowCase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, for the showcase id. It is rebound on each acquire, because the
        // compiled statement can keep a value from the previous use.
        final String _query = "DELETE FROM showcase_with_selections WHERE showCaseId=?";
        return _query;
      }
    };
    // Deletes all selection_with_tracks rows for one selection id. Selection and track rows are
    // left in place.
    this.__preparedStmtOfDeleteTracksInSelection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The selection id is the only parameter. If no rows match, the statement affects zero
        // rows and does not fail.
        final String _query = "DELETE FROM selection_with_tracks WHERE selectionId=?";
        return _query;
      }
    };
  }

  // Stores a batch of album-to-track links in one transaction. CoroutinesRoom.execute with true
  // routes the work to Room's transaction executor, and the explicit begin and end make the whole
  // list commit or roll back together.
  @Override
  public Object insertAllAlbumAndTrackIds(final List<TracksAndAlbumsEntityRef> albumTrackIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begins a transaction, which nests inside any transaction already open on this
        // connection. If this block ends without setTransactionSuccessful, the enclosing
        // transaction is also rolled back.
        __db.beginTransaction();
        try {
          // insert(list) rebinds and executes the shared statement once per element. An empty list
          // runs no INSERT and the transaction still commits with no change.
          __insertionAdapterOfTracksAndAlbumsEntityRef.insert(albumTrackIds);
          // Reached only if every insert succeeded. An exception skips this line, so
          // endTransaction in the finally block rolls back all rows added so far in this call.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Stores album-to-artist links in one transaction. The parameter is named albumTrackIds but
  // holds AlbumsAndArtistsEntityRef rows bound to album_with_artists.
  @Override
  public Object insertAllAlbumAndArtistIds(final List<AlbumsAndArtistsEntityRef> albumTrackIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element becomes one INSERT OR REPLACE into album_with_artists, which the
          // album-keyed artist fetcher later joins.
          __insertionAdapterOfAlbumsAndArtistsEntityRef.insert(albumTrackIds);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Stores showcase-to-selection links with their positions in one transaction. It only adds or
  // replaces rows and does not clear the old links of a showcase.
  @Override
  public Object insertShowCaseWithSelections(
      final List<ShowCasesAndSelectionsEntityRef> showCaseSelections,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Writes through the showcase-selection adapter. A link whose key matches an existing
          // row overwrites it, while other existing links of the same showcase stay.
          __insertionAdapterOfShowCasesAndSelectionsEntityRef.insert(showCaseSelections);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Stores playlist-to-track links in one transaction. No reader in this class queries this table.
  @Override
  public Object insertTracksAndPlaylists(
      final List<TracksAndUserPlaylistsEntityRef> playlistTracks,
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

  // Stores track-to-artist links with INSERT OR IGNORE inside one transaction. A pair that clashes
  // with an existing row is skipped without aborting the rest of the batch.
  @Override
  public Object insertAllTracksAndArtists(final List<TracksAndArtistsEntityRef> albumTrackIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Because the adapter ignores conflicts, a list holding the same pair twice writes one
          // row and does not fail.
          __insertionAdapterOfTracksAndArtistsEntityRef.insert(albumTrackIds);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Stores selection-to-track links in one transaction. Like the showcase link insert, it leaves
  // existing links that are not in the list untouched.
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

  // Stores an artist's popular-track links in one transaction, with positions that
  // getPopularTrackByArtistId sorts by.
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

  // Inserts or replaces a single showcase row in its own transaction. Its selection links are
  // written separately through the showcase-selection insert.
  @Override
  public Object insert(final ShowCaseEntity showCaseEntity,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The single-entity insert runs the adapter's bind once, including the converter call
          // for names.
          __insertionAdapterOfShowCaseEntity.insert(showCaseEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the default body declared on CatalogDao inside withTransaction. Every database call made
  // by that body through Room joins one suspending transaction, so its steps commit or roll back
  // as a unit.
  @Override
  public Object replaceShowCaseWithSelections(final int showCaseId,
      final List<ShowCasesAndSelectionsEntityRef> showCaseSelections,
      final Continuation<? super Unit> continuation) {
    // CatalogDao.super calls the interface's own default method rather than this override, so this
    // override does not call itself again.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CatalogDao.super.replaceShowCaseWithSelections(showCaseId, showCaseSelections, __cont), continuation);
  }

  // Same pattern as replaceShowCaseWithSelections, but for a selection's tracks. The default body
  // on the interface runs inside one suspending transaction.
  @Override
  public Object replaceSelectionWithTracks(final int selectionId,
      final List<TracksAndSelectionsEntityRef> selectionTrackIds,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CatalogDao.super.replaceSelectionWithTracks(selectionId, selectionTrackIds, __cont), continuation);
  }

  // Deletes every showcase_with_selections row for one showcase id. Example: showcase 4 linked to
  // selections 10 and 11 loses both links, and the next showcase read gives it an empty list.
  @Override
  public Object deleteSelectionsInShowCase(final int showCaseId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire returns the cached compiled statement when it is free and compiles a fresh one
        // otherwise. The id is bound before the transaction opens.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSelectionsInShowCase.acquire();
        _stmt.bindLong(1, showCaseId);
        __db.beginTransaction();
        try {
          // The count of deleted rows that executeUpdateDelete returns is discarded. Zero matches
          // is a normal outcome, not an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // release comes after endTransaction and inside finally, so the shared statement is
          // handed back even when the delete throws; otherwise later calls would keep compiling
          // new statements.
          __preparedStmtOfDeleteSelectionsInShowCase.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes every selection_with_tracks row for one selection id, leaving the selection and track
  // rows in place.
  @Override
  public Object deleteTracksInSelection(final int selectionId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the shared statement and binds the selection id to its single placeholder.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTracksInSelection.acquire();
        _stmt.bindLong(1, selectionId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Hands the shared statement back in all cases, so the next deleteTracksInSelection call
          // can reuse the compiled SQL.
          __preparedStmtOfDeleteTracksInSelection.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the raw album_with_tracks rows for one album as link objects. The SQL has no ORDER BY,
  // so callers that need track order must sort by position themselves.
  @Override
  public Object getAlbumAndTrackIds(final int albumId,
      final Continuation<? super List<TracksAndAlbumsEntityRef>> continuation) {
    final String _sql = "SELECT * FROM album_with_tracks WHERE albumId=?";
    // Borrows a query object from Room's pool, sized for one argument. This suspend version
    // releases it in the inner finally, right after its single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    // The cancellation signal is passed to the coroutine runner together with the callable, so
    // that the query is tied to the coroutine's lifetime.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<TracksAndAlbumsEntityRef>>() {
      @Override
      public List<TracksAndAlbumsEntityRef> call() throws Exception {
        __db.beginTransaction();
        try {
          // false asks for a plain cursor because it is read in a single forward pass.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // getColumnIndexOrThrow throws if a column is missing from SELECT *, so a schema
            // without position, albumId or trackId fails here rather than returning bad values.
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
            // The list is presized from getCount. An album with no links gives an empty list,
            // never null.
            final List<TracksAndAlbumsEntityRef> _result = new ArrayList<TracksAndAlbumsEntityRef>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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

  // Same query as getAlbumAndTrackIds, returned as a Flow. It reruns and emits a new list whenever
  // album_with_tracks changes, and the bound albumId stays fixed for the Flow's lifetime.
  @Override
  public Flow<List<TracksAndAlbumsEntityRef>> getAlbumAndTrackIdsFlow(final int albumId) {
    final String _sql = "SELECT * FROM album_with_tracks WHERE albumId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    // The first argument true makes each rerun go through Room's transaction path. The single
    // watched table means changes to tracks or albums themselves do not trigger a rerun.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"album_with_tracks"}, new Callable<List<TracksAndAlbumsEntityRef>>() {
      @Override
      public List<TracksAndAlbumsEntityRef> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
            final List<TracksAndAlbumsEntityRef> _result = new ArrayList<TracksAndAlbumsEntityRef>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query is released only when this callable is collected as garbage, because the
      // Flow can rerun it after any later change. Releasing it after the first run would let the
      // pool reuse it under a live Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits one album with its tracks (each with artists and download) and its own artists, or null
  // when no album has that id. The watched tables cover every table the nested fetchers read, so a
  // change in any of them re-emits.
  @Override
  public Flow<AlbumWithTracksAndArtists> getAlbumWithTracksFlow(final int id) {
    final String _sql = "SELECT * FROM album WHERE albumId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Seven watched tables: album for the row itself, album_with_tracks and tracks for the tracks,
    // track_with_artists, artist and user_downloads for each track's details, and
    // album_with_artists for the album's artists.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"track_with_artists","artist","user_downloads","album_with_tracks","tracks","album_with_artists","album"}, new Callable<AlbumWithTracksAndArtists>() {
      @Override
      public AlbumWithTracksAndArtists call() throws Exception {
        __db.beginTransaction();
        try {
          // true lets DBUtil copy the rows into memory. That suits this cursor, which is walked
          // once to collect keys and again to build the result.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column indexes are looked up by name once and reused for every row, and the later
            // fetcher calls do not move them.
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
            final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
            // Keyed by albumId. Each value is a list that the tracks fetcher fills in place, and
            // the same list object ends up inside the result.
            final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
            // Also keyed by albumId, for the album's own artists read through album_with_artists.
            // This is separate from the artists attached to each track.
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
            // First pass: registers an empty list per album id so the fetchers know which ids to
            // query. No entity is built in this loop.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
              // A repeated key reuses the list already stored, so each id is queried once. For
              // albumId 12 the map ends as {12 → empty list} before the fetch.
              ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
              if (_tmpTracksCollection == null) {
                _tmpTracksCollection = new ArrayList<TrackWithArtists>();
                _collectionTracks.put(_tmpKey, _tmpTracksCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfAlbumId);
              ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
              if (_tmpArtistsCollection == null) {
                _tmpArtistsCollection = new ArrayList<ArtistEntity>();
                _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
              }
            }
            // Puts the cursor back before the first row. The single-row read below uses
            // moveToFirst, so the fetchers' queries do not disturb it.
            _cursor.moveToPosition(-1);
            // Fills each album's track list through album_with_tracks joined to tracks. Each track
            // carries its own artists and download, which this fetcher loads itself.
            __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(_collectionTracks);
            // The _1 artist fetcher reads album_with_artists keyed by albumId. The unsuffixed one
            // reads track_with_artists keyed by trackId, so swapping them would give the album its
            // tracks' artists.
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(_collectionArtists);
            final AlbumWithTracksAndArtists _result;
            // moveToFirst is false when no album matched, which gives a null emission. Only the
            // first row becomes the result.
            if (_cursor.moveToFirst()) {
              final AlbumEntity _tmpAlbum;
              final int _tmpAlbumId;
              _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
              final String _tmpName;
              // Nullable text columns are checked with isNull first, so a NULL becomes a Java null
              // rather than whatever getString would return for it.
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
              _tmpAlbum = new AlbumEntity(_tmpAlbumId,_tmpName,_tmpCoverUrl,_tmpReleaseYear,_tmpSysName);
              // Fetches the filled list by the same albumId. The empty-list fallback means the
              // result never holds a null track list.
              final ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfAlbumId));
              final ArrayList<TrackWithArtists> _tmpTracks;
              if (_tmpTracksCollection_1 != null) {
                _tmpTracks = _tmpTracksCollection_1;
              } else {
                _tmpTracks = new ArrayList<TrackWithArtists>();
              }
              // Same lookup for the album's artists, also falling back to an empty list.
              final ArrayList<ArtistEntity> _tmpArtistsCollection_1 = _collectionArtists.get(_cursor.getLong(_cursorIndexOfAlbumId));
              final ArrayList<ArtistEntity> _tmpArtists;
              if (_tmpArtistsCollection_1 != null) {
                _tmpArtists = _tmpArtistsCollection_1;
              } else {
                _tmpArtists = new ArrayList<ArtistEntity>();
              }
              _result = new AlbumWithTracksAndArtists(_tmpAlbum,_tmpTracks,_tmpArtists);
            } else {
              _result = null;
            }
            // Nothing was written, so marking success only lets endTransaction commit instead of
            // rolling back the read.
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

  // Blocking form of getAlbumWithTracksFlow, with the same query and nested fetches, returning
  // null for an unknown id. It runs once on the calling thread and releases its query when done.
  @Override
  public AlbumWithTracksAndArtists getAlbumWithTracks(final int id) {
    final String _sql = "SELECT * FROM album WHERE albumId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room's check for blocking calls: it throws instead of running the query when this thread's
    // suspending-transaction state forbids a blocking database call.
    __db.assertNotSuspendingTransaction();
    // The transaction keeps the album row and the relation queries in one consistent snapshot, so
    // a concurrent write cannot land between them.
    __db.beginTransaction();
    try {
      // true lets the cursor be buffered, as in the Flow version, because it is walked twice.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
        final int _cursorIndexOfReleaseYear = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseYear");
        final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
        final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
        final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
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
          ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey_1);
          if (_tmpArtistsCollection == null) {
            _tmpArtistsCollection = new ArrayList<ArtistEntity>();
            _collectionArtists.put(_tmpKey_1, _tmpArtistsCollection);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(_collectionTracks);
        __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(_collectionArtists);
        final AlbumWithTracksAndArtists _result;
        if (_cursor.moveToFirst()) {
          final AlbumEntity _tmpAlbum;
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
          _tmpAlbum = new AlbumEntity(_tmpAlbumId,_tmpName,_tmpCoverUrl,_tmpReleaseYear,_tmpSysName);
          final ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfAlbumId));
          final ArrayList<TrackWithArtists> _tmpTracks;
          if (_tmpTracksCollection_1 != null) {
            _tmpTracks = _tmpTracksCollection_1;
          } else {
            _tmpTracks = new ArrayList<TrackWithArtists>();
          }
          final ArrayList<ArtistEntity> _tmpArtistsCollection_1 = _collectionArtists.get(_cursor.getLong(_cursorIndexOfAlbumId));
          final ArrayList<ArtistEntity> _tmpArtists;
          if (_tmpArtistsCollection_1 != null) {
            _tmpArtists = _tmpArtistsCollection_1;
          } else {
            _tmpArtists = new ArrayList<ArtistEntity>();
          }
          _result = new AlbumWithTracksAndArtists(_tmpAlbum,_tmpTracks,_tmpArtists);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Released here instead of in a finalizer, because this method runs its query exactly
        // once.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Emits one artist with the tracks linked through track_with_artists and the albums linked
  // through album_with_artists, or null for an unknown artist id.
  @Override
  public Flow<ArtistWithTracksAndAlbums> getArtistByIdFlow(final int artistId) {
    final String _sql = "SELECT * FROM artist WHERE artistId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, artistId);
    // Six watched tables. album_with_tracks is not among them, because this artist view reaches
    // albums only through album_with_artists.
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
            // Keyed by artistId. It collects the artist's tracks, each with its own full artist
            // list and download.
            final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
            // Keyed by artistId, for the albums joined through album_with_artists.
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
            // Resets the cursor to before the first row so the later moveToFirst can read the
            // artist row again after the fetchers have run.
            _cursor.moveToPosition(-1);
            // The _1 track fetcher joins track_with_artists on artistId. The unsuffixed track
            // fetcher keys on album_with_tracks.albumId instead.
            __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_1(_collectionTracks);
            // Album fetcher keyed by artistId. An album linked to this artist twice in
            // album_with_artists would appear twice in the list.
            __fetchRelationshipalbumAscomGarvotixMusicAlbumModelDaoAlbumEntity(_collectionAlbums);
            final ArtistWithTracksAndAlbums _result;
            if (_cursor.moveToFirst()) {
              final ArtistEntity _tmpArtist;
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
              // The description text column becomes a map through the converter. A NULL column
              // passes null to stringToMapStrStr, and its result goes straight into ArtistEntity.
              _tmpDescription = __converter.stringToMapStrStr(_tmp);
              final Map<String, List<String>> _tmpGenresName;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfGenresName)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfGenresName);
              }
              // genresName is stored as text and decoded into a map of string lists. The decoder
              // is a different converter method from the one for description.
              _tmpGenresName = __converter.stringToMapStringAndListString(_tmp_1);
              final String _tmpSysName;
              if (_cursor.isNull(_cursorIndexOfSysName)) {
                _tmpSysName = null;
              } else {
                _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
              }
              _tmpArtist = new ArtistEntity(_tmpArtistId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
              // Looks up the filled track list by artistId, falling back to an empty list.
              final ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfArtistId));
              final ArrayList<TrackWithArtists> _tmpTracks;
              if (_tmpTracksCollection_1 != null) {
                _tmpTracks = _tmpTracksCollection_1;
              } else {
                _tmpTracks = new ArrayList<TrackWithArtists>();
              }
              final ArrayList<AlbumEntity> _tmpAlbumsCollection_1 = _collectionAlbums.get(_cursor.getLong(_cursorIndexOfArtistId));
              final ArrayList<AlbumEntity> _tmpAlbums;
              if (_tmpAlbumsCollection_1 != null) {
                _tmpAlbums = _tmpAlbumsCollection_1;
              } else {
                _tmpAlbums = new ArrayList<AlbumEntity>();
              }
              _result = new ArtistWithTracksAndAlbums(_tmpArtist,_tmpTracks,_tmpAlbums);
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

  // Emits all artists whose ids are in the list. Result order follows SQLite's row order, not the
  // order of ids. Example: ids [3, 8, 8] bind three values, but artist 8 matches once, so at most
  // two artists come back.
  @Override
  public Flow<List<ArtistWithTracksAndAlbums>> getArtistsByIdsFlow(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM artist WHERE artistId IN(");
    final int _inputSize = ids.size();
    // Writes one ? per id, comma-separated. An empty list leaves IN() with nothing inside, which
    // SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids because the SQL has no other placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element is bound as NULL, and NULL inside IN never equals any artistId, so it adds
      // no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The same six watched tables as the single-artist Flow, because the nested fetchers are the
    // same.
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
            // Here the rewind is required: the second loop below uses moveToNext, which would find
            // no rows if the cursor stayed after the last one.
            _cursor.moveToPosition(-1);
            __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_1(_collectionTracks);
            __fetchRelationshipalbumAscomGarvotixMusicAlbumModelDaoAlbumEntity(_collectionAlbums);
            // Presized to the number of matched artists. It is empty when no ids match, or when
            // the list was empty.
            final List<ArtistWithTracksAndAlbums> _result = new ArrayList<ArtistWithTracksAndAlbums>(_cursor.getCount());
            // Second pass: builds one ArtistWithTracksAndAlbums per artist row, reading the lists
            // the fetchers filled in.
            while (_cursor.moveToNext()) {
              final ArtistWithTracksAndAlbums _item_1;
              final ArtistEntity _tmpArtist;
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
              _tmpArtist = new ArtistEntity(_tmpArtistId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
              // The fallback to a new empty list keeps the constructor from receiving null.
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

  // Suspend, one-shot form of getArtistsByIdsFlow. It builds the same IN query, returns a list,
  // and releases the query in the inner finally after one run.
  @Override
  public Object getArtistsByIds(final List<Integer> ids,
      final Continuation<? super List<ArtistWithTracksAndAlbums>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM artist WHERE artistId IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Created before the call and passed in with the callable so the coroutine runner can tie the
    // query to cancellation.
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
            // Presized from the matched row count. The same two-pass build follows as in the Flow
            // version.
            final List<ArtistWithTracksAndAlbums> _result = new ArrayList<ArtistWithTracksAndAlbums>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ArtistWithTracksAndAlbums _item_1;
              final ArtistEntity _tmpArtist;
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
              _tmpArtist = new ArtistEntity(_tmpArtistId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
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
            // Released right after the cursor closes, because this callable is never rerun.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking single-artist lookup inside a transaction. It returns null for an unknown id and
  // otherwise an artist with tracks and albums filled.
  @Override
  public ArtistWithTracksAndAlbums getArtistById(final int artistId) {
    final String _sql = "SELECT * FROM artist WHERE artistId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, artistId);
    // Runs Room's blocking-call check before opening the transaction.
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
          _tmpArtist = new ArtistEntity(_tmpArtistId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
          final ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfArtistId));
          final ArrayList<TrackWithArtists> _tmpTracks;
          if (_tmpTracksCollection_1 != null) {
            _tmpTracks = _tmpTracksCollection_1;
          } else {
            _tmpTracks = new ArrayList<TrackWithArtists>();
          }
          final ArrayList<AlbumEntity> _tmpAlbumsCollection_1 = _collectionAlbums.get(_cursor.getLong(_cursorIndexOfArtistId));
          final ArrayList<AlbumEntity> _tmpAlbums;
          if (_tmpAlbumsCollection_1 != null) {
            _tmpAlbums = _tmpAlbumsCollection_1;
          } else {
            _tmpAlbums = new ArrayList<AlbumEntity>();
          }
          _result = new ArtistWithTracksAndAlbums(_tmpArtist,_tmpTracks,_tmpAlbums);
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

  // Emits one selection with the tracks linked through selection_with_tracks, or null for an
  // unknown id. A selection's name and description are maps, unlike the plain-string album name.
  @Override
  public Flow<SelectionWithTracks> getSelectionByIdFlow(final int selectionId) {
    final String _sql = "SELECT * FROM selection WHERE selectionId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, selectionId);
    // Watches the selection and selection_with_tracks tables plus the four tables the nested track
    // fetch reads.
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
            // Keyed by selectionId. Selections have no second relation, so only one collection is
            // built.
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
            // The _2 track fetcher joins selection_with_tracks on selectionId. The selection's
            // tracks come back in SQLite's row order, since no ORDER BY uses the link's position.
            __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_2(_collectionTracks);
            final SelectionWithTracks _result;
            if (_cursor.moveToFirst()) {
              final SelectionEntity _tmpSelection;
              final int _tmpSelectionId;
              _tmpSelectionId = _cursor.getInt(_cursorIndexOfSelectionId);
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
              // name is decoded into a map through the converter. A NULL column hands null to the
              // converter.
              _tmpName = __converter.stringToMapStrStr(_tmp);
              final Map<String, String> _tmpDescription;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfDescription);
              }
              _tmpDescription = __converter.stringToMapStrStr(_tmp_1);
              // position is a nullable Integer here. NULL gives null rather than 0.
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
              _tmpSelection = new SelectionEntity(_tmpSelectionId,_tmpCoverUrl,_tmpSysName,_tmpName,_tmpDescription,_tmpPosition,_tmpAnnotation);
              final ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfSelectionId));
              final ArrayList<TrackWithArtists> _tmpTracks;
              if (_tmpTracksCollection_1 != null) {
                _tmpTracks = _tmpTracksCollection_1;
              } else {
                _tmpTracks = new ArrayList<TrackWithArtists>();
              }
              _result = new SelectionWithTracks(_tmpSelection,_tmpTracks);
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

  // Blocking single-selection lookup. Unlike getArtistById it opens no transaction, so the
  // selection row and the fetched tracks come from separate statements.
  @Override
  public SelectionWithTracks getSelectionById(final int selectionId) {
    final String _sql = "SELECT * FROM selection WHERE selectionId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, selectionId);
    // Room's blocking-call check, run before the query starts.
    __db.assertNotSuspendingTransaction();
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
      // Fills the track list on the same thread, straight after the first pass.
      __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_2(_collectionTracks);
      final SelectionWithTracks _result;
      if (_cursor.moveToFirst()) {
        final SelectionEntity _tmpSelection;
        final int _tmpSelectionId;
        _tmpSelectionId = _cursor.getInt(_cursorIndexOfSelectionId);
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
        _tmpSelection = new SelectionEntity(_tmpSelectionId,_tmpCoverUrl,_tmpSysName,_tmpName,_tmpDescription,_tmpPosition,_tmpAnnotation);
        final ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfSelectionId));
        final ArrayList<TrackWithArtists> _tmpTracks;
        if (_tmpTracksCollection_1 != null) {
          _tmpTracks = _tmpTracksCollection_1;
        } else {
          _tmpTracks = new ArrayList<TrackWithArtists>();
        }
        _result = new SelectionWithTracks(_tmpSelection,_tmpTracks);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits every selection whose id is in the list. createFlow is given false and no transaction is
  // opened, so each emission's queries run as separate statements.
  @Override
  public Flow<List<SelectionWithTracks>> getSelectionsByIdsFlow(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM selection WHERE selectionId IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // false means reruns do not use Room's transaction path, unlike the other multi-table Flows in
    // this class.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"track_with_artists","artist","user_downloads","selection_with_tracks","tracks","selection"}, new Callable<List<SelectionWithTracks>>() {
      @Override
      public List<SelectionWithTracks> call() throws Exception {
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
          // Built after the fetch, one SelectionWithTracks per matched selection row. Duplicate
          // ids in the input do not create duplicates.
          final List<SelectionWithTracks> _result = new ArrayList<SelectionWithTracks>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SelectionWithTracks _item_1;
            final SelectionEntity _tmpSelection;
            final int _tmpSelectionId;
            _tmpSelectionId = _cursor.getInt(_cursorIndexOfSelectionId);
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
            _tmpSelection = new SelectionEntity(_tmpSelectionId,_tmpCoverUrl,_tmpSysName,_tmpName,_tmpDescription,_tmpPosition,_tmpAnnotation);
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

  // Suspend lookup of one track with its artists and its download row. It returns null for an
  // unknown track id.
  @Override
  public Object getTrackById(final int trackId,
      final Continuation<? super TrackWithArtists> continuation) {
    final String _sql = "SELECT * from tracks where trackId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trackId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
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
            // Keyed by trackId, for the artists joined through track_with_artists.
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
            // Holds at most one DownloadEntity per trackId. It is a plain map of single values,
            // not of lists.
            final LongSparseArray<DownloadEntity> _collectionDownloads = new LongSparseArray<DownloadEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
              ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey);
              if (_tmpArtistsCollection == null) {
                _tmpArtistsCollection = new ArrayList<ArtistEntity>();
                _collectionArtists.put(_tmpKey, _tmpArtistsCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
              // Download slots start as null. The map only records which ids to look up, and a
              // slot still null after the fetch means there is no user_downloads row with that id.
              final DownloadEntity _tmpDownloadsCollection = _collectionDownloads.get(_tmpKey_1);
              if (_tmpDownloadsCollection == null) {
                final DownloadEntity _tmpInnerCollection = null;
                _collectionDownloads.put(_tmpKey_1, _tmpInnerCollection);
              }
            }
            _cursor.moveToPosition(-1);
            // The unsuffixed artist fetcher joins track_with_artists on trackId, so the track gets
            // every artist linked there.
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtists);
            // Example: tracks 5 and 9 are registered as {5 → null, 9 → null}. If user_downloads
            // holds only id 9, the map ends as {5 → null, 9 → its DownloadEntity}.
            __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionDownloads);
            final TrackWithArtists _result;
            if (_cursor.moveToFirst()) {
              final TrackEntityWithDownload _tmpTrack;
              final TrackEntity _tmpTrackEntity;
              final int _tmpTrackId;
              _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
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
              // Nullable flag: stored 1 gives true, 0 gives false, and NULL gives null. Any
              // non-zero number such as 2 also reads as true.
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
              // hasLyric is read as a primitive with no isNull check, so the entity gets a plain
              // boolean.
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasLyric);
              _tmpHasLyric = _tmp_2 != 0;
              final String _tmpFileType;
              if (_cursor.isNull(_cursorIndexOfFileType)) {
                _tmpFileType = null;
              } else {
                _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
              }
              _tmpTrackEntity = new TrackEntity(_tmpTrackId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
              // May be null. TrackEntityWithDownload then holds a track with no download attached.
              final DownloadEntity _tmpDownloadsCollection_1 = _collectionDownloads.get(_cursor.getLong(_cursorIndexOfTrackId));
              final DownloadEntity _tmpDownloads;
              _tmpDownloads = _tmpDownloadsCollection_1;
              _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpDownloads);
              final ArrayList<ArtistEntity> _tmpArtistsCollection_1 = _collectionArtists.get(_cursor.getLong(_cursorIndexOfTrackId));
              final ArrayList<ArtistEntity> _tmpArtists;
              if (_tmpArtistsCollection_1 != null) {
                _tmpArtists = _tmpArtistsCollection_1;
              } else {
                _tmpArtists = new ArrayList<ArtistEntity>();
              }
              _result = new TrackWithArtists(_tmpTrack,_tmpArtists);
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

  // Flow form of getTrackById. It re-emits when tracks, track_with_artists, artist or
  // user_downloads changes.
  @Override
  public Flow<TrackWithArtists> getTrackByIdFlow(final int trackId) {
    final String _sql = "SELECT * from tracks where trackId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trackId);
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
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<DownloadEntity> _collectionDownloads = new LongSparseArray<DownloadEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
              ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey);
              if (_tmpArtistsCollection == null) {
                _tmpArtistsCollection = new ArrayList<ArtistEntity>();
                _collectionArtists.put(_tmpKey, _tmpArtistsCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
              final DownloadEntity _tmpDownloadsCollection = _collectionDownloads.get(_tmpKey_1);
              if (_tmpDownloadsCollection == null) {
                final DownloadEntity _tmpInnerCollection = null;
                _collectionDownloads.put(_tmpKey_1, _tmpInnerCollection);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtists);
            __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionDownloads);
            final TrackWithArtists _result;
            if (_cursor.moveToFirst()) {
              final TrackEntityWithDownload _tmpTrack;
              final TrackEntity _tmpTrackEntity;
              final int _tmpTrackId;
              _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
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
              _tmpTrackEntity = new TrackEntity(_tmpTrackId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
              final DownloadEntity _tmpDownloadsCollection_1 = _collectionDownloads.get(_cursor.getLong(_cursorIndexOfTrackId));
              final DownloadEntity _tmpDownloads;
              _tmpDownloads = _tmpDownloadsCollection_1;
              _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpDownloads);
              final ArrayList<ArtistEntity> _tmpArtistsCollection_1 = _collectionArtists.get(_cursor.getLong(_cursorIndexOfTrackId));
              final ArrayList<ArtistEntity> _tmpArtists;
              if (_tmpArtistsCollection_1 != null) {
                _tmpArtists = _tmpArtistsCollection_1;
              } else {
                _tmpArtists = new ArrayList<ArtistEntity>();
              }
              _result = new TrackWithArtists(_tmpTrack,_tmpArtists);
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

  // Suspend lookup of many tracks by id. Duplicates and nulls in tracksIds add no rows, and the
  // result follows SQLite's row order.
  @Override
  public Object getTracksByIds(final List<Integer> tracksIds,
      final Continuation<? super List<TrackWithArtists>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds the IN list from tracksIds at call time. An empty list matches nothing and returns an
    // empty list.
    _stringBuilder.append("SELECT * from tracks where trackId IN(");
    final int _inputSize = tracksIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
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
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<DownloadEntity> _collectionDownloads = new LongSparseArray<DownloadEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
              ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey);
              if (_tmpArtistsCollection == null) {
                _tmpArtistsCollection = new ArrayList<ArtistEntity>();
                _collectionArtists.put(_tmpKey, _tmpArtistsCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
              final DownloadEntity _tmpDownloadsCollection = _collectionDownloads.get(_tmpKey_1);
              if (_tmpDownloadsCollection == null) {
                final DownloadEntity _tmpInnerCollection = null;
                _collectionDownloads.put(_tmpKey_1, _tmpInnerCollection);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtists);
            __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionDownloads);
            // Presized from the matched row count. One TrackWithArtists is built per row in the
            // second pass.
            final List<TrackWithArtists> _result = new ArrayList<TrackWithArtists>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TrackWithArtists _item_1;
              final TrackEntityWithDownload _tmpTrack;
              final TrackEntity _tmpTrackEntity;
              final int _tmpTrackId;
              _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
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
              _tmpTrackEntity = new TrackEntity(_tmpTrackId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
              final DownloadEntity _tmpDownloadsCollection_1 = _collectionDownloads.get(_cursor.getLong(_cursorIndexOfTrackId));
              final DownloadEntity _tmpDownloads;
              _tmpDownloads = _tmpDownloadsCollection_1;
              _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpDownloads);
              ArrayList<ArtistEntity> _tmpArtistsCollection_1 = _collectionArtists.get(_cursor.getLong(_cursorIndexOfTrackId));
              if (_tmpArtistsCollection_1 == null) {
                _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
              }
              _item_1 = new TrackWithArtists(_tmpTrack,_tmpArtistsCollection_1);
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

  // Flow form of getTracksByIds. The id list is bound once when the Flow is created and reused on
  // every rerun.
  @Override
  public Flow<List<TrackWithArtists>> getTracksByIdsFlow(final List<Integer> tracksIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from tracks where trackId IN(");
    final int _inputSize = tracksIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (Integer _item : tracksIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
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
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<DownloadEntity> _collectionDownloads = new LongSparseArray<DownloadEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
              ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey);
              if (_tmpArtistsCollection == null) {
                _tmpArtistsCollection = new ArrayList<ArtistEntity>();
                _collectionArtists.put(_tmpKey, _tmpArtistsCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
              final DownloadEntity _tmpDownloadsCollection = _collectionDownloads.get(_tmpKey_1);
              if (_tmpDownloadsCollection == null) {
                final DownloadEntity _tmpInnerCollection = null;
                _collectionDownloads.put(_tmpKey_1, _tmpInnerCollection);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtists);
            __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionDownloads);
            final List<TrackWithArtists> _result = new ArrayList<TrackWithArtists>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TrackWithArtists _item_1;
              final TrackEntityWithDownload _tmpTrack;
              final TrackEntity _tmpTrackEntity;
              final int _tmpTrackId;
              _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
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
              _tmpTrackEntity = new TrackEntity(_tmpTrackId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
              final DownloadEntity _tmpDownloadsCollection_1 = _collectionDownloads.get(_cursor.getLong(_cursorIndexOfTrackId));
              final DownloadEntity _tmpDownloads;
              _tmpDownloads = _tmpDownloadsCollection_1;
              _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpDownloads);
              ArrayList<ArtistEntity> _tmpArtistsCollection_1 = _collectionArtists.get(_cursor.getLong(_cursorIndexOfTrackId));
              if (_tmpArtistsCollection_1 == null) {
                _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
              }
              _item_1 = new TrackWithArtists(_tmpTrack,_tmpArtistsCollection_1);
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

  // Reads every track with its artists and download. With more tracks than the bind limit, the
  // artist and download fetchers split their IN lists into batches, for example three queries for
  // 2.5 times the limit.
  @Override
  public Object getAllTracks(final Continuation<? super List<TrackWithArtists>> continuation) {
    final String _sql = "SELECT * FROM tracks";
    // No arguments, so the pooled query is acquired with a count of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
            final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
            final LongSparseArray<DownloadEntity> _collectionDownloads = new LongSparseArray<DownloadEntity>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfTrackId);
              ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey);
              if (_tmpArtistsCollection == null) {
                _tmpArtistsCollection = new ArrayList<ArtistEntity>();
                _collectionArtists.put(_tmpKey, _tmpArtistsCollection);
              }
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfTrackId);
              final DownloadEntity _tmpDownloadsCollection = _collectionDownloads.get(_tmpKey_1);
              if (_tmpDownloadsCollection == null) {
                final DownloadEntity _tmpInnerCollection = null;
                _collectionDownloads.put(_tmpKey_1, _tmpInnerCollection);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtists);
            __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionDownloads);
            final List<TrackWithArtists> _result = new ArrayList<TrackWithArtists>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TrackWithArtists _item;
              final TrackEntityWithDownload _tmpTrack;
              final TrackEntity _tmpTrackEntity;
              final int _tmpTrackId;
              _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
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
              _tmpTrackEntity = new TrackEntity(_tmpTrackId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
              final DownloadEntity _tmpDownloadsCollection_1 = _collectionDownloads.get(_cursor.getLong(_cursorIndexOfTrackId));
              final DownloadEntity _tmpDownloads;
              _tmpDownloads = _tmpDownloadsCollection_1;
              _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpDownloads);
              ArrayList<ArtistEntity> _tmpArtistsCollection_1 = _collectionArtists.get(_cursor.getLong(_cursorIndexOfTrackId));
              if (_tmpArtistsCollection_1 == null) {
                _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
              }
              _item = new TrackWithArtists(_tmpTrack,_tmpArtistsCollection_1);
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

  // Returns an artist's popular-track links sorted by position. It opens no transaction and only
  // reads artist_with_popular_track.
  @Override
  public Object getPopularTrackByArtistId(final int artistId,
      final Continuation<? super List<PopularTrackAndArtistEntityRef>> continuation) {
    // ORDER BY position makes the list follow the stored positions. Equal positions come back in
    // no set order.
    final String _sql = "SELECT * FROM artist_with_popular_track WHERE artistId=? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, artistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false skips the transaction path, since the query reads a single table.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PopularTrackAndArtistEntityRef>>() {
      @Override
      public List<PopularTrackAndArtistEntityRef> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artistId");
          final List<PopularTrackAndArtistEntityRef> _result = new ArrayList<PopularTrackAndArtistEntityRef>(_cursor.getCount());
          while (_cursor.moveToNext()) {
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

  // Emits all showcases ordered by position, each with its selections, each selection with its
  // tracks, and each track with artists and download. There are four levels in total, reached
  // through three nested fetchers.
  @Override
  public Flow<List<ShowCaseWithSelections>> getSelectionGroup() {
    final String _sql = "SELECT * FROM showcase ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Eight watched tables, covering every table that any level of the nesting reads, so a change
    // at any depth re-emits. No transaction is opened.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"track_with_artists","artist","user_downloads","selection_with_tracks","tracks","showcase_with_selections","selection","showcase"}, new Callable<List<ShowCaseWithSelections>>() {
      @Override
      public List<ShowCaseWithSelections> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfShowCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "showCaseId");
          final int _cursorIndexOfTemplateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateTypeId");
          final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
          final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // Keyed by showCaseId. Each list is filled with SelectionWithTracks objects that already
          // carry their tracks.
          final LongSparseArray<ArrayList<SelectionWithTracks>> _collectionSelectionEntity = new LongSparseArray<ArrayList<SelectionWithTracks>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfShowCaseId);
            ArrayList<SelectionWithTracks> _tmpSelectionEntityCollection = _collectionSelectionEntity.get(_tmpKey);
            if (_tmpSelectionEntityCollection == null) {
              _tmpSelectionEntityCollection = new ArrayList<SelectionWithTracks>();
              _collectionSelectionEntity.put(_tmpKey, _tmpSelectionEntityCollection);
            }
          }
          // The rewind is needed before the second moveToNext loop below.
          _cursor.moveToPosition(-1);
          // The selection fetcher joins showcase_with_selections, then runs the selection-keyed
          // track fetch, which in turn runs the artist and download fetches.
          __fetchRelationshipselectionAscomGarvotixMusicDbRelationSelectionWithTracks(_collectionSelectionEntity);
          // Keeps the ORDER BY position of the showcase query, with NULL positions first, because
          // the rows are read in cursor order.
          final List<ShowCaseWithSelections> _result = new ArrayList<ShowCaseWithSelections>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ShowCaseWithSelections _item;
            final ShowCaseEntity _tmpShowCaseEntity;
            final int _tmpShowCaseId;
            _tmpShowCaseId = _cursor.getInt(_cursorIndexOfShowCaseId);
            final int _tmpTemplateTypeId;
            _tmpTemplateTypeId = _cursor.getInt(_cursorIndexOfTemplateTypeId);
            final Map<String, String> _tmpNames;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfNames)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfNames);
            }
            _tmpNames = __converter.stringToMapStrStr(_tmp);
            final String _tmpSysName;
            if (_cursor.isNull(_cursorIndexOfSysName)) {
              _tmpSysName = null;
            } else {
              _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
            }
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _tmpShowCaseEntity = new ShowCaseEntity(_tmpShowCaseId,_tmpTemplateTypeId,_tmpNames,_tmpSysName,_tmpPosition);
            // A showcase with no links gets an empty list through this fallback.
            ArrayList<SelectionWithTracks> _tmpSelectionEntityCollection_1 = _collectionSelectionEntity.get(_cursor.getLong(_cursorIndexOfShowCaseId));
            if (_tmpSelectionEntityCollection_1 == null) {
              _tmpSelectionEntityCollection_1 = new ArrayList<SelectionWithTracks>();
            }
            _item = new ShowCaseWithSelections(_tmpShowCaseEntity,_tmpSelectionEntityCollection_1);
            _result.add(_item);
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

  // Blocking count of showcase rows. COUNT(showCaseId) skips rows whose showCaseId is NULL.
  @Override
  public int getCountShowCases() {
    final String _sql = "SELECT COUNT(showCaseId) FROM showcase";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's blocking-call check before a read outside any transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT returns exactly one row. The zero fallback only covers a cursor that has no row at
      // all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking lookup of the ids of selections whose sysName equals the argument. A null argument
  // binds NULL, and since = NULL is never true in SQL, the list comes back empty.
  @Override
  public List<Integer> getSelectionOfSejcasSlusaut(final String sysName) {
    final String _sql = "SELECT selectionId FROM selection where sysName =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sysName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sysName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized from the match count. Several selections sharing the sysName all appear, in row
      // order.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        // The selectionId column is read with a null check, so a NULL value is kept in the list as
        // a Java null rather than dropped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // One-shot suspend form of getSelectionGroup, with the same ordering and nesting. It releases
  // its query in the finally block and opens no transaction.
  @Override
  public Object getAllShowCases(final Continuation<? super List<ShowCaseWithSelections>> continuation) {
    final String _sql = "SELECT * FROM showcase ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction, matching the Flow version, so each nested query runs on its own.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ShowCaseWithSelections>>() {
      @Override
      public List<ShowCaseWithSelections> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfShowCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "showCaseId");
          final int _cursorIndexOfTemplateTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateTypeId");
          final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
          final int _cursorIndexOfSysName = CursorUtil.getColumnIndexOrThrow(_cursor, "sysName");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final LongSparseArray<ArrayList<SelectionWithTracks>> _collectionSelectionEntity = new LongSparseArray<ArrayList<SelectionWithTracks>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfShowCaseId);
            ArrayList<SelectionWithTracks> _tmpSelectionEntityCollection = _collectionSelectionEntity.get(_tmpKey);
            if (_tmpSelectionEntityCollection == null) {
              _tmpSelectionEntityCollection = new ArrayList<SelectionWithTracks>();
              _collectionSelectionEntity.put(_tmpKey, _tmpSelectionEntityCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipselectionAscomGarvotixMusicDbRelationSelectionWithTracks(_collectionSelectionEntity);
          final List<ShowCaseWithSelections> _result = new ArrayList<ShowCaseWithSelections>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ShowCaseWithSelections _item;
            final ShowCaseEntity _tmpShowCaseEntity;
            final int _tmpShowCaseId;
            _tmpShowCaseId = _cursor.getInt(_cursorIndexOfShowCaseId);
            final int _tmpTemplateTypeId;
            _tmpTemplateTypeId = _cursor.getInt(_cursorIndexOfTemplateTypeId);
            final Map<String, String> _tmpNames;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfNames)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfNames);
            }
            _tmpNames = __converter.stringToMapStrStr(_tmp);
            final String _tmpSysName;
            if (_cursor.isNull(_cursorIndexOfSysName)) {
              _tmpSysName = null;
            } else {
              _tmpSysName = _cursor.getString(_cursorIndexOfSysName);
            }
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _tmpShowCaseEntity = new ShowCaseEntity(_tmpShowCaseId,_tmpTemplateTypeId,_tmpNames,_tmpSysName,_tmpPosition);
            ArrayList<SelectionWithTracks> _tmpSelectionEntityCollection_1 = _collectionSelectionEntity.get(_cursor.getLong(_cursorIndexOfShowCaseId));
            if (_tmpSelectionEntityCollection_1 == null) {
              _tmpSelectionEntityCollection_1 = new ArrayList<SelectionWithTracks>();
            }
            _item = new ShowCaseWithSelections(_tmpShowCaseEntity,_tmpSelectionEntityCollection_1);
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

  // Deletes the showcase rows with the given ids. The SQL touches only the showcase table; whether
  // link rows are removed too depends on the schema's foreign keys.
  @Override
  public Object deleteShowcasesByIds(final List<Integer> ids,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is built inside the callable because its placeholder count follows
        // ids.size(), so it cannot be a shared statement compiled once.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM showcase WHERE showCaseId IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on every call. Example: ids [1, 2] gives DELETE FROM showcase WHERE
        // showCaseId IN (?,?).
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
          // A null id is bound as NULL and deletes nothing, because NULL inside IN matches no row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // Binding happens before the transaction starts. Only the execution and its commit sit
        // inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Reports that no converters need to be supplied from outside. __converter is created directly
  // by this class instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills, for each trackId key, the list of artists linked through track_with_artists. The lists
  // are mutated in place, so callers read results from the same list objects they registered.
  private void __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(
      @NonNull final LongSparseArray<ArrayList<ArtistEntity>> _map) {
    // With no keys there is nothing to query, and this avoids building an empty IN() statement.
    if (_map.isEmpty()) {
      return;
    }
    // Room caps the bind parameters per statement, so a larger map is split into chunks of that
    // size, each handled by a recursive call. Example: 2.5 times the cap gives two full chunks and
    // a half one.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<ArtistEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ArtistEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the same list objects as the outer map, so artists added during the
        // recursive call show up in the caller's lists with no copy back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ArtistEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last, partly filled chunk. Without this, keys past the final full chunk would
      // never be queried.
      if (_tmpIndex > 0) {
        __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Column 6 is the junction's trackId, which serves as the grouping key. Columns 0 to 5 are the
    // artist's own fields, in the order used below.
    _stringBuilder.append("SELECT `artist`.`artistId` AS `artistId`,`artist`.`name` AS `name`,`artist`.`coverUrl` AS `coverUrl`,`artist`.`description` AS `description`,`artist`.`genresName` AS `genresName`,`artist`.`sysName` AS `sysName`,_junction.`trackId` FROM `track_with_artists` AS _junction INNER JOIN `artist` ON (_junction.`artistId` = `artist`.`artistId`) WHERE _junction.`trackId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in index order, which for LongSparseArray is ascending id order. This matches the
    // number of placeholders appended above.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      while (_cursor.moveToNext()) {
        final long _key;
        // Reads the junction trackId at column 6 to pick which track's list gets this artist row.
        _key = _cursor.getLong(6);
        final ArrayList<ArtistEntity> _tmpRelation = _map.get(_key);
        // Keeps only rows whose track id is a key in this map. Rows for any other key are skipped.
        if (_tmpRelation != null) {
          final ArtistEntity _item_1;
          final int _tmpArtistId;
          _tmpArtistId = _cursor.getInt(0);
          final String _tmpName;
          if (_cursor.isNull(1)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(1);
          }
          final String _tmpCoverUrl;
          if (_cursor.isNull(2)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _cursor.getString(2);
          }
          final Map<String, String> _tmpDescription;
          final String _tmp;
          if (_cursor.isNull(3)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(3);
          }
          _tmpDescription = __converter.stringToMapStrStr(_tmp);
          final Map<String, List<String>> _tmpGenresName;
          final String _tmp_1;
          if (_cursor.isNull(4)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(4);
          }
          _tmpGenresName = __converter.stringToMapStringAndListString(_tmp_1);
          final String _tmpSysName;
          if (_cursor.isNull(5)) {
            _tmpSysName = null;
          } else {
            _tmpSysName = _cursor.getString(5);
          }
          _item_1 = new ArtistEntity(_tmpArtistId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
          // An artist linked to two requested tracks produces two separate ArtistEntity objects,
          // one in each track's list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills each trackId slot with the user_downloads row whose id equals that track id, replacing
  // the null placeholder. A slot with no match stays null.
  private void __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(
      @NonNull final LongSparseArray<DownloadEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<DownloadEntity> _tmpInnerMap = new LongSparseArray<DownloadEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk starts with null values. Because results replace map values instead of filling
        // shared lists, they must be copied back afterwards.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_tmpInnerMap);
          // putAll writes the chunk's results, whether DownloadEntity or still null, back into the
          // caller's map for the same keys.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<DownloadEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_tmpInnerMap);
        // Same copy-back for the final partial chunk, so downloads in it are not lost.
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Reads id, type and primaryKey. The id column is matched against track ids, so it has to
    // share track ids for a download to attach.
    _stringBuilder.append("SELECT `id`,`type`,`primaryKey` FROM `user_downloads` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 when the column is missing. In that case the method returns and
      // every slot stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed indexes follow the order of the SELECT list: id, type, primaryKey.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfPrimaryKey = 2;
      while (_cursor.moveToNext()) {
        final long _key;
        _key = _cursor.getLong(_itemKeyIndex);
        // containsKey limits writes to the requested ids. If two rows share an id, the later one
        // wins for that key.
        if (_map.containsKey(_key)) {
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
          _map.put(_key, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills, for each albumId key, the tracks linked through album_with_tracks. Each track is built
  // with its artists and download through two further nested fetches.
  private void __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists(
      @NonNull final LongSparseArray<ArrayList<TrackWithArtists>> _map) {
    if (_map.isEmpty()) {
      return;
    }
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
    // There are two albumId columns. Index 4 is the track's own albumId field, while index 10 is
    // the junction albumId used as the grouping key, so tracks follow the link table, not their
    // own field.
    _stringBuilder.append("SELECT `tracks`.`trackId` AS `trackId`,`tracks`.`name` AS `name`,`tracks`.`cover` AS `cover`,`tracks`.`sysName` AS `sysName`,`tracks`.`albumId` AS `albumId`,`tracks`.`movement` AS `movement`,`tracks`.`isNew` AS `isNew`,`tracks`.`isTop` AS `isTop`,`tracks`.`hasLyric` AS `hasLyric`,`tracks`.`fileType` AS `fileType`,_junction.`albumId` FROM `album_with_tracks` AS _junction INNER JOIN `tracks` ON (_junction.`trackId` = `tracks`.`trackId`) WHERE _junction.`albumId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // true lets the cursor be buffered, because it is walked twice: once for track ids, once for
    // entities.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Keyed by trackId. These lists are shared: a track linked to two requested albums gets the
      // same artist list object in both results.
      final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
      final LongSparseArray<DownloadEntity> _collectionDownloads = new LongSparseArray<DownloadEntity>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // Column 0 is the track's id, which keys the artist and download lookups for that track.
        _tmpKey = _cursor.getLong(0);
        ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey);
        if (_tmpArtistsCollection == null) {
          _tmpArtistsCollection = new ArrayList<ArtistEntity>();
          _collectionArtists.put(_tmpKey, _tmpArtistsCollection);
        }
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(0);
        final DownloadEntity _tmpDownloadsCollection = _collectionDownloads.get(_tmpKey_1);
        if (_tmpDownloadsCollection == null) {
          final DownloadEntity _tmpInnerCollection = null;
          _collectionDownloads.put(_tmpKey_1, _tmpInnerCollection);
        }
      }
      // Rewinds before the second moveToNext loop. Without it the loop that builds tracks would
      // see no rows.
      _cursor.moveToPosition(-1);
      // The artist fetch runs while this cursor is open. It uses its own cursor and leaves this
      // one's position alone.
      __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtists);
      __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionDownloads);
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
      final int _cursorIndexOfAlbumId_1 = 10;
      while (_cursor.moveToNext()) {
        final long _key;
        // Groups the track under the album it was linked to in album_with_tracks, using the
        // junction column at index 10.
        _key = _cursor.getLong(_cursorIndexOfAlbumId_1);
        final ArrayList<TrackWithArtists> _tmpRelation = _map.get(_key);
        if (_tmpRelation != null) {
          final TrackWithArtists _item_1;
          final TrackEntityWithDownload _tmpTrack;
          final TrackEntity _tmpTrackEntity;
          final int _tmpTrackId;
          _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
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
          _tmpTrackEntity = new TrackEntity(_tmpTrackId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
          // Looks up the download by the track's id at column 0. It is null when user_downloads
          // has no row with that id.
          final DownloadEntity _tmpDownloadsCollection_1 = _collectionDownloads.get(_cursor.getLong(_cursorIndexOfTrackId));
          final DownloadEntity _tmpDownloads;
          _tmpDownloads = _tmpDownloadsCollection_1;
          _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpDownloads);
          ArrayList<ArtistEntity> _tmpArtistsCollection_1 = _collectionArtists.get(_cursor.getLong(_cursorIndexOfTrackId));
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          _item_1 = new TrackWithArtists(_tmpTrack,_tmpArtistsCollection_1);
          // A track linked to two requested albums is built twice, with one TrackWithArtists in
          // each album's list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills, for each albumId key, the artists linked through album_with_artists. Apart from the
  // table and key column, it matches the track-keyed artist fetcher.
  private void __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity_1(
      @NonNull final LongSparseArray<ArrayList<ArtistEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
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
          // Recursive call on one full chunk. The lists are shared with the outer map, so nothing
          // is copied back.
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
    // Column 6 here is the junction albumId. Columns 0 to 5 are the artist fields, in the same
    // order as the track-keyed variant.
    _stringBuilder.append("SELECT `artist`.`artistId` AS `artistId`,`artist`.`name` AS `name`,`artist`.`coverUrl` AS `coverUrl`,`artist`.`description` AS `description`,`artist`.`genresName` AS `genresName`,`artist`.`sysName` AS `sysName`,_junction.`albumId` FROM `album_with_artists` AS _junction INNER JOIN `artist` ON (_junction.`artistId` = `artist`.`artistId`) WHERE _junction.`albumId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      while (_cursor.moveToNext()) {
        final long _key;
        // Groups each artist row under its album through the junction albumId at column 6.
        _key = _cursor.getLong(6);
        final ArrayList<ArtistEntity> _tmpRelation = _map.get(_key);
        if (_tmpRelation != null) {
          final ArtistEntity _item_1;
          final int _tmpArtistId;
          _tmpArtistId = _cursor.getInt(0);
          final String _tmpName;
          if (_cursor.isNull(1)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(1);
          }
          final String _tmpCoverUrl;
          if (_cursor.isNull(2)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _cursor.getString(2);
          }
          final Map<String, String> _tmpDescription;
          final String _tmp;
          if (_cursor.isNull(3)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(3);
          }
          _tmpDescription = __converter.stringToMapStrStr(_tmp);
          final Map<String, List<String>> _tmpGenresName;
          final String _tmp_1;
          if (_cursor.isNull(4)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(4);
          }
          _tmpGenresName = __converter.stringToMapStringAndListString(_tmp_1);
          final String _tmpSysName;
          if (_cursor.isNull(5)) {
            _tmpSysName = null;
          } else {
            _tmpSysName = _cursor.getString(5);
          }
          _item_1 = new ArtistEntity(_tmpArtistId,_tmpName,_tmpCoverUrl,_tmpDescription,_tmpGenresName,_tmpSysName);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills, for each artistId key, the tracks linked through track_with_artists, each built with
  // its artists and download. It is the artist-keyed counterpart of the album-keyed track fetcher.
  private void __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_1(
      @NonNull final LongSparseArray<ArrayList<TrackWithArtists>> _map) {
    if (_map.isEmpty()) {
      return;
    }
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
    // Column 10 is the junction artistId used as the grouping key. Columns 0 to 9 are the track's
    // own fields, read with the fixed indexes below.
    _stringBuilder.append("SELECT `tracks`.`trackId` AS `trackId`,`tracks`.`name` AS `name`,`tracks`.`cover` AS `cover`,`tracks`.`sysName` AS `sysName`,`tracks`.`albumId` AS `albumId`,`tracks`.`movement` AS `movement`,`tracks`.`isNew` AS `isNew`,`tracks`.`isTop` AS `isTop`,`tracks`.`hasLyric` AS `hasLyric`,`tracks`.`fileType` AS `fileType`,_junction.`artistId` FROM `track_with_artists` AS _junction INNER JOIN `tracks` ON (_junction.`trackId` = `tracks`.`trackId`) WHERE _junction.`artistId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
      final LongSparseArray<DownloadEntity> _collectionDownloads = new LongSparseArray<DownloadEntity>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(0);
        ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey);
        if (_tmpArtistsCollection == null) {
          _tmpArtistsCollection = new ArrayList<ArtistEntity>();
          _collectionArtists.put(_tmpKey, _tmpArtistsCollection);
        }
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(0);
        final DownloadEntity _tmpDownloadsCollection = _collectionDownloads.get(_tmpKey_1);
        if (_tmpDownloadsCollection == null) {
          final DownloadEntity _tmpInnerCollection = null;
          _collectionDownloads.put(_tmpKey_1, _tmpInnerCollection);
        }
      }
      _cursor.moveToPosition(-1);
      // Loads every artist of each returned track through track_with_artists, including the artist
      // the tracks were requested for.
      __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtists);
      __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionDownloads);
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
      // Index 10 is the junction artistId, which groups each track under the requesting artist.
      final int _cursorIndexOfArtistId = 10;
      while (_cursor.moveToNext()) {
        final long _key;
        _key = _cursor.getLong(_cursorIndexOfArtistId);
        final ArrayList<TrackWithArtists> _tmpRelation = _map.get(_key);
        if (_tmpRelation != null) {
          final TrackWithArtists _item_1;
          final TrackEntityWithDownload _tmpTrack;
          final TrackEntity _tmpTrackEntity;
          final int _tmpTrackId;
          _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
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
          _tmpTrackEntity = new TrackEntity(_tmpTrackId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
          final DownloadEntity _tmpDownloadsCollection_1 = _collectionDownloads.get(_cursor.getLong(_cursorIndexOfTrackId));
          final DownloadEntity _tmpDownloads;
          _tmpDownloads = _tmpDownloadsCollection_1;
          _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpDownloads);
          ArrayList<ArtistEntity> _tmpArtistsCollection_1 = _collectionArtists.get(_cursor.getLong(_cursorIndexOfTrackId));
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          _item_1 = new TrackWithArtists(_tmpTrack,_tmpArtistsCollection_1);
          // A track linked to two requested artists gets two TrackWithArtists objects, which share
          // the same artist list from _collectionArtists.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills, for each artistId key, the albums linked through album_with_artists. Albums are flat
  // entities, so there is no further nesting.
  private void __fetchRelationshipalbumAscomGarvotixMusicAlbumModelDaoAlbumEntity(
      @NonNull final LongSparseArray<ArrayList<AlbumEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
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
    // Column 5 is the junction artistId used as the key. Columns 0 to 4 are the album's fields, in
    // the order read below.
    _stringBuilder.append("SELECT `album`.`albumId` AS `albumId`,`album`.`name` AS `name`,`album`.`coverUrl` AS `coverUrl`,`album`.`releaseYear` AS `releaseYear`,`album`.`sysName` AS `sysName`,_junction.`artistId` FROM `album_with_artists` AS _junction INNER JOIN `album` ON (_junction.`albumId` = `album`.`albumId`) WHERE _junction.`artistId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      while (_cursor.moveToNext()) {
        final long _key;
        // Groups each album row under the artist from the junction column at index 5.
        _key = _cursor.getLong(5);
        final ArrayList<AlbumEntity> _tmpRelation = _map.get(_key);
        if (_tmpRelation != null) {
          final AlbumEntity _item_1;
          final int _tmpAlbumId;
          _tmpAlbumId = _cursor.getInt(0);
          final String _tmpName;
          if (_cursor.isNull(1)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(1);
          }
          final String _tmpCoverUrl;
          if (_cursor.isNull(2)) {
            _tmpCoverUrl = null;
          } else {
            _tmpCoverUrl = _cursor.getString(2);
          }
          final String _tmpReleaseYear;
          if (_cursor.isNull(3)) {
            _tmpReleaseYear = null;
          } else {
            _tmpReleaseYear = _cursor.getString(3);
          }
          final String _tmpSysName;
          if (_cursor.isNull(4)) {
            _tmpSysName = null;
          } else {
            _tmpSysName = _cursor.getString(4);
          }
          _item_1 = new AlbumEntity(_tmpAlbumId,_tmpName,_tmpCoverUrl,_tmpReleaseYear,_tmpSysName);
          // An album shared by two requested artists becomes two separate AlbumEntity objects, one
          // in each artist's list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills, for each selectionId key, the tracks linked through selection_with_tracks, each with
  // artists and download. The link's position is not used to order them.
  private void __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_2(
      @NonNull final LongSparseArray<ArrayList<TrackWithArtists>> _map) {
    if (_map.isEmpty()) {
      return;
    }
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
    // Column 10 is the junction selectionId. Columns 0 to 9 are the track fields shared by all
    // three track fetchers.
    _stringBuilder.append("SELECT `tracks`.`trackId` AS `trackId`,`tracks`.`name` AS `name`,`tracks`.`cover` AS `cover`,`tracks`.`sysName` AS `sysName`,`tracks`.`albumId` AS `albumId`,`tracks`.`movement` AS `movement`,`tracks`.`isNew` AS `isNew`,`tracks`.`isTop` AS `isTop`,`tracks`.`hasLyric` AS `hasLyric`,`tracks`.`fileType` AS `fileType`,_junction.`selectionId` FROM `selection_with_tracks` AS _junction INNER JOIN `tracks` ON (_junction.`trackId` = `tracks`.`trackId`) WHERE _junction.`selectionId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final LongSparseArray<ArrayList<ArtistEntity>> _collectionArtists = new LongSparseArray<ArrayList<ArtistEntity>>();
      final LongSparseArray<DownloadEntity> _collectionDownloads = new LongSparseArray<DownloadEntity>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(0);
        ArrayList<ArtistEntity> _tmpArtistsCollection = _collectionArtists.get(_tmpKey);
        if (_tmpArtistsCollection == null) {
          _tmpArtistsCollection = new ArrayList<ArtistEntity>();
          _collectionArtists.put(_tmpKey, _tmpArtistsCollection);
        }
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(0);
        final DownloadEntity _tmpDownloadsCollection = _collectionDownloads.get(_tmpKey_1);
        if (_tmpDownloadsCollection == null) {
          final DownloadEntity _tmpInnerCollection = null;
          _collectionDownloads.put(_tmpKey_1, _tmpInnerCollection);
        }
      }
      _cursor.moveToPosition(-1);
      // The nested artist and download fetches run once for all track ids gathered from every
      // selection in this batch.
      __fetchRelationshipartistAscomGarvotixMusicArtistModalDaoArtistEntity(_collectionArtists);
      __fetchRelationshipuserDownloadsAscomGarvotixMusicDbEntityDownloadEntity(_collectionDownloads);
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
      final int _cursorIndexOfSelectionId = 10;
      while (_cursor.moveToNext()) {
        final long _key;
        // Groups each track under the selection it is linked to, using the junction column at
        // index 10.
        _key = _cursor.getLong(_cursorIndexOfSelectionId);
        final ArrayList<TrackWithArtists> _tmpRelation = _map.get(_key);
        if (_tmpRelation != null) {
          final TrackWithArtists _item_1;
          final TrackEntityWithDownload _tmpTrack;
          final TrackEntity _tmpTrackEntity;
          final int _tmpTrackId;
          _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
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
          _tmpTrackEntity = new TrackEntity(_tmpTrackId,_tmpName,_tmpCover,_tmpSysName,_tmpAlbumId,_tmpMovement,_tmpIsNew,_tmpIsTop,_tmpHasLyric,_tmpFileType);
          final DownloadEntity _tmpDownloadsCollection_1 = _collectionDownloads.get(_cursor.getLong(_cursorIndexOfTrackId));
          final DownloadEntity _tmpDownloads;
          _tmpDownloads = _tmpDownloadsCollection_1;
          _tmpTrack = new TrackEntityWithDownload(_tmpTrackEntity,_tmpDownloads);
          ArrayList<ArtistEntity> _tmpArtistsCollection_1 = _collectionArtists.get(_cursor.getLong(_cursorIndexOfTrackId));
          if (_tmpArtistsCollection_1 == null) {
            _tmpArtistsCollection_1 = new ArrayList<ArtistEntity>();
          }
          _item_1 = new TrackWithArtists(_tmpTrack,_tmpArtistsCollection_1);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills, for each showCaseId key, the selections linked through showcase_with_selections, each
  // carrying its tracks from a nested fetch.
  private void __fetchRelationshipselectionAscomGarvotixMusicDbRelationSelectionWithTracks(
      @NonNull final LongSparseArray<ArrayList<SelectionWithTracks>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<SelectionWithTracks>> _tmpInnerMap = new LongSparseArray<ArrayList<SelectionWithTracks>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipselectionAscomGarvotixMusicDbRelationSelectionWithTracks(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<SelectionWithTracks>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipselectionAscomGarvotixMusicDbRelationSelectionWithTracks(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Column 7 is the junction showCaseId. Columns 0 to 6 are the selection fields, read below
    // with fixed indexes in that order.
    _stringBuilder.append("SELECT `selection`.`selectionId` AS `selectionId`,`selection`.`coverUrl` AS `coverUrl`,`selection`.`sysName` AS `sysName`,`selection`.`name` AS `name`,`selection`.`description` AS `description`,`selection`.`position` AS `position`,`selection`.`annotation` AS `annotation`,_junction.`showCaseId` FROM `showcase_with_selections` AS _junction INNER JOIN `selection` ON (_junction.`selectionId` = `selection`.`selectionId`) WHERE _junction.`showCaseId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Keyed by selectionId, so a selection linked to two showcases has one shared track list
      // that both results point to.
      final LongSparseArray<ArrayList<TrackWithArtists>> _collectionTracks = new LongSparseArray<ArrayList<TrackWithArtists>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(0);
        ArrayList<TrackWithArtists> _tmpTracksCollection = _collectionTracks.get(_tmpKey);
        if (_tmpTracksCollection == null) {
          _tmpTracksCollection = new ArrayList<TrackWithArtists>();
          _collectionTracks.put(_tmpKey, _tmpTracksCollection);
        }
      }
      _cursor.moveToPosition(-1);
      // Runs the selection-keyed track fetch for every selection found across all showcases in
      // this batch.
      __fetchRelationshiptracksAscomGarvotixMusicDbRelationTrackWithArtists_2(_collectionTracks);
      final int _cursorIndexOfSelectionId = 0;
      final int _cursorIndexOfCoverUrl = 1;
      final int _cursorIndexOfSysName = 2;
      final int _cursorIndexOfName = 3;
      final int _cursorIndexOfDescription = 4;
      final int _cursorIndexOfPosition = 5;
      final int _cursorIndexOfAnnotation = 6;
      // Index 7 is the junction showCaseId, used to pick which showcase's list receives each
      // selection.
      final int _cursorIndexOfShowCaseId = 7;
      while (_cursor.moveToNext()) {
        final long _key;
        _key = _cursor.getLong(_cursorIndexOfShowCaseId);
        final ArrayList<SelectionWithTracks> _tmpRelation = _map.get(_key);
        if (_tmpRelation != null) {
          final SelectionWithTracks _item_1;
          final SelectionEntity _tmpSelection;
          final int _tmpSelectionId;
          _tmpSelectionId = _cursor.getInt(_cursorIndexOfSelectionId);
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
          _tmpSelection = new SelectionEntity(_tmpSelectionId,_tmpCoverUrl,_tmpSysName,_tmpName,_tmpDescription,_tmpPosition,_tmpAnnotation);
          // Looks up the selection's tracks by its own id at column 0. A selection with no links
          // gets a new empty list.
          ArrayList<TrackWithArtists> _tmpTracksCollection_1 = _collectionTracks.get(_cursor.getLong(_cursorIndexOfSelectionId));
          if (_tmpTracksCollection_1 == null) {
            _tmpTracksCollection_1 = new ArrayList<TrackWithArtists>();
          }
          _item_1 = new SelectionWithTracks(_tmpSelection,_tmpTracksCollection_1);
          // A selection in two requested showcases yields two SelectionWithTracks objects, but
          // both hold the same track list, so a change to one list shows in both.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
