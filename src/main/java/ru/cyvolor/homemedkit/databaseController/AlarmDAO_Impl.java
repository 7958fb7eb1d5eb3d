/*
 * Implements the alarm DAO on the Room database held in the constructor, mapping Alarm objects to
 * rows of the alarms table with columns alarmId, intakeId and trigger. Inserts and deletes go
 * through Room entity adapters. Trigger updates use a shared prepared statement. Reads build a
 * query per call and map each cursor row into a new Alarm. Every write runs in its own
 * transaction, committed only if the statement completes without throwing.
 */
package ru.cyvolor.homemedkit.databaseController;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlarmDAO_Impl implements AlarmDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Alarm> __insertionAdapterOfAlarm;

  private final EntityDeletionOrUpdateAdapter<Alarm> __deletionAdapterOfAlarm;

  // One compiled UPDATE reused across reset calls; each call must acquire it and release it
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfReset;

  public AlarmDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an alarmId of 0 into NULL, so SQLite assigns a fresh rowid: an Alarm
        // built with id 0 is stored under the next free id. OR ABORT makes a conflicting id throw
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `alarms` (`alarmId`,`intakeId`,`trigger`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Alarm entity) {
        statement.bindLong(1, entity.getAlarmId());
        statement.bindLong(2, entity.getIntakeId());
        statement.bindLong(3, entity.getTrigger());
      }
    };
    this.__deletionAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are matched on alarmId alone, so only the entity's id has to be correct for a
        // delete.
        return "DELETE FROM `alarms` WHERE `alarmId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Alarm entity) {
        statement.bindLong(1, entity.getAlarmId());
      }
    };
    this.__preparedStmtOfReset = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only trigger changes; intakeId is left untouched.
        final String _query = "UPDATE alarms SET `trigger`=? WHERE alarmId=?";
        return _query;
      }
    };
  }

  // Returns the rowid SQLite assigned, which is the generated id when the entity's id was 0.
  @Override
  public long add(@NonNull final Alarm alarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAlarm.insertAndReturnId(alarm);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(@NonNull final Alarm alarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so deleting an alarm with no stored row completes
      // silently.
      __deletionAdapterOfAlarm.handle(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset(final long alarmId, final long trigger) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReset.acquire();
    // Bind positions follow the placeholder order in the SQL, so trigger is 1 and alarmId is 2,
    // the reverse of the parameter order.
    _stmt.bindLong(1, trigger);
    _stmt.bindLong(2, alarmId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The release sits in the outer finally so the shared statement is returned even if the
      // update or transaction throws.
      __preparedStmtOfReset.release(_stmt);
    }
  }

  // Returns every stored alarm in cursor order; an empty table yields an empty list, never null.
  @Override
  @NonNull
  public List<Alarm> getAll() {
    final String _sql = "SELECT * FROM alarms";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, and a missing column throws
      // before any row is read.
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
      final int _cursorIndexOfIntakeId = CursorUtil.getColumnIndexOrThrow(_cursor, "intakeId");
      final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
      // The list is pre-sized to the cursor's row count.
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpAlarmId;
        _tmpAlarmId = _cursor.getLong(_cursorIndexOfAlarmId);
        final long _tmpIntakeId;
        _tmpIntakeId = _cursor.getLong(_cursorIndexOfIntakeId);
        final long _tmpTrigger;
        _tmpTrigger = _cursor.getLong(_cursorIndexOfTrigger);
        _result.add(new Alarm(_tmpAlarmId,_tmpIntakeId,_tmpTrigger));
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no row has that id; otherwise only the first row of the result is mapped.
  @Override
  @Nullable
  public Alarm getByPK(final long alarmId) {
    final String _sql = "SELECT * FROM alarms WHERE alarmId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, alarmId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
      final int _cursorIndexOfIntakeId = CursorUtil.getColumnIndexOrThrow(_cursor, "intakeId");
      final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
      final Alarm _result;
      if (_cursor.moveToFirst()) {
        final long _tmpAlarmId;
        _tmpAlarmId = _cursor.getLong(_cursorIndexOfAlarmId);
        final long _tmpIntakeId;
        _tmpIntakeId = _cursor.getLong(_cursorIndexOfIntakeId);
        final long _tmpTrigger;
        _tmpTrigger = _cursor.getLong(_cursorIndexOfTrigger);
        _result = new Alarm(_tmpAlarmId,_tmpIntakeId,_tmpTrigger);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because all three columns are read and written as long values.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
