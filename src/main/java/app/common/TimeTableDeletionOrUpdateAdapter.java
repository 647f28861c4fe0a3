/*
 * Binds entities into Room's delete and update statements, with type picking both the SQL and the
 * binding. Type 0 deletes a time table by id, type 1 updates every time table column, and any
 * other value updates the active timetable row. Room builds the statement from createQuery and
 * calls bind for each entity, and handle returns how many rows changed.
 */
package app.common;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import rs.fensano.timetable.db.TimetableDatabase;
import rs.fensano.timetable.db.entities.ActiveTimetable;
import rs.fensano.timetable.db.entities.TimeTable;

public final class TimeTableDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int type;

    public TimeTableDeletionOrUpdateAdapter(TimetableDatabase database, int type) {
        super(database);
        this.type = type;
    }

    /**
     * Parameter positions follow the SET list in createQuery, where secondLongBreakDuration comes
     * before both break positions; position 14 repeats the id for the WHERE clause.
     */
    public final void bindTimeTable(SupportSQLiteStatement supportSQLiteStatement, TimeTable timeTable) {
        switch (this.type) {
            default:
                supportSQLiteStatement.bindLong(1, timeTable.id);
                // A null name or description is bound as SQL NULL instead of a string.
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
                // SQLite has no boolean type, so havePreClass is stored as 1 or 0.
                supportSQLiteStatement.bindLong(11, timeTable.havePreClass ? 1L : 0L);
                supportSQLiteStatement.bindLong(12, timeTable.activeShiftNumber);
                supportSQLiteStatement.bindLong(13, timeTable.timetableType);
                supportSQLiteStatement.bindLong(14, timeTable.id);
                break;
            case 0:
                // The delete statement has a single parameter, so only the id is bound.
                supportSQLiteStatement.bindLong(1, timeTable.id);
                break;
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        switch (this.type) {
            default:
                final ActiveTimetable timetable = (ActiveTimetable) entity;
                supportSQLiteStatement.bindLong(1, timetable.id);
                supportSQLiteStatement.bindLong(2, timetable.activeTimetableId);
                // The id is bound twice: once as the value to set and once to find the row in the
                // WHERE clause.
                supportSQLiteStatement.bindLong(3, timetable.id);
                break;
            // Types 0 and 1 expect TimeTable entities; an entity of another class fails with
            // ClassCastException.
            case 0:
            case 1:
                final TimeTable timeTable = (TimeTable) entity; // has to be cast into TimeTable
                this.bindTimeTable(supportSQLiteStatement, timeTable);
                break;
        }
    }

    @Override
    public final String createQuery() {
        switch (this.type) {
            case 1:
                // OR IGNORE leaves the row unchanged when the update would violate a constraint,
                // instead of failing the statement.
                return "UPDATE OR IGNORE `time_tables` SET `id` = ?,`name` = ?,`description` = ?,`numberOfClasses` = ?,`classDuration` = ?,`shortBreakDuration` = ?,`firstLongBreakDuration` = ?,`secondLongBreakDuration` = ?,`firstLongBreakPosition` = ?,`secondLongBreakPosition` = ?,`havePreClass` = ?,`activeShiftNumber` = ?,`timetableType` = ? WHERE `id` = ?";
            default:
                return "UPDATE OR REPLACE `active_timetable` SET `id` = ?,`activeTimetableId` = ? WHERE `id` = ?";
            case 0:
                return "DELETE FROM `time_tables` WHERE `id` = ?";
        }
    }
}
