/*
 * Binds entities into Room's insert statements, with type picking the table, the conflict rule and
 * the binding. Types 0 and 1 insert a time table with conflicts ignored or replaced, type 2
 * inserts the active timetable, type 3 a school day, and any other value a timing. Room builds the
 * statement from createQuery and calls bind once per entity, so each adapter must only receive
 * entities of the class its type expects.
 */
package app.common;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import rs.fensano.timetable.db.TimetableDatabase;
import rs.fensano.timetable.db.entities.ActiveTimetable;
import rs.fensano.timetable.db.entities.SchoolDay;
import rs.fensano.timetable.db.entities.TimeTable;
import rs.fensano.timetable.db.entities.Timing;

/**
 * Insert adapter for time tables, the active timetable, school days and timings; the type selects which.
 */
public final class TimeTableInsertionAdapter extends EntityInsertionAdapter<Object> {

    /**
     * Fixed at construction; it decides both the SQL text and which class bind casts the entity
     * to.
     */
    public final int type;

    public TimeTableInsertionAdapter(TimetableDatabase database, int type) {
        super(database);
        this.type = type;
    }

    /**
     * Both time table types bind the same thirteen values in the order of the column list in
     * createQuery, where secondLongBreakDuration comes before both break positions.
     */
    public final void bindTimeTable(SupportSQLiteStatement supportSQLiteStatement, TimeTable timeTable) {
        switch (this.type) {
            case 0:
            default:
                // Position 1 feeds nullif(?, 0), so an id of 0 is written as NULL instead of 0.
                supportSQLiteStatement.bindLong(1, timeTable.id);
                if (timeTable.name == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, timeTable.name);
                }

                if (timeTable.description == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, timeTable.description);
                }

                supportSQLiteStatement.bindLong(4, timeTable.numberOfClasses);
                supportSQLiteStatement.bindLong(5, timeTable.classDuration);
                supportSQLiteStatement.bindLong(6, timeTable.shortBreakDuration);
                supportSQLiteStatement.bindLong(7, timeTable.firstLongBreakDuration);
                supportSQLiteStatement.bindLong(8, timeTable.secondLongBreakDuration);
                supportSQLiteStatement.bindLong(9, timeTable.firstLongBreakPosition);
                supportSQLiteStatement.bindLong(10, timeTable.secondLongBreakPosition);
                // havePreClass is stored as 1 or 0 because SQLite has no boolean type.
                supportSQLiteStatement.bindLong(11, timeTable.havePreClass ? 1L : 0L);
                supportSQLiteStatement.bindLong(12, timeTable.activeShiftNumber);
                supportSQLiteStatement.bindLong(13, timeTable.timetableType);
                break;
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        switch (this.type) {
            case 3:
                final SchoolDay schoolDay = (SchoolDay) entity; // has to be cast into SchoolDay
                supportSQLiteStatement.bindLong(1, schoolDay.getId());
                supportSQLiteStatement.bindLong(2, schoolDay.getTimeTableId());
                // The name is bound with bindString and has no null check, so a SchoolDay passed
                // to this adapter needs a non-null name.
                supportSQLiteStatement.bindString(3, schoolDay.getName());
                supportSQLiteStatement.bindLong(4, schoolDay.getDayOfWeek());
                break;
            default:
                final Timing timing = (Timing) entity; // has to be cast into Timing
                // Timings have no id column, so the row is written from its five fields only; this
                // default branch also covers every type above 4.
                supportSQLiteStatement.bindLong(1, timing.timetableId);
                supportSQLiteStatement.bindLong(2, timing.shiftNumber);
                supportSQLiteStatement.bindLong(3, timing.orderNumber);
                supportSQLiteStatement.bindLong(4, timing.startTime);
                supportSQLiteStatement.bindLong(5, timing.endTime);
                break;
            case 2:
                final ActiveTimetable timetable = (ActiveTimetable) entity; // has to be cast into ActiveTimetable
                // This statement has no nullif, so an active timetable with id 0 is stored with id
                // 0, and INSERT OR REPLACE overwrites any conflicting row.
                supportSQLiteStatement.bindLong(1, timetable.id);
                supportSQLiteStatement.bindLong(2, timetable.activeTimetableId);
                break;
            case 0:
            case 1:
                this.bindTimeTable(supportSQLiteStatement, (TimeTable) entity); // has to be cast into TimeTable
                break;
        }
    }

    @Override
    public final String createQuery() {
        switch (this.type) {
            case 2:
                return "INSERT OR REPLACE INTO `active_timetable` (`id`,`activeTimetableId`) VALUES (?,?)";
            case 0:
                // OR IGNORE keeps an existing conflicting row and skips the new one, while type 1
                // below replaces the existing row.
                return "INSERT OR IGNORE INTO `time_tables` (`id`,`name`,`description`,`numberOfClasses`,`classDuration`,`shortBreakDuration`,`firstLongBreakDuration`,`secondLongBreakDuration`,`firstLongBreakPosition`,`secondLongBreakPosition`,`havePreClass`,`activeShiftNumber`,`timetableType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `time_tables` (`id`,`name`,`description`,`numberOfClasses`,`classDuration`,`shortBreakDuration`,`firstLongBreakDuration`,`secondLongBreakDuration`,`firstLongBreakPosition`,`secondLongBreakPosition`,`havePreClass`,`activeShiftNumber`,`timetableType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `school_days` (`id`,`timeTableId`,`name`,`dayOfWeek`) VALUES (nullif(?, 0),?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `timings` (`timetableId`,`shiftNumber`,`orderNumber`,`startTime`,`endTime`) VALUES (?,?,?,?,?)";
        }
    }

}
