/*
 * Defines the database schema behind a Room open helper, with six tables: school_classes,
 * school_days, time_tables, timings, active_timetable and events. createAllTables builds the
 * tables, indexes and identity row, and dropAllTables removes the six tables. The onCreate, onOpen
 * and dropAllTables hooks pass the event on to callbacks read from the shared
 * TimetableDatabase_Impl object, and onOpen also attaches the connection and turns on foreign
 * keys. onValidateSchema rebuilds the expected shape of each table in code and compares it with
 * what the file really holds, so the SQL in createAllTables and the descriptions in
 * onValidateSchema must be changed together.
 */
package app.timetable.schema;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import rs.fensano.timetable.db.TimetableDatabase_Impl;

/**
 * Each override is a hook that the Room open helper calls on a given connection, so none of these
 * methods opens or closes the database itself.
 */
public final class TimetableSchemaDelegate extends  RoomOpenHelper.Delegate {

    /**
     * The database object whose callbacks and connection state the hooks read and set through
     * static accessors on TimetableDatabase_Impl.
     */
    public final TimetableDatabase_Impl db;

    public TimetableSchemaDelegate(TimetableDatabase_Impl db) {
        // The schema version goes to the base delegate; version checks and migrations are measured
        // against 3, so it must rise whenever the table shapes below change.
        super(3);
        this.db = db;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // school_classes references school_days before that table exists, which SQLite allows
        // because a foreign key target is only looked up when rows are written; IF NOT EXISTS
        // makes the whole method harmless to run on a file that already has the tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `school_classes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `schoolDayId` INTEGER NOT NULL, `orderNumber` INTEGER NOT NULL, `title` TEXT, `subtitle` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `color` INTEGER NOT NULL, `itemType` INTEGER NOT NULL, FOREIGN KEY(`schoolDayId`) REFERENCES `school_days`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The index on schoolDayId must keep this exact name, because onValidateSchema checks it
        // by name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_school_classes_schoolDayId` ON `school_classes` (`schoolDayId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `school_days` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeTableId` INTEGER NOT NULL, `name` TEXT NOT NULL, `dayOfWeek` INTEGER NOT NULL, FOREIGN KEY(`timeTableId`) REFERENCES `time_tables`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_school_days_timeTableId` ON `school_days` (`timeTableId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `time_tables` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `numberOfClasses` INTEGER NOT NULL, `classDuration` INTEGER NOT NULL, `shortBreakDuration` INTEGER NOT NULL, `firstLongBreakDuration` INTEGER NOT NULL, `secondLongBreakDuration` INTEGER NOT NULL, `firstLongBreakPosition` INTEGER NOT NULL, `secondLongBreakPosition` INTEGER NOT NULL, `havePreClass` INTEGER NOT NULL, `activeShiftNumber` INTEGER NOT NULL, `timetableType` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `timings` (`timetableId` INTEGER NOT NULL, `shiftNumber` INTEGER NOT NULL, `orderNumber` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, PRIMARY KEY(`timetableId`, `shiftNumber`, `orderNumber`), FOREIGN KEY(`timetableId`) REFERENCES `time_tables`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // id is a plain INTEGER primary key without AUTOINCREMENT, so the caller picks its value,
        // while activeTimetableId must name an existing time_tables row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `active_timetable` (`id` INTEGER NOT NULL, `activeTimetableId` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`activeTimetableId`) REFERENCES `time_tables`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // UNIQUE lets each timetable appear at most once as an active entry; inserting a second
        // row with the same activeTimetableId fails with a constraint error.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_active_timetable_activeTimetableId` ON `active_timetable` (`activeTimetableId`)");
        // startTime and endTime carry no NOT NULL, unlike most time columns here, so events may
        // store null for them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `date` INTEGER NOT NULL, `allDay` INTEGER NOT NULL, `startTime` INTEGER, `endTime` INTEGER, `color` INTEGER NOT NULL)");
        // The master table holds the identity hash for this schema. The open helper reads it back
        // on later opens to tell whether the file was built from the same schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row, so running this again
        // overwrites the hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '563e43214d11e6b27ec7982f6b3a14c1')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // The six drops remove every data table that createAllTables creates, and IF EXISTS lets
        // the method run on a file where some tables are already gone.
        _db.execSQL("DROP TABLE IF EXISTS `school_classes`");
        _db.execSQL("DROP TABLE IF EXISTS `school_days`");
        _db.execSQL("DROP TABLE IF EXISTS `time_tables`");
        _db.execSQL("DROP TABLE IF EXISTS `timings`");
        _db.execSQL("DROP TABLE IF EXISTS `active_timetable`");
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        // Callbacks are told about the destructive migration only after the tables are dropped, so
        // they see an empty schema.
        final List<? extends RoomDatabase.Callback> _callbacks = TimetableDatabase_Impl.getCallbacks(db);
        // A null list means no callbacks are registered, and the loop is skipped.
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onDestructiveMigration(_db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after the tables exist and hands the fresh connection to each registered callback's
        // onCreate, in list order.
        final List<? extends RoomDatabase.Callback> _callbacks = TimetableDatabase_Impl.getCallbackList(db);
        if (_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onCreate(_db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored on the database object first, so the invalidation tracker and
        // the callbacks below work against this connection.
        TimetableDatabase_Impl.setDatabase(db, _db);
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker is set up before the open callbacks run, so changes made inside those
        // callbacks can already be seen by observers.
        TimetableDatabase_Impl.initInvalidationTracker(db, _db);
        // The open callbacks run last and see a connection with foreign keys on and tracking
        // ready.
        final List<? extends RoomDatabase.Callback> _callbacks = TimetableDatabase_Impl.getDatabaseCallbacks(db);
        if(_callbacks != null) {
            for (RoomDatabase.Callback _callback : _callbacks) {
                _callback.onOpen(_db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before migrations run, any full-text-search sync triggers are dropped through Room's
        // utility so migration statements do not fire them.
        DBUtil.dropFtsSyncTriggers(_db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase _db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked the same way: build the expected columns, foreign keys and
        // indexes, read the real TableInfo from the file, and return at the first mismatch. The
        // map capacity matches the column count, nine here.
        final HashMap<String, TableInfo.Column> _schoolClassesColumns = new HashMap<>(9);
        // Column arguments are name, declared type, not-null flag, primary key position (0 means
        // not in the key), default value and origin. For example, title below is false and 0
        // because the CREATE statement gives it neither NOT NULL nor a key.
        _schoolClassesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolClassesColumns.put("schoolDayId", new TableInfo.Column("schoolDayId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolClassesColumns.put("orderNumber", new TableInfo.Column("orderNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolClassesColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolClassesColumns.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolClassesColumns.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolClassesColumns.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolClassesColumns.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolClassesColumns.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _schoolClassesForeignKeys = new HashSet<>(1);
        // The expected foreign key lists the parent table, the on-delete and on-update actions,
        // then the child and parent columns; a CASCADE here must match the ON UPDATE and ON DELETE
        // clauses in createAllTables, or equals fails.
        _schoolClassesForeignKeys.add(new TableInfo.ForeignKey("school_days", "CASCADE", "CASCADE", Arrays.asList("schoolDayId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _schoolClassesIndices = new HashSet<>(1);
        // false marks the index as non-unique, and ASC is the sort order for its single column,
        // the same as the plain CREATE INDEX above.
        _schoolClassesIndices.add(new TableInfo.Index("index_school_classes_schoolDayId", false, Arrays.asList("schoolDayId"), Arrays.asList("ASC")));
        final TableInfo _infoSchoolClasses = new TableInfo("school_classes", _schoolClassesColumns, _schoolClassesForeignKeys, _schoolClassesIndices);
        // Reads the real table from the open file. A missing table reads as a different TableInfo,
        // so the comparison fails and the message shows the expected shape next to what was found.
        final TableInfo _existingSchoolClasses = TableInfo.read(_db, "school_classes");
        if (!_infoSchoolClasses.equals(_existingSchoolClasses)) {
            // The message names the table and then the class it maps to, followed by both
            // descriptions, so the failing table can be found from the log alone.
            return new RoomOpenHelper.ValidationResult(false, "school_classes(rs.fensano.timetable.db.entities.SchoolClass).\n"
                    + " Expected:\n" + _infoSchoolClasses + "\n"
                    + " Found:\n" + _existingSchoolClasses);
        }
        final HashMap<String, TableInfo.Column> _schoolDaysColumns = new HashMap<>(4);
        _schoolDaysColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolDaysColumns.put("timeTableId", new TableInfo.Column("timeTableId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolDaysColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _schoolDaysColumns.put("dayOfWeek", new TableInfo.Column("dayOfWeek", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _schoolDaysForeignKeys = new HashSet<>(1);
        _schoolDaysForeignKeys.add(new TableInfo.ForeignKey("time_tables", "CASCADE", "CASCADE", Arrays.asList("timeTableId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _schoolDaysIndices = new HashSet<>(1);
        _schoolDaysIndices.add(new TableInfo.Index("index_school_days_timeTableId", false, Arrays.asList("timeTableId"), Arrays.asList("ASC")));
        final TableInfo _infoSchoolDays = new TableInfo("school_days", _schoolDaysColumns, _schoolDaysForeignKeys, _schoolDaysIndices);
        final TableInfo _existingSchoolDays = TableInfo.read(_db, "school_days");
        if (!_infoSchoolDays.equals(_existingSchoolDays)) {
            return new RoomOpenHelper.ValidationResult(false, "school_days(rs.fensano.timetable.db.entities.SchoolDay).\n"
                    + " Expected:\n" + _infoSchoolDays + "\n"
                    + " Found:\n" + _existingSchoolDays);
        }
        final HashMap<String, TableInfo.Column> _timeTablesColumns = new HashMap<>(13);
        _timeTablesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("numberOfClasses", new TableInfo.Column("numberOfClasses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("classDuration", new TableInfo.Column("classDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("shortBreakDuration", new TableInfo.Column("shortBreakDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("firstLongBreakDuration", new TableInfo.Column("firstLongBreakDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("secondLongBreakDuration", new TableInfo.Column("secondLongBreakDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("firstLongBreakPosition", new TableInfo.Column("firstLongBreakPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("secondLongBreakPosition", new TableInfo.Column("secondLongBreakPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("havePreClass", new TableInfo.Column("havePreClass", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("activeShiftNumber", new TableInfo.Column("activeShiftNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timeTablesColumns.put("timetableType", new TableInfo.Column("timetableType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // time_tables has no foreign keys or indexes, so empty sets are expected; an extra index
        // added to the file by hand would make validation fail.
        final HashSet<TableInfo.ForeignKey> _timeTablesForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> _timeTablesIndices = new HashSet<>(0);
        final TableInfo _infoTimeTables = new TableInfo("time_tables", _timeTablesColumns, _timeTablesForeignKeys, _timeTablesIndices);
        final TableInfo _existingTimeTables = TableInfo.read(_db, "time_tables");
        if (!_infoTimeTables.equals(_existingTimeTables)) {
            return new RoomOpenHelper.ValidationResult(false, "time_tables(rs.fensano.timetable.db.entities.TimeTable).\n"
                    + " Expected:\n" + _infoTimeTables + "\n"
                    + " Found:\n" + _existingTimeTables);
        }
        final HashMap<String, TableInfo.Column> _timingsColumns = new HashMap<>(5);
        // Key positions 1, 2 and 3 follow the order in PRIMARY KEY(timetableId, shiftNumber,
        // orderNumber); swapping two of them in either place causes a mismatch.
        _timingsColumns.put("timetableId", new TableInfo.Column("timetableId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _timingsColumns.put("shiftNumber", new TableInfo.Column("shiftNumber", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _timingsColumns.put("orderNumber", new TableInfo.Column("orderNumber", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _timingsColumns.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _timingsColumns.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _timingsForeignKeys = new HashSet<>(1);
        _timingsForeignKeys.add(new TableInfo.ForeignKey("time_tables", "CASCADE", "CASCADE", Arrays.asList("timetableId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _timingsIndices = new HashSet<>(0);
        final TableInfo _infoTimings = new TableInfo("timings", _timingsColumns, _timingsForeignKeys, _timingsIndices);
        final TableInfo _existingTimings = TableInfo.read(_db, "timings");
        if (!_infoTimings.equals(_existingTimings)) {
            return new RoomOpenHelper.ValidationResult(false, "timings(rs.fensano.timetable.db.entities.Timing).\n"
                    + " Expected:\n" + _infoTimings + "\n"
                    + " Found:\n" + _existingTimings);
        }
        final HashMap<String, TableInfo.Column> _active_timetableColumns = new HashMap<>(2);
        _active_timetableColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _active_timetableColumns.put("activeTimetableId", new TableInfo.Column("activeTimetableId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _active_timetableForeignKeys = new HashSet<>(1);
        _active_timetableForeignKeys.add(new TableInfo.ForeignKey("time_tables", "CASCADE", "CASCADE", Arrays.asList("activeTimetableId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _active_timetableIndices = new HashSet<>(1);
        // true marks this index as unique, matching CREATE UNIQUE INDEX; if the flag and the SQL
        // disagree, every open of an existing file fails validation.
        _active_timetableIndices.add(new TableInfo.Index("index_active_timetable_activeTimetableId", true, Arrays.asList("activeTimetableId"), Arrays.asList("ASC")));
        final TableInfo _infoActive_timetable = new TableInfo("active_timetable", _active_timetableColumns, _active_timetableForeignKeys, _active_timetableIndices);
        final TableInfo _existingActive_timetable = TableInfo.read(_db, "active_timetable");
        if (!_infoActive_timetable.equals(_existingActive_timetable)) {
            return new RoomOpenHelper.ValidationResult(false, "active_timetable(rs.fensano.timetable.db.entities.ActiveTimetable).\n"
                    + " Expected:\n" + _infoActive_timetable + "\n"
                    + " Found:\n" + _existingActive_timetable);
        }
        final HashMap<String, TableInfo.Column> _eventsColumns = new HashMap<>(8);
        _eventsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _eventsColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _eventsColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _eventsColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _eventsColumns.put("allDay", new TableInfo.Column("allDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // startTime and endTime are expected as nullable (false), matching the events table in
        // createAllTables, which gives them no NOT NULL.
        _eventsColumns.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _eventsColumns.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _eventsColumns.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _eventsForeignKeys = new HashSet<>(0);
        final HashSet<TableInfo.Index> _eventsIndices = new HashSet<>(0);
        final TableInfo _infoEvents = new TableInfo("events", _eventsColumns, _eventsForeignKeys, _eventsIndices);
        final TableInfo _existingEvents = TableInfo.read(_db, "events");
        if (!_infoEvents.equals(_existingEvents)) {
            return new RoomOpenHelper.ValidationResult(false, "events(rs.fensano.timetable.db.entities.UserEvent).\n"
                    + " Expected:\n" + _infoEvents + "\n"
                    + " Found:\n" + _existingEvents);
        }
        // Success is reached only after all six tables match, and it carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
