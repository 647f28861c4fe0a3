/*
 * Room database implementation over six tables: school classes, school days, time tables, timings,
 * the active timetable and events. createOpenHelper wires a RoomOpenHelper with the schema
 * delegate into the configured SQLite factory, and createInvalidationTracker registers the same
 * six tables for change observation. Each DAO getter builds its DAO once, lazily, against this
 * database. clearAllTables empties every table in one transaction and then compacts the file. The
 * static helpers let code outside the class reach protected RoomDatabase state.
 */
package rs.fensano.timetable.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.timetable.schema.TimetableSchemaDelegate;

import app.common.ActiveTimetableHolder;
import app.common.RecyclerToolbarBinding;
import app.common.RowHeaderBinding;
import app.common.SchoolClassDao;
import app.common.TimeTableDao;
import app.common.TimeTableDao_Impl;
import app.common.TimingDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TimetableDatabase_Impl extends TimetableDatabase {
  // These fields cache the lazily built DAOs. They are volatile so that a thread reading a
  // non-null reference outside the lock sees a fully constructed object.
  public volatile ActiveTimetableHolder activeTimetableDaoImpl;

  public volatile TimingDao timingDaoImpl;

  public volatile TimeTableDao timeTableDaoImpl;

  public volatile RecyclerToolbarBinding eventDaoImpl;

  public volatile SchoolClassDao schoolClassDaoImpl;

  public volatile RowHeaderBinding schoolDayDaoImpl;

  // Static access to the protected RoomDatabase state.
  public static List getCallbacks(TimetableDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  // Returns the same list as getCallbacks and getDatabaseCallbacks, since all three read
  // mCallbacks.
  public static List getCallbackList(TimetableDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void setDatabase(TimetableDatabase_Impl impl, SupportSQLiteDatabase database) {
    // Only assigns mDatabase; the invalidation tracker is initialised separately through
    // initInvalidationTracker.
    impl.mDatabase = database;
  }

  public static List getDatabaseCallbacks(TimetableDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void initInvalidationTracker(TimetableDatabase_Impl impl, SupportSQLiteDatabase database) {
    // Forwards to RoomDatabase.internalInitInvalidationTracker, which needs the opened database.
    impl.internalInitInvalidationTracker(database);
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // RoomOpenHelper compares the two hash strings with those stored in the database file to
    // detect a schema mismatch. The delegate creates and validates the tables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new TimetableSchemaDelegate(this), "563e43214d11e6b27ec7982f6b3a14c1", "5d8d0f728a90e53cbf4c3c88ff89f1ea");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The helper is built by whatever factory the DatabaseConfiguration carries.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables and no views. The table names listed
    // below must match the entity tables exactly, or observers miss changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "school_classes","school_days","time_tables","timings","active_timetable","events");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, the checkpoint and VACUUM below do blocking
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign-key checks are deferred to commit, so a delete in this fixed order cannot fail on
      // a child row that is removed later in the same transaction.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `school_classes`");
      _db.execSQL("DELETE FROM `school_days`");
      _db.execSQL("DELETE FROM `time_tables`");
      _db.execSQL("DELETE FROM `timings`");
      _db.execSQL("DELETE FROM `active_timetable`");
      _db.execSQL("DELETE FROM `events`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if a delete throws, and rolls back when setTransactionSuccessful
      // was not reached.
      super.endTransaction();
      // Checkpoints the write-ahead log into the main file before compaction. VACUUM is skipped
      // while an outer transaction is still open, because SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO maps to an empty list, so none of them needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TimeTableDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RowHeaderBinding.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SchoolClassDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TimingDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ActiveTimetableHolder.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RecyclerToolbarBinding.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
      ) {
    // No auto-migration specs or auto migrations are declared, so both collections come back
    // empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SchoolClassDao schoolClassDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // under the lock stops two threads from both constructing a DAO.
    if (schoolClassDaoImpl != null) {
      return schoolClassDaoImpl;
    } else {
      synchronized(this) {
        if(schoolClassDaoImpl == null) {
          schoolClassDaoImpl = new SchoolClassDao(this);
        }
        return schoolClassDaoImpl;
      }
    }
  }

  @Override
  public RowHeaderBinding schoolDayDao() {
    if (schoolDayDaoImpl != null) {
      return schoolDayDaoImpl;
    } else {
      synchronized(this) {
        if(schoolDayDaoImpl == null) {
          // Built with this database, unlike the shared instance in Globals, which receives 0.
          schoolDayDaoImpl = new RowHeaderBinding(this);
        }
        return schoolDayDaoImpl;
      }
    }
  }

  @Override
  public TimeTableDao timeTableDao() {
    if (timeTableDaoImpl != null) {
      return timeTableDaoImpl;
    } else {
      synchronized(this) {
        if(timeTableDaoImpl == null) {
          // Stored as TimeTableDao; this is the only getter here that constructs a separate _Impl
          // class.
          timeTableDaoImpl = new TimeTableDao_Impl(this);
        }
        return timeTableDaoImpl;
      }
    }
  }

  @Override
  public ActiveTimetableHolder activeTimetableDao() {
    if (activeTimetableDaoImpl != null) {
      return activeTimetableDaoImpl;
    } else {
      synchronized(this) {
        if(activeTimetableDaoImpl == null) {
          activeTimetableDaoImpl = new ActiveTimetableHolder(this);
        }
        return activeTimetableDaoImpl;
      }
    }
  }

  @Override
  public RecyclerToolbarBinding eventDao() {
    if (eventDaoImpl != null) {
      return eventDaoImpl;
    } else {
      synchronized(this) {
        if(eventDaoImpl == null) {
          eventDaoImpl = new RecyclerToolbarBinding(this);
        }
        return eventDaoImpl;
      }
    }
  }

  @Override
  public TimingDao timingDao() {
    // Uses the same lazy pattern as the other getters, so each DAO lives as long as this database
    // object.
    if (timingDaoImpl != null) {
      return timingDaoImpl;
    } else {
      synchronized(this) {
        if(timingDaoImpl == null) {
          timingDaoImpl = new TimingDao(this);
        }
        return timingDaoImpl;
      }
    }
  }
}
