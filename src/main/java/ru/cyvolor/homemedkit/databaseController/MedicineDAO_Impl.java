/*
 * Implements MedicineDAO on a RoomDatabase with prepared SQLite statements. The constructor builds
 * the write adapters once. Insert and update share bindMedicine for all thirteen columns, delete
 * binds only the id, and the stock decrement reuses one shared statement; each write runs in its
 * own transaction. Reads acquire a pooled query, bind their arguments, walk the cursor, and close
 * the cursor and release the query in finally. readMedicine turns a row back into a Medicine,
 * rebuilding the embedded Technical from two integer columns.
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
public final class MedicineDAO_Impl implements MedicineDAO {
  // The database that every adapter, statement and query in this class runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Medicine> __insertionAdapterOfMedicine;

  private final EntityDeletionOrUpdateAdapter<Medicine> __deletionAdapterOfMedicine;

  private final EntityDeletionOrUpdateAdapter<Medicine> __updateAdapterOfMedicine;

  private final SharedSQLiteStatement __preparedStmtOfIntakeMedicine;

  public MedicineDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO so their statements can be reused across calls.
    this.__insertionAdapterOfMedicine = new EntityInsertionAdapter<Medicine>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Medicine with the default id gets the next
        // AUTOINCREMENT key, while a nonzero id is inserted as given. OR ABORT makes a clash with
        // an existing id fail the statement.
        return "INSERT OR ABORT INTO `medicines` (`id`,`cis`,`productName`,`expDate`,`trade`,`groupID`,`prodAmount`,`doseType`,`general`,`comment`,`thumbnail`,`isChecked`,`expandPane`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Medicine entity) {
        // Update uses the same binder, so the column order in both SQL strings must stay the same
        // as slots 1 to 13 in bindMedicine.
        bindMedicine(statement, entity);
      }
    };
    this.__deletionAdapterOfMedicine = new EntityDeletionOrUpdateAdapter<Medicine>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `medicines` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Medicine entity) {
        // Only the key is bound; the other fields of the passed Medicine are ignored, and an
        // unknown id deletes nothing.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfMedicine = new EntityDeletionOrUpdateAdapter<Medicine>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column, id included, is rewritten from the entity. The thirteen SET slots come
        // from bindMedicine, and the WHERE slot is the fourteenth.
        return "UPDATE OR ABORT `medicines` SET `id` = ?,`cis` = ?,`productName` = ?,`expDate` = ?,`trade` = ?,`groupID` = ?,`prodAmount` = ?,`doseType` = ?,`general` = ?,`comment` = ?,`thumbnail` = ?,`isChecked` = ?,`expandPane` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Medicine entity) {
        bindMedicine(statement, entity);
        // The same id goes into WHERE, so the row to change is found by the entity's own id.
        statement.bindLong(14, entity.getId());
      }
    };
    // One compiled statement is kept for reuse, so each acquire must be paired with a release
    // before it can be handed out again.
    this.__preparedStmtOfIntakeMedicine = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The arithmetic happens inside SQLite, so the stock is read and written by a single
        // statement with no separate read.
        final String _query = "UPDATE medicines SET prodAmount = prodAmount - ? WHERE id = ?";
        return _query;
      }
    };
  }

  private static void bindMedicine(@NonNull final SupportSQLiteStatement statement,
      @NonNull final Medicine entity) {
    // Slot 1 carries the id, so insert's nullif and update's SET id both see it.
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getCis());
    statement.bindString(3, entity.getProductName());
    statement.bindLong(4, entity.getExpDate());
    statement.bindString(5, entity.getTrade());
    statement.bindString(6, entity.getGroupID());
    statement.bindDouble(7, entity.getProdAmount());
    statement.bindString(8, entity.getDoseType());
    statement.bindString(9, entity.getGeneral());
    statement.bindString(10, entity.getComment());
    statement.bindString(11, entity.getThumbnail());
    // Technical is flattened into two columns of the medicines table, with its booleans stored as
    // 1 or 0.
    final Technical _tmpTechnical = entity.getTechnical();
    statement.bindLong(12, _tmpTechnical.isChecked() ? 1 : 0);
    statement.bindLong(13, _tmpTechnical.getExpandPane() ? 1 : 0);
  }

  @Override
  public long add(@NonNull final Medicine medicine) {
    // Throws if called inside a suspending transaction of this database, where a blocking call is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful must come before endTransaction for the insert to commit. If
    // insertAndReturnId throws, finally ends the transaction unmarked and it rolls back.
    __db.beginTransaction();
    try {
      // The new row's id, which callers can keep as the medicine's key.
      final long _result = __insertionAdapterOfMedicine.insertAndReturnId(medicine);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(@NonNull final Medicine medicine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches by id alone, and the count of removed rows is discarded.
      __deletionAdapterOfMedicine.handle(medicine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(@NonNull final Medicine medicine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Medicine whose id is not in the table changes no row and raises no error.
      __updateAdapterOfMedicine.handle(medicine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void intakeMedicine(final long id, final double amount) {
    __db.assertNotSuspendingTransaction();
    // Bindings follow the order of the ? marks in the query: amount first, then id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIntakeMedicine.acquire();
    _stmt.bindDouble(1, amount);
    _stmt.bindLong(2, id);
    try {
      // The transaction opens inside the outer try, so the statement is released even if beginning
      // the transaction throws.
      __db.beginTransaction();
      try {
        // Affects zero rows for an unknown id, and the result is not checked.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Hands the statement back for the next call.
      __preparedStmtOfIntakeMedicine.release(_stmt);
    }
  }

  @Override
  @NonNull
  public List<Medicine> getAll() {
    final String _sql = "SELECT * FROM medicines";
    // A pooled query object with zero argument slots; releasing it in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count so the list does not grow while it fills.
      final List<Medicine> _result = new ArrayList<Medicine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readMedicine(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public Medicine getByPK(final long id) {
    final String _sql = "SELECT * FROM medicines WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Medicine _result;
      // With no row the result is null, as the nullable return in MedicineDAO allows. id is the
      // primary key, so at most one row can match.
      if (_cursor.moveToFirst()) {
        _result = readMedicine(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  private static Medicine readMedicine(@NonNull final Cursor _cursor) {
    // Columns are looked up by name, so the column order of SELECT * does not matter, and a
    // missing column throws instead of reading the wrong one.
    final long _tmpId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
    final String _tmpCis = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cis"));
    final String _tmpProductName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "productName"));
    final long _tmpExpDate = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "expDate"));
    final String _tmpTrade = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "trade"));
    final String _tmpGroupID = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "groupID"));
    final double _tmpProdAmount = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "prodAmount"));
    final String _tmpDoseType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "doseType"));
    final String _tmpGeneral = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "general"));
    final String _tmpComment = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "comment"));
    final String _tmpThumbnail = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail"));
    // SQLite keeps booleans as integers, and any non-zero value reads as true.
    final boolean _tmpIsChecked = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isChecked")) != 0;
    final boolean _tmpExpandPane = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "expandPane")) != 0;
    final Technical _tmpTechnical = new Technical(_tmpIsChecked, _tmpExpandPane);
    // The argument order must match the Medicine constructor.
    return new Medicine(_tmpId,_tmpCis,_tmpProductName,_tmpExpDate,_tmpTrade,_tmpGroupID,_tmpProdAmount,_tmpDoseType,_tmpGeneral,_tmpComment,_tmpThumbnail,_tmpTechnical);
  }

  @Override
  @NonNull
  public String getProductName(final long id) {
    final String _sql = "SELECT productName FROM medicines WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Gives null both when no row matches and when the column is NULL.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getString(0);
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
  @NonNull
  public List<String> getAllCIS() {
    final String _sql = "SELECT cis FROM medicines";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The schema makes cis NOT NULL, so the null branch is only a guard.
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getIDbyCis(@NonNull final String code) {
    final String _sql = "SELECT id FROM medicines WHERE cis = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, code);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Only the first row is read if several medicines share a code. With no match the result is
      // 0, which add never stores as a key because nullif turns 0 into a fresh id.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double getProdAmount(final long id) {
    final String _sql = "SELECT prodAmount FROM medicines WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      // With no row the result is 0.0, the same value an empty stock gives.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getDouble(0);
      } else {
        _result = 0.0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because no Medicine column goes through a TypeConverter. MedicineDatabase_Impl reads
  // this list when it collects the converters each DAO needs.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
