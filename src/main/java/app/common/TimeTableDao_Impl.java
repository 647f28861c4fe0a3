/*
 * Builds one Room adapter per write statement over the shared database and exposes them to the
 * callables, which run them inside transactions. The type given to each adapter picks its SQL.
 * Insertion types 0 to 4 cover time tables with conflicts ignored, time tables with replace, the
 * active timetable, school days and timings. Deletion-or-update types 0 to 2 cover deleting a time
 * table, updating it and updating the active timetable.
 */
package app.common;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import rs.fensano.timetable.db.TimetableDatabase;

/**
 * Room data access for time tables, school days, timings and the active timetable.
 */
public final class TimeTableDao_Impl extends TimeTableDao {
    public final TimeTableInsertionAdapter insertIgnoreTimeTable;

    public TimeTableDao_Impl(TimetableDatabase database) {

        this.database = database;
        this.insertIgnoreTimeTable = new TimeTableInsertionAdapter(database, 0);
        this.insertTimeTable = new TimeTableInsertionAdapter(database, 1);
        this.insertActiveTimetable = new TimeTableInsertionAdapter(database, 2);
        this.insertSchoolDay = new TimeTableInsertionAdapter(database, 3);
        this.insertTiming = new TimeTableInsertionAdapter(database, 4);
        this.deleteTimeTable = new TimeTableDeletionOrUpdateAdapter(database, 0);
        this.updateTimeTable = new TimeTableDeletionOrUpdateAdapter(database, 1);
        this.updateActiveTimetable = new TimeTableDeletionOrUpdateAdapter(database, 2);
    }

    public final RoomDatabase database;

    public final TimeTableInsertionAdapter insertTimeTable;

    public final TimeTableInsertionAdapter insertActiveTimetable;

    public final TimeTableInsertionAdapter insertSchoolDay;

    public final TimeTableInsertionAdapter insertTiming;

    public final TimeTableDeletionOrUpdateAdapter deleteTimeTable;

    public final TimeTableDeletionOrUpdateAdapter updateTimeTable;

    public final TimeTableDeletionOrUpdateAdapter updateActiveTimetable;

    public final RoomDatabase getDb() {
        return database;
    }

    @Override
    public final LiveData getTimetableLive(long timetableId) {
        final String _sql = "SELECT t.id, t.name, t.description, t.numberOfClasses, t.classDuration, t.shortBreakDuration, t.firstLongBreakDuration, t.firstLongBreakPosition, t.secondLongBreakDuration, t.secondLongBreakPosition, t.activeShiftNumber, t.havePreClass, t.timetableType  from time_tables t WHERE t.id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timetableId);
        // The LiveData re-runs the type 2 query callable whenever time_tables changes. That
        // callable reads columns by position, so the SELECT list above must keep this exact order.
        // The callable keeps the statement until it is finalized instead of releasing it after
        // each run.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"time_tables"}, false, new TimeTableQueryCallable(this, _statement, 2));
    }

}
