/*
 * Stores and reads per-track listening records in the `statistic_item` table through a Room
 * `RoomDatabase`, where a row is identified by its track id and listen date. The write methods
 * `save` and `deleteByIds` return a `Completable` that does nothing until it is subscribed. When
 * subscribed, each one runs its statement inside a database transaction. The read methods bind
 * their arguments as soon as they are called. They run the query and turn each row's three columns
 * into a `StatisticItem` only when the `Maybe` or `Single` is subscribed. Every method works
 * through the one `db` handle, and `save` also uses the upsertion adapter built in the
 * constructor.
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
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kz.meltetra.music.data.impl.local.db.entity.StatisticItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatisticItemDao_Impl implements StatisticItemDao {
  private final RoomDatabase db;

  // Joins an INSERT adapter to an UPDATE adapter. An upsert first tries the INSERT. If that fails
  // on a unique-constraint conflict, it runs the UPDATE for the same entity.
  private final EntityUpsertionAdapter<StatisticItem> upsertionAdapterOfStatisticItem;

  public StatisticItemDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.upsertionAdapterOfStatisticItem = new EntityUpsertionAdapter<StatisticItem>(new EntityInsertionAdapter<StatisticItem>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `statistic_item` (`track_id`,`date_listen`,`listen_time`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StatisticItem entity) {
        statement.bindString(1, entity.getTrackId());
        statement.bindLong(2, entity.getDateListen());
        statement.bindLong(3, entity.getListenTime());
      }
    }, new EntityDeletionOrUpdateAdapter<StatisticItem>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE clause matches on `track_id` and `date_listen`, and slots 4 and 5 bind those
        // same values. The key columns are therefore written back unchanged, and only
        // `listen_time` really changes.
        return "UPDATE `statistic_item` SET `track_id` = ?,`date_listen` = ?,`listen_time` = ? WHERE `track_id` = ? AND `date_listen` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StatisticItem entity) {
        statement.bindString(1, entity.getTrackId());
        statement.bindLong(2, entity.getDateListen());
        statement.bindLong(3, entity.getListenTime());
        statement.bindString(4, entity.getTrackId());
        statement.bindLong(5, entity.getDateListen());
      }
    });
  }

  @Override
  public Completable save(final StatisticItem item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // `setTransactionSuccessful` is reached only if the upsert returns. If the upsert throws,
        // the `endTransaction` in the finally block rolls the write back.
        db.beginTransaction();
        try {
          upsertionAdapterOfStatisticItem.upsert(item);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Maybe<StatisticItem> getByIdAndDate(final String trackId, final long dateListen) {
    final String _sql = "SELECT * FROM statistic_item WHERE track_id = ? AND date_listen = ?";
    // The query comes from a shared pool and holds two arguments, which are bound right away. It
    // is released in the callable's `finalize`, so it must stay usable for as long as the returned
    // `Maybe` might be subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, trackId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, dateListen);
    return Maybe.fromCallable(new Callable<StatisticItem>() {
      @Override
      @Nullable
      public StatisticItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfDateListen = CursorUtil.getColumnIndexOrThrow(_cursor, "date_listen");
          final int _cursorIndexOfListenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "listen_time");
          final StatisticItem _result;
          // Only the first row is read. When no row matches, `_result` is null, and
          // `Maybe.fromCallable` then completes empty instead of emitting an item.
          if (_cursor.moveToFirst()) {
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            final long _tmpDateListen;
            _tmpDateListen = _cursor.getLong(_cursorIndexOfDateListen);
            final int _tmpListenTime;
            // `listen_time` is read back as an int, even though `save` binds it with `bindLong`.
            _tmpListenTime = _cursor.getInt(_cursorIndexOfListenTime);
            _result = new StatisticItem(_tmpTrackId,_tmpDateListen,_tmpListenTime);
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

  @Override
  public Single<List<StatisticItem>> getListWithOffsetAndLimit(final int limit, final int offset) {
    // The arguments are bound limit first, then offset. For example, limit 50 with offset 100
    // returns at most rows 101 to 150. There is no ORDER BY, so SQLite does not guarantee which
    // rows those are across calls.
    final String _sql = "SELECT * FROM statistic_item LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    return RxRoom.createSingle(new Callable<List<StatisticItem>>() {
      @Override
      @NonNull
      public List<StatisticItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfDateListen = CursorUtil.getColumnIndexOrThrow(_cursor, "date_listen");
          final int _cursorIndexOfListenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "listen_time");
          // The list is pre-sized to the cursor's row count. An empty table gives an empty list,
          // not an error.
          final List<StatisticItem> _result = new ArrayList<StatisticItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final StatisticItem _item;
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            final long _tmpDateListen;
            _tmpDateListen = _cursor.getLong(_cursorIndexOfDateListen);
            final int _tmpListenTime;
            _tmpListenTime = _cursor.getInt(_cursorIndexOfListenTime);
            _item = new StatisticItem(_tmpTrackId,_tmpDateListen,_tmpListenTime);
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

  @Override
  public Completable deleteByIds(final List<String> ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // The SQL is built at subscription time, with one placeholder for each id. For example,
        // three ids produce `IN (?,?,?)`.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM statistic_item WHERE track_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in list order from index 1, so each placeholder gets its matching id. A
        // duplicate id only adds a repeated placeholder.
        for (String _item : ids) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // The statement is compiled and bound before the transaction begins. Only its execution
        // falls between `beginTransaction` and `endTransaction`.
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because every column maps directly to a string or number, so no type
    // converters are needed.
    return Collections.emptyList();
  }
}
