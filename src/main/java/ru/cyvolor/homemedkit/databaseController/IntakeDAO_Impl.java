/*
 * Maps `Intake` rows in the `intakes` table to and from objects, and reads the `alarms` rows for
 * one intake, through a `RoomDatabase`. The constructor builds three prepared-statement adapters
 * (insert, delete, update). Every write method wraps its adapter call in a transaction, committing
 * only after the call returns. The suspending methods (`add`, `delete`, `update`) run that
 * transaction through `CoroutinesRoom.execute`, while `remove` and the query methods block the
 * calling thread. One `Converters` instance turns the `time` list into a single string column on
 * write and parses it back on read.
 */
package ru.cyvolor.homemedkit.databaseController;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IntakeDAO_Impl implements IntakeDAO {
  private final RoomDatabase __db;

  // Binds all nine columns of an `Intake` into the INSERT statement; `add` uses it to write one
  // row and get its row id back.
  private final EntityInsertionAdapter<Intake> __insertionAdapterOfIntake;

  // Shared by the insert and update binders and by both row readers, so `time` is encoded and
  // decoded the same way on every path.
  private final Converters __converters = new Converters();

  // Binds only `intakeId`, so a delete removes the row whose key matches the object's id, whatever
  // its other fields hold.
  private final EntityDeletionOrUpdateAdapter<Intake> __deletionAdapterOfIntake;

  private final EntityDeletionOrUpdateAdapter<Intake> __updateAdapterOfIntake;

  public IntakeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIntake = new EntityInsertionAdapter<Intake>(__db) {
      @Override
      protected String createQuery() {
        // `nullif(?, 0)` sends an id of 0 as NULL instead of storing 0; for example, id 0 becomes
        // NULL while id 7 is stored as 7. `OR ABORT` makes a constraint conflict throw, which
        // leaves the surrounding transaction uncommitted.
        return "INSERT OR ABORT INTO `intakes` (`intakeId`,`medicineId`,`amount`,`interval`,`foodType`,`time`,`period`,`startDate`,`finalDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Intake value) {
        stmt.bindLong(1, value.getIntakeId());
        stmt.bindLong(2, value.getMedicineId());
        stmt.bindDouble(3, value.getAmount());
        stmt.bindLong(4, value.getInterval());
        stmt.bindLong(5, value.getFoodType());
        final String _tmp;
        // The time list cannot be bound directly, so it is first flattened to one string by
        // `fromTimeList`.
        _tmp = __converters.fromTimeList(value.getTime());
        stmt.bindString(6, _tmp);
        stmt.bindLong(7, value.getPeriod());
        stmt.bindString(8, value.getStartDate());
        stmt.bindString(9, value.getFinalDate());
      }
    };
    this.__deletionAdapterOfIntake = new EntityDeletionOrUpdateAdapter<Intake>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `intakes` WHERE `intakeId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Intake value) {
        stmt.bindLong(1, value.getIntakeId());
      }
    };
    this.__updateAdapterOfIntake = new EntityDeletionOrUpdateAdapter<Intake>(__db) {
      @Override
      protected String createQuery() {
        // `intakeId` appears twice: once in SET and once in WHERE. The row is therefore found by
        // the object's own id, and a missing id changes no rows.
        return "UPDATE OR ABORT `intakes` SET `intakeId` = ?,`medicineId` = ?,`amount` = ?,`interval` = ?,`foodType` = ?,`time` = ?,`period` = ?,`startDate` = ?,`finalDate` = ? WHERE `intakeId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Intake value) {
        stmt.bindLong(1, value.getIntakeId());
        stmt.bindLong(2, value.getMedicineId());
        stmt.bindDouble(3, value.getAmount());
        stmt.bindLong(4, value.getInterval());
        stmt.bindLong(5, value.getFoodType());
        final String _tmp;
        _tmp = __converters.fromTimeList(value.getTime());
        stmt.bindString(6, _tmp);
        stmt.bindLong(7, value.getPeriod());
        stmt.bindString(8, value.getStartDate());
        stmt.bindString(9, value.getFinalDate());
        // Parameter 10 is the WHERE key, bound with the same id as parameter 1.
        stmt.bindLong(10, value.getIntakeId());
      }
    };
  }

  @Override
  public Object add(final Intake intake, Continuation<? super Long> continuation) {
    // The `true` argument asks `CoroutinesRoom.execute` to run the callable in a transaction
    // context. The `Continuation` lets the caller suspend until the insert finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row's id, which is what the suspending caller receives as a `Long`.
          long _result = __insertionAdapterOfIntake.insertAndReturnId(intake);
          // Marking success before `endTransaction` is what commits the write. If
          // `insertAndReturnId` throws, this step is skipped and `endTransaction` in `finally`
          // rolls the write back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Intake intake, Continuation<? super Unit> continuation) {
    // Deletes the same way as `remove`, but suspends instead of blocking, and returns `Unit` to
    // the coroutine.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfIntake.handle(intake);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void remove(final Intake intake) {
    // `remove` runs on the caller's thread, so this check guards against calling it inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfIntake.handle(intake);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object update(final Intake intake, Continuation<? super Unit> continuation) {
    // Replaces every column of the matching row with the object's values inside one transaction;
    // the row is matched by `intakeId`.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfIntake.handle(intake);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public List<Intake> getAll() {
    final String _sql = "SELECT * FROM intakes";
    // The query has no parameters, so zero bind slots are acquired; `release` in `finally` returns
    // the statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws here
      // rather than producing wrong values later.
      final int _cursorIndexOfIntakeId = CursorUtil.getColumnIndexOrThrow(_cursor, "intakeId");
      final int _cursorIndexOfMedicineId = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineId");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      final int _cursorIndexOfFoodType = CursorUtil.getColumnIndexOrThrow(_cursor, "foodType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfFinalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "finalDate");
      // The list is sized from the cursor's row count; an empty table yields an empty list, not
      // null.
      final List<Intake> _result = new ArrayList<Intake>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Intake _item;
        final long _tmpIntakeId;
        _tmpIntakeId = _cursor.getLong(_cursorIndexOfIntakeId);
        final long _tmpMedicineId;
        _tmpMedicineId = _cursor.getLong(_cursorIndexOfMedicineId);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        final int _tmpInterval;
        _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
        final int _tmpFoodType;
        _tmpFoodType = _cursor.getInt(_cursorIndexOfFoodType);
        final List<LocalTime> _tmpTime;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTime);
        // The stored string goes back through `toTimeList`, the reverse of the conversion used
        // when writing.
        _tmpTime = __converters.toTimeList(_tmp);
        final int _tmpPeriod;
        _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpFinalDate;
        _tmpFinalDate = _cursor.getString(_cursorIndexOfFinalDate);
        _item = new Intake(_tmpIntakeId,_tmpMedicineId,_tmpAmount,_tmpInterval,_tmpFoodType,_tmpTime,_tmpPeriod,_tmpStartDate,_tmpFinalDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Intake getByPK(final long intakeId) {
    final String _sql = "SELECT * FROM intakes WHERE intakeId = ?";
    // One bind slot is acquired for the `intakeId` parameter, filled at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, intakeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIntakeId = CursorUtil.getColumnIndexOrThrow(_cursor, "intakeId");
      final int _cursorIndexOfMedicineId = CursorUtil.getColumnIndexOrThrow(_cursor, "medicineId");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      final int _cursorIndexOfFoodType = CursorUtil.getColumnIndexOrThrow(_cursor, "foodType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfFinalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "finalDate");
      final Intake _result;
      // Only the first row is read. When no row has this id, the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        final long _tmpIntakeId;
        _tmpIntakeId = _cursor.getLong(_cursorIndexOfIntakeId);
        final long _tmpMedicineId;
        _tmpMedicineId = _cursor.getLong(_cursorIndexOfMedicineId);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        final int _tmpInterval;
        _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
        final int _tmpFoodType;
        _tmpFoodType = _cursor.getInt(_cursorIndexOfFoodType);
        final List<LocalTime> _tmpTime;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTime);
        _tmpTime = __converters.toTimeList(_tmp);
        final int _tmpPeriod;
        _tmpPeriod = _cursor.getInt(_cursorIndexOfPeriod);
        final String _tmpStartDate;
        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpFinalDate;
        _tmpFinalDate = _cursor.getString(_cursorIndexOfFinalDate);
        _result = new Intake(_tmpIntakeId,_tmpMedicineId,_tmpAmount,_tmpInterval,_tmpFoodType,_tmpTime,_tmpPeriod,_tmpStartDate,_tmpFinalDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Alarm> getAlarms(final long intakeId) {
    // Reads from `alarms`, not `intakes`, keeping only rows whose `intakeId` equals the argument.
    // For example, intake 3 with two alarm rows yields a two-element list, and an intake with none
    // yields an empty list.
    final String _sql = "SELECT * FROM alarms WHERE intakeId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, intakeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
      final int _cursorIndexOfIntakeId = CursorUtil.getColumnIndexOrThrow(_cursor, "intakeId");
      final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Alarm _item;
        final long _tmpAlarmId;
        _tmpAlarmId = _cursor.getLong(_cursorIndexOfAlarmId);
        final long _tmpIntakeId;
        _tmpIntakeId = _cursor.getLong(_cursorIndexOfIntakeId);
        final long _tmpTrigger;
        _tmpTrigger = _cursor.getLong(_cursorIndexOfTrigger);
        // Each `Alarm` is built from its id, its owning intake id, and the `trigger` value read as
        // a long.
        _item = new Alarm(_tmpAlarmId,_tmpIntakeId,_tmpTrigger);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because this class creates its own `Converters` instance in the field
  // above rather than receiving one from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
