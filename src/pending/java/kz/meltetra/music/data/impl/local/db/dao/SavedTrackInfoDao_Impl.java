/*
 * Persists and reads rows of the saved_track_info table through Room, turning each row into a
 * SavedTrackInfo built from eleven columns. The write methods, save (an upsert) and deleteById,
 * run inside a database transaction, but only once the returned Completable is subscribed. The
 * read methods build and bind their RoomSQLiteQuery as soon as they are called, then run it inside
 * a Callable each time a subscriber runs it. The Observable reads run their query again whenever
 * Room reports a change to saved_track_info. getByIdSimple is the only query that blocks and runs
 * on the caller's thread.
 */
package kz.meltetra.music.data.impl.local.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo;

/**
 * Room's concrete SavedTrackInfoDao. Columns are named by string in the SQL, in the bind indexes
 * and in the cursor lookups, so a column change in SavedTrackInfo's table must be made in all
 * three places at once.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SavedTrackInfoDao_Impl implements SavedTrackInfoDao {
  // The one database every statement here runs against. It supplies transactions, query execution
  // and the invalidation tracking that drives the Observable methods.
  private final RoomDatabase __db;

  // Holds one reusable compiled DELETE statement for deleteById. Every acquire() must be paired
  // with release() so the cached statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Pairs an INSERT adapter with an UPDATE adapter. An upsert first tries the INSERT and, if that
  // fails on a unique-key conflict, runs the UPDATE for the same entity instead.
  private final EntityUpsertionAdapter<SavedTrackInfo> __upsertionAdapterOfSavedTrackInfo;

  public SavedTrackInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The single placeholder receives the track id that deleteById binds at index 1.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM saved_track_info WHERE id = ?";
        return _query;
      }
    };
    // The insert side uses a plain INSERT with no conflict clause, so a row with an existing id
    // raises the conflict that makes the upsertion adapter fall back to the UPDATE below.
    this.__upsertionAdapterOfSavedTrackInfo = new EntityUpsertionAdapter<SavedTrackInfo>(new EntityInsertionAdapter<SavedTrackInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes bind indexes 1 to 11 in bind() below. Reordering one without
        // the other would store values in the wrong columns.
        return "INSERT INTO `saved_track_info` (`id`,`hex_color`,`music_url`,`image_url`,`big_image_url`,`music_path`,`music_load_status`,`image_path`,`image_load_status`,`big_image_path`,`big_image_load_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SavedTrackInfo entity) {
        // Only id is bound without a null check, so it is treated as a required value, while the
        // other text columns may be SQL NULL.
        statement.bindString(1, entity.getId());
        // Each nullable text column gets bindNull rather than a string, so reads later see
        // isNull() and map it back to a Java null.
        if (entity.getHexColor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHexColor());
        }
        if (entity.getMusicUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMusicUrl());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImageUrl());
        }
        if (entity.getBigImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBigImageUrl());
        }
        if (entity.getMusicPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMusicPath());
        }
        // Load statuses are read back with getInt into the int constructor parameters, so they are
        // bound as numbers with no null branch.
        statement.bindLong(7, entity.getMusicLoadStatus());
        if (entity.getImagePath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getImagePath());
        }
        statement.bindLong(9, entity.getImageLoadStatus());
        if (entity.getBigImagePath() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBigImagePath());
        }
        statement.bindLong(11, entity.getBigImageLoadStatus());
      }
    }, new EntityDeletionOrUpdateAdapter<SavedTrackInfo>(__db) {
      // The update side binds the same eleven values in the same order, then binds the id a
      // twelfth time for the WHERE clause.
      @Override
      @NonNull
      protected String createQuery() {
        // SET also rewrites id, but with the same value that WHERE matches on, so the row's key
        // never changes during an update.
        return "UPDATE `saved_track_info` SET `id` = ?,`hex_color` = ?,`music_url` = ?,`image_url` = ?,`big_image_url` = ?,`music_path` = ?,`music_load_status` = ?,`image_path` = ?,`image_load_status` = ?,`big_image_path` = ?,`big_image_load_status` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SavedTrackInfo entity) {
        statement.bindString(1, entity.getId());
        if (entity.getHexColor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHexColor());
        }
        if (entity.getMusicUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMusicUrl());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImageUrl());
        }
        if (entity.getBigImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBigImageUrl());
        }
        if (entity.getMusicPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMusicPath());
        }
        statement.bindLong(7, entity.getMusicLoadStatus());
        if (entity.getImagePath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getImagePath());
        }
        statement.bindLong(9, entity.getImageLoadStatus());
        if (entity.getBigImagePath() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBigImagePath());
        }
        statement.bindLong(11, entity.getBigImageLoadStatus());
        // Index 12 is the WHERE id = ? parameter, which finds the existing row by the entity's own
        // id.
        statement.bindString(12, entity.getId());
      }
    });
  }

  // Nothing touches the database until the Completable is subscribed, and each new subscription
  // deletes again. An id with no row affects zero rows and still completes normally.
  @Override
  @NonNull
  public Completable deleteById(@NonNull final String trackId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // Takes the shared statement and binds the id before the transaction opens. The binding
        // lives on the statement, so the order relative to beginTransaction does not matter.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, trackId);
        // The outer finally returns the statement to its holder even if beginTransaction or the
        // delete throws. Without it, the holder would keep handing out new statements instead of
        // reusing this one.
        try {
          // Wrapping the write in a transaction lets Room check for table changes when it ends,
          // which is what re-runs the observeById and observeByIds queries.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // If this line is skipped because the delete throws, endTransaction rolls the change
            // back and the exception reaches the Completable as an error.
            __db.setTransactionSuccessful();
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
        return null;
      }
    });
  }

  // Inserts the entity, or overwrites every column of the row with the same id. Example: saving an
  // entity whose imagePath is null over a row that had a path stores NULL, so callers must pass
  // the full current state, not only the fields that changed.
  @Override
  @NonNull
  public Completable save(@NonNull final SavedTrackInfo infoDao) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // The upsert may run two statements, a failed INSERT and then the UPDATE. The transaction
        // makes them one unit, and change notification is sent once it ends.
        __db.beginTransaction();
        try {
          __upsertionAdapterOfSavedTrackInfo.upsert(infoDao);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  // The id is bound at call time, but the SELECT runs once per subscription. When no row matches,
  // the Callable returns null, and Maybe.fromCallable then completes without a value instead of
  // failing.
  @Override
  @NonNull
  public Maybe<SavedTrackInfo> getById(@NonNull final String id) {
    final String _sql = "SELECT * FROM saved_track_info WHERE id = ?";
    // The query object comes from Room's pool with room for one argument. It is returned to the
    // pool in finalize() below, not after each run, so it can be re-executed if the Maybe is
    // subscribed again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return Maybe.fromCallable(new Callable<SavedTrackInfo>() {
      @Override
      @Nullable
      public SavedTrackInfo call() throws Exception {
        // The cursor is neither copied nor cancellable here. It is read row by row and closed in
        // the finally block before the Callable returns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run. A missing column throws instead
          // of reading a wrong index, which makes SQL and entity mismatches show up at the first
          // read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHexColor = CursorUtil.getColumnIndexOrThrow(_cursor, "hex_color");
          final int _cursorIndexOfMusicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "music_url");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_url");
          final int _cursorIndexOfMusicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "music_path");
          final int _cursorIndexOfMusicLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "music_load_status");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfImageLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_load_status");
          final int _cursorIndexOfBigImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_path");
          final int _cursorIndexOfBigImageLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_load_status");
          final SavedTrackInfo _result;
          // Only the first row is read. Because id is the key the upsert conflicts on, at most one
          // row matches.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // id is read without an isNull check, matching how it is bound without a null branch
            // when written.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpHexColor;
            // The same null check repeats for each optional text column. It keeps SQL NULL
            // distinct from an empty string in the rebuilt entity.
            if (_cursor.isNull(_cursorIndexOfHexColor)) {
              _tmpHexColor = null;
            } else {
              _tmpHexColor = _cursor.getString(_cursorIndexOfHexColor);
            }
            final String _tmpMusicUrl;
            if (_cursor.isNull(_cursorIndexOfMusicUrl)) {
              _tmpMusicUrl = null;
            } else {
              _tmpMusicUrl = _cursor.getString(_cursorIndexOfMusicUrl);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpBigImageUrl;
            if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
              _tmpBigImageUrl = null;
            } else {
              _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
            }
            final String _tmpMusicPath;
            if (_cursor.isNull(_cursorIndexOfMusicPath)) {
              _tmpMusicPath = null;
            } else {
              _tmpMusicPath = _cursor.getString(_cursorIndexOfMusicPath);
            }
            final int _tmpMusicLoadStatus;
            _tmpMusicLoadStatus = _cursor.getInt(_cursorIndexOfMusicLoadStatus);
            final String _tmpImagePath;
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            }
            final int _tmpImageLoadStatus;
            _tmpImageLoadStatus = _cursor.getInt(_cursorIndexOfImageLoadStatus);
            final String _tmpBigImagePath;
            if (_cursor.isNull(_cursorIndexOfBigImagePath)) {
              _tmpBigImagePath = null;
            } else {
              _tmpBigImagePath = _cursor.getString(_cursorIndexOfBigImagePath);
            }
            final int _tmpBigImageLoadStatus;
            _tmpBigImageLoadStatus = _cursor.getInt(_cursorIndexOfBigImageLoadStatus);
            // Constructor arguments follow the column order of the INSERT. Swapping two String
            // arguments would compile but silently mix the columns up.
            _result = new SavedTrackInfo(_tmpId,_tmpHexColor,_tmpMusicUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpMusicPath,_tmpMusicLoadStatus,_tmpImagePath,_tmpImageLoadStatus,_tmpBigImagePath,_tmpBigImageLoadStatus);
          } else {
            // A null result here reaches the subscriber as an empty Maybe, not as an error.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The bound query stays alive for later subscriptions
          // until finalize() releases it.
          _cursor.close();
        }
      }

      // Release is tied to garbage collection of the Callable, because the Maybe may be subscribed
      // any number of times while the Callable lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking version of getById. It runs on the calling thread and returns the entity, or null
  // when no row has this id.
  @Override
  @Nullable
  public SavedTrackInfo getByIdSimple(@NonNull final String id) {
    final String _sql = "SELECT * FROM saved_track_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // Room throws here if the call is made inside a suspending transaction, where a blocking query
    // on this thread is not permitted.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHexColor = CursorUtil.getColumnIndexOrThrow(_cursor, "hex_color");
      final int _cursorIndexOfMusicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "music_url");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_url");
      final int _cursorIndexOfMusicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "music_path");
      final int _cursorIndexOfMusicLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "music_load_status");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfImageLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_load_status");
      final int _cursorIndexOfBigImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_path");
      final int _cursorIndexOfBigImageLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_load_status");
      final SavedTrackInfo _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpHexColor;
        if (_cursor.isNull(_cursorIndexOfHexColor)) {
          _tmpHexColor = null;
        } else {
          _tmpHexColor = _cursor.getString(_cursorIndexOfHexColor);
        }
        final String _tmpMusicUrl;
        if (_cursor.isNull(_cursorIndexOfMusicUrl)) {
          _tmpMusicUrl = null;
        } else {
          _tmpMusicUrl = _cursor.getString(_cursorIndexOfMusicUrl);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpBigImageUrl;
        if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
          _tmpBigImageUrl = null;
        } else {
          _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
        }
        final String _tmpMusicPath;
        if (_cursor.isNull(_cursorIndexOfMusicPath)) {
          _tmpMusicPath = null;
        } else {
          _tmpMusicPath = _cursor.getString(_cursorIndexOfMusicPath);
        }
        final int _tmpMusicLoadStatus;
        _tmpMusicLoadStatus = _cursor.getInt(_cursorIndexOfMusicLoadStatus);
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        final int _tmpImageLoadStatus;
        _tmpImageLoadStatus = _cursor.getInt(_cursorIndexOfImageLoadStatus);
        final String _tmpBigImagePath;
        if (_cursor.isNull(_cursorIndexOfBigImagePath)) {
          _tmpBigImagePath = null;
        } else {
          _tmpBigImagePath = _cursor.getString(_cursorIndexOfBigImagePath);
        }
        final int _tmpBigImageLoadStatus;
        _tmpBigImageLoadStatus = _cursor.getInt(_cursorIndexOfBigImageLoadStatus);
        _result = new SavedTrackInfo(_tmpId,_tmpHexColor,_tmpMusicUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpMusicPath,_tmpMusicLoadStatus,_tmpImagePath,_tmpImageLoadStatus,_tmpBigImagePath,_tmpBigImageLoadStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query runs exactly once, so it goes straight back to the pool alongside the cursor,
      // with no finalize() hook needed.
      _statement.release();
    }
  }

  // Emits the number of rows with this id, which the key makes 0 or 1. The first value comes on
  // subscribe, and a new one follows each time saved_track_info changes.
  @Override
  @NonNull
  public Observable<Integer> observeById(@NonNull final String id) {
    final String _sql = "SELECT COUNT(1) FROM saved_track_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // The table list subscribes to changes on the whole table. A write to any other id also
    // re-runs the count, so subscribers can see the same value several times in a row.
    return RxRoom.createObservable(__db, false, new String[] {"saved_track_info"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(1) always produces exactly one row. The 0 fallback only covers a cursor that
          // unexpectedly has no row.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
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

  // Builds an IN list with one placeholder per id. Example: ids [a, b, c] gives "... WHERE id IN
  // (?,?,?)" with a at index 1, b at 2 and c at 3. With no ORDER BY, the rows' order is not tied
  // to the order of ids, and a repeated id still matches its row once.
  @Override
  @NonNull
  public Single<List<SavedTrackInfo>> getByIds(@NonNull final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM saved_track_info WHERE id IN (");
    final int _inputSize = ids.size();
    // appendPlaceholders writes a comma-separated run of "?" of the given length. An empty list
    // gives "IN ()", which SQLite accepts and which matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There are no fixed parameters, so the argument count is exactly the number of ids. It must
    // equal the number of bindString calls below, or the statement has unbound slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // RxRoom.createSingle runs the Callable per subscription and emits its list. An empty cursor
    // produces an empty list, not an error.
    return RxRoom.createSingle(new Callable<List<SavedTrackInfo>>() {
      @Override
      @NonNull
      public List<SavedTrackInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHexColor = CursorUtil.getColumnIndexOrThrow(_cursor, "hex_color");
          final int _cursorIndexOfMusicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "music_url");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_url");
          final int _cursorIndexOfMusicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "music_path");
          final int _cursorIndexOfMusicLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "music_load_status");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfImageLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_load_status");
          final int _cursorIndexOfBigImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_path");
          final int _cursorIndexOfBigImageLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_load_status");
          // Sizing the list from getCount() avoids regrowth, and the moveToNext loop adds one
          // entity per matching row.
          final List<SavedTrackInfo> _result = new ArrayList<SavedTrackInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SavedTrackInfo _item_1;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpHexColor;
            if (_cursor.isNull(_cursorIndexOfHexColor)) {
              _tmpHexColor = null;
            } else {
              _tmpHexColor = _cursor.getString(_cursorIndexOfHexColor);
            }
            final String _tmpMusicUrl;
            if (_cursor.isNull(_cursorIndexOfMusicUrl)) {
              _tmpMusicUrl = null;
            } else {
              _tmpMusicUrl = _cursor.getString(_cursorIndexOfMusicUrl);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpBigImageUrl;
            if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
              _tmpBigImageUrl = null;
            } else {
              _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
            }
            final String _tmpMusicPath;
            if (_cursor.isNull(_cursorIndexOfMusicPath)) {
              _tmpMusicPath = null;
            } else {
              _tmpMusicPath = _cursor.getString(_cursorIndexOfMusicPath);
            }
            final int _tmpMusicLoadStatus;
            _tmpMusicLoadStatus = _cursor.getInt(_cursorIndexOfMusicLoadStatus);
            final String _tmpImagePath;
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            }
            final int _tmpImageLoadStatus;
            _tmpImageLoadStatus = _cursor.getInt(_cursorIndexOfImageLoadStatus);
            final String _tmpBigImagePath;
            if (_cursor.isNull(_cursorIndexOfBigImagePath)) {
              _tmpBigImagePath = null;
            } else {
              _tmpBigImagePath = _cursor.getString(_cursorIndexOfBigImagePath);
            }
            final int _tmpBigImageLoadStatus;
            _tmpBigImageLoadStatus = _cursor.getInt(_cursorIndexOfBigImageLoadStatus);
            _item_1 = new SavedTrackInfo(_tmpId,_tmpHexColor,_tmpMusicUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpMusicPath,_tmpMusicLoadStatus,_tmpImagePath,_tmpImageLoadStatus,_tmpBigImagePath,_tmpBigImageLoadStatus);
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

  // The same IN query as getByIds, but re-run on every change to saved_track_info. The id list is
  // fixed when this method is called, so watching different ids requires a new call.
  @Override
  @NonNull
  public Observable<List<SavedTrackInfo>> observeByIds(@NonNull final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM saved_track_info WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Any write to saved_track_info triggers a fresh query. The whole list is emitted again even
    // when none of the requested ids changed.
    return RxRoom.createObservable(__db, false, new String[] {"saved_track_info"}, new Callable<List<SavedTrackInfo>>() {
      @Override
      @NonNull
      public List<SavedTrackInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHexColor = CursorUtil.getColumnIndexOrThrow(_cursor, "hex_color");
          final int _cursorIndexOfMusicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "music_url");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_url");
          final int _cursorIndexOfMusicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "music_path");
          final int _cursorIndexOfMusicLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "music_load_status");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfImageLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_load_status");
          final int _cursorIndexOfBigImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_path");
          final int _cursorIndexOfBigImageLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_load_status");
          final List<SavedTrackInfo> _result = new ArrayList<SavedTrackInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SavedTrackInfo _item_1;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpHexColor;
            if (_cursor.isNull(_cursorIndexOfHexColor)) {
              _tmpHexColor = null;
            } else {
              _tmpHexColor = _cursor.getString(_cursorIndexOfHexColor);
            }
            final String _tmpMusicUrl;
            if (_cursor.isNull(_cursorIndexOfMusicUrl)) {
              _tmpMusicUrl = null;
            } else {
              _tmpMusicUrl = _cursor.getString(_cursorIndexOfMusicUrl);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpBigImageUrl;
            if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
              _tmpBigImageUrl = null;
            } else {
              _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
            }
            final String _tmpMusicPath;
            if (_cursor.isNull(_cursorIndexOfMusicPath)) {
              _tmpMusicPath = null;
            } else {
              _tmpMusicPath = _cursor.getString(_cursorIndexOfMusicPath);
            }
            final int _tmpMusicLoadStatus;
            _tmpMusicLoadStatus = _cursor.getInt(_cursorIndexOfMusicLoadStatus);
            final String _tmpImagePath;
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            }
            final int _tmpImageLoadStatus;
            _tmpImageLoadStatus = _cursor.getInt(_cursorIndexOfImageLoadStatus);
            final String _tmpBigImagePath;
            if (_cursor.isNull(_cursorIndexOfBigImagePath)) {
              _tmpBigImagePath = null;
            } else {
              _tmpBigImagePath = _cursor.getString(_cursorIndexOfBigImagePath);
            }
            final int _tmpBigImageLoadStatus;
            _tmpBigImageLoadStatus = _cursor.getInt(_cursorIndexOfBigImageLoadStatus);
            _item_1 = new SavedTrackInfo(_tmpId,_tmpHexColor,_tmpMusicUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpMusicPath,_tmpMusicLoadStatus,_tmpImagePath,_tmpImageLoadStatus,_tmpBigImagePath,_tmpBigImageLoadStatus);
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

  // Finds a row where any of the three load statuses equals 0. Example: statuses music 1, image 1,
  // big image 0 match, while 1, 1, 1 does not. When several rows match, the missing ORDER BY
  // leaves the choice to SQLite, and the Maybe completes empty when none match.
  @Override
  @NonNull
  public Maybe<SavedTrackInfo> getNotLoadedItem() {
    final String _sql = "SELECT * FROM saved_track_info WHERE image_load_status = 0 OR big_image_load_status = 0 OR music_load_status = 0";
    // The query has no parameters, so it is taken from the pool with zero arguments and nothing is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<SavedTrackInfo>() {
      @Override
      @Nullable
      public SavedTrackInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHexColor = CursorUtil.getColumnIndexOrThrow(_cursor, "hex_color");
          final int _cursorIndexOfMusicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "music_url");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_url");
          final int _cursorIndexOfMusicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "music_path");
          final int _cursorIndexOfMusicLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "music_load_status");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfImageLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_load_status");
          final int _cursorIndexOfBigImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_path");
          final int _cursorIndexOfBigImageLoadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "big_image_load_status");
          final SavedTrackInfo _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpHexColor;
            if (_cursor.isNull(_cursorIndexOfHexColor)) {
              _tmpHexColor = null;
            } else {
              _tmpHexColor = _cursor.getString(_cursorIndexOfHexColor);
            }
            final String _tmpMusicUrl;
            if (_cursor.isNull(_cursorIndexOfMusicUrl)) {
              _tmpMusicUrl = null;
            } else {
              _tmpMusicUrl = _cursor.getString(_cursorIndexOfMusicUrl);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpBigImageUrl;
            if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
              _tmpBigImageUrl = null;
            } else {
              _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
            }
            final String _tmpMusicPath;
            if (_cursor.isNull(_cursorIndexOfMusicPath)) {
              _tmpMusicPath = null;
            } else {
              _tmpMusicPath = _cursor.getString(_cursorIndexOfMusicPath);
            }
            final int _tmpMusicLoadStatus;
            _tmpMusicLoadStatus = _cursor.getInt(_cursorIndexOfMusicLoadStatus);
            final String _tmpImagePath;
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            }
            final int _tmpImageLoadStatus;
            _tmpImageLoadStatus = _cursor.getInt(_cursorIndexOfImageLoadStatus);
            final String _tmpBigImagePath;
            if (_cursor.isNull(_cursorIndexOfBigImagePath)) {
              _tmpBigImagePath = null;
            } else {
              _tmpBigImagePath = _cursor.getString(_cursorIndexOfBigImagePath);
            }
            final int _tmpBigImageLoadStatus;
            _tmpBigImageLoadStatus = _cursor.getInt(_cursorIndexOfBigImageLoadStatus);
            _result = new SavedTrackInfo(_tmpId,_tmpHexColor,_tmpMusicUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpMusicPath,_tmpMusicLoadStatus,_tmpImagePath,_tmpImageLoadStatus,_tmpBigImagePath,_tmpBigImageLoadStatus);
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

  // Returns an empty list because every column maps to a String or an int, which Room stores
  // without any TypeConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
