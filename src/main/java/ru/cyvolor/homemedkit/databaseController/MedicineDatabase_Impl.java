/*
 * The concrete Room database for the medicines, intakes and alarms tables. createOpenHelper wires
 * a RoomOpenHelper whose delegate does four jobs. It creates the tables when the file is new and
 * drops them on a destructive migration. On each open it records the connection and starts the
 * invalidation tracker, and onValidateSchema compares each table's real columns with what the
 * entities expect. The three DAOs are built lazily, once per instance, and clearAllTables empties
 * all tables in one transaction.
 */
package ru.cyvolor.homemedkit.databaseController;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MedicineDatabase_Impl extends MedicineDatabase {
  // Each DAO is created on first request and then reused. volatile lets the unlocked fast path see
  // a DAO built by another thread.
  private volatile MedicineDAO _medicineDAO;

  private volatile IntakeDAO _intakeDAO;

  private volatile AlarmDAO _alarmDAO;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 here must equal the version in the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The column names and types must match onValidateSchema below. Every column is NOT NULL,
        // like the non-null Kotlin fields.
        db.execSQL("CREATE TABLE IF NOT EXISTS `medicines` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cis` TEXT NOT NULL, `productName` TEXT NOT NULL, `expDate` INTEGER NOT NULL, `trade` TEXT NOT NULL, `groupID` TEXT NOT NULL, `prodAmount` REAL NOT NULL, `doseType` TEXT NOT NULL, `general` TEXT NOT NULL, `comment` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `isChecked` INTEGER NOT NULL, `expandPane` INTEGER NOT NULL)");
        // time is TEXT because Converters stores the times of day as one comma-joined string.
        db.execSQL("CREATE TABLE IF NOT EXISTS `intakes` (`intakeId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `medicineId` INTEGER NOT NULL, `amount` REAL NOT NULL, `interval` INTEGER NOT NULL, `foodType` INTEGER NOT NULL, `time` TEXT NOT NULL, `period` INTEGER NOT NULL, `startDate` TEXT NOT NULL, `finalDate` TEXT NOT NULL)");
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so a removed alarm's
        // id, which also serves as its PendingIntent request code, is not given to a new alarm.
        db.execSQL("CREATE TABLE IF NOT EXISTS `alarms` (`alarmId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `intakeId` INTEGER NOT NULL, `trigger` INTEGER NOT NULL)");
        // room_master_table keeps the schema identity hash in row 42, which Room compares on later
        // opens to detect a changed schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7d3c0a4e1f24b8e9d6a3c5f2e1d0c9b')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // All three tables are dropped, so every stored medicine, intake and alarm is lost.
        db.execSQL("DROP TABLE IF EXISTS `medicines`");
        db.execSQL("DROP TABLE IF EXISTS `intakes`");
        db.execSQL("DROP TABLE IF EXISTS `alarms`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        // Callbacks are optional, so the list may be null.
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stored before the tracker starts, so later work uses this open connection.
        mDatabase = db;
        // Sets up change tracking for the tables listed in createInvalidationTracker.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsMedicines = new HashMap<String, TableInfo.Column>(13);
        // The arguments are the column name, its SQL type, NOT NULL, its position in the primary
        // key (1 for the key, 0 otherwise), and no default value.
        _columnsMedicines.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("cis", new TableInfo.Column("cis", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("productName", new TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("expDate", new TableInfo.Column("expDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("trade", new TableInfo.Column("trade", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("groupID", new TableInfo.Column("groupID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("prodAmount", new TableInfo.Column("prodAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("doseType", new TableInfo.Column("doseType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("general", new TableInfo.Column("general", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicines.put("expandPane", new TableInfo.Column("expandPane", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so adding either to an entity needs matching
        // entries here.
        final RoomOpenHelper.ValidationResult _medicines = validate(db, new TableInfo("medicines", _columnsMedicines, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        // Checking stops at the first mismatched table, and later tables are not examined.
        if (!_medicines.isValid) {
          return _medicines;
        }
        final HashMap<String, TableInfo.Column> _columnsIntakes = new HashMap<String, TableInfo.Column>(9);
        _columnsIntakes.put("intakeId", new TableInfo.Column("intakeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntakes.put("medicineId", new TableInfo.Column("medicineId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntakes.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntakes.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntakes.put("foodType", new TableInfo.Column("foodType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntakes.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntakes.put("period", new TableInfo.Column("period", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntakes.put("startDate", new TableInfo.Column("startDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntakes.put("finalDate", new TableInfo.Column("finalDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _intakes = validate(db, new TableInfo("intakes", _columnsIntakes, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (!_intakes.isValid) {
          return _intakes;
        }
        final HashMap<String, TableInfo.Column> _columnsAlarms = new HashMap<String, TableInfo.Column>(3);
        _columnsAlarms.put("alarmId", new TableInfo.Column("alarmId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarms.put("intakeId", new TableInfo.Column("intakeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarms.put("trigger", new TableInfo.Column("trigger", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The alarms result is returned as it is, whether valid or not.
        return validate(db, new TableInfo("alarms", _columnsAlarms, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
      }

      @NonNull
      private RoomOpenHelper.ValidationResult validate(@NonNull final SupportSQLiteDatabase db,
          @NonNull final TableInfo expected) {
        // Reads the table's current columns, keys and indices from the file and compares the whole
        // structure with the expected one.
        final TableInfo _existing = TableInfo.read(db, expected.name);
        if (!expected.equals(_existing)) {
          // The message carries both layouts, so a mismatch shows which columns differ.
          return new RoomOpenHelper.ValidationResult(false, expected.name + "(ru.cyvolor.homemedkit.databaseController).\n"
                  + " Expected:\n" + expected + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b7d3c0a4e1f24b8e9d6a3c5f2e1d0c9b", "3f6e2a1d9c8b7a6f5e4d3c2b1a0f9e8d");
    // The file name comes from the builder, which MedicineDatabase sets to "medicines".
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so only the three real tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "medicines","intakes","alarms");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `medicines`");
      _db.execSQL("DELETE FROM `intakes`");
      _db.execSQL("DELETE FROM `alarms`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. A full checkpoint moves a write-ahead log into the main
      // file, and VACUUM, which SQLite refuses inside a transaction, runs only when none is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO to the converters it needs so Room can check that they were supplied;
    // MedicineDAO's list is empty.
    _typeConvertersMap.put(MedicineDAO.class, MedicineDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(IntakeDAO.class, IntakeDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlarmDAO.class, AlarmDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Version 1 has no auto-migrations, so both this set and the migration list are empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public MedicineDAO medicineDAO() {
    // Double-checked locking: the unlocked read serves every call after the first, and the check
    // under the lock stops two threads from each building a DAO.
    if (_medicineDAO != null) {
      return _medicineDAO;
    } else {
      synchronized(this) {
        if(_medicineDAO == null) {
          _medicineDAO = new MedicineDAO_Impl(this);
        }
        return _medicineDAO;
      }
    }
  }

  @Override
  public IntakeDAO intakeDAO() {
    // Same lazy, double-checked creation as medicineDAO.
    if (_intakeDAO != null) {
      return _intakeDAO;
    } else {
      synchronized(this) {
        if(_intakeDAO == null) {
          _intakeDAO = new IntakeDAO_Impl(this);
        }
        return _intakeDAO;
      }
    }
  }

  @Override
  public AlarmDAO alarmDAO() {
    // Same lazy, double-checked creation as medicineDAO.
    if (_alarmDAO != null) {
      return _alarmDAO;
    } else {
      synchronized(this) {
        if(_alarmDAO == null) {
          _alarmDAO = new AlarmDAO_Impl(this);
        }
        return _alarmDAO;
      }
    }
  }
}
