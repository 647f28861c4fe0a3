/*
 * Runs one TimeTable write inside a Room transaction, chosen by type: 0 deletes by id, 1 updates
 * the row, and any other value inserts with conflicts ignored. call() sends types 0 and 1 to
 * handleTimeTable. That method switches on type again to pick the delete or update adapter, and
 * returns the affected-row count. The insert branch returns the new row id instead.
 */
package app.common;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.TimeTable;

/**
 * This class is for deletion or update of timetable (number of affected rows is returned) or insertion (id is returned)!
 */
public final class TimeTableCallable implements Callable {

    public final TimeTableDao_Impl dao;

    public final TimeTable timeTable;

    public final int type;

    public TimeTableCallable(TimeTableDao_Impl dao, TimeTable timeTable, int type) {
        this.type = type;
        this.dao = dao;
        this.timeTable = timeTable;
    }

    @Override
    public final Object call() {
        // Default catches only values other than 0 and 1, so type 2 or higher inserts.
        switch (this.type) {
            case 1:
                return this.handleTimeTable();
            default: {
                final RoomDatabase database = this.dao.database;
                database.beginTransaction();
                final Long result;
                try {
                    result = this.dao.insertIgnoreTimeTable.insertAndReturnId(timeTable);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return result;
            }
            case 0:
                return this.handleTimeTable();
        }
    }

    public final Integer handleTimeTable() {
        final RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            final int result;
            switch (this.type) {
                case 0:
                    result = this.dao.deleteTimeTable.handle(timeTable);
                    break;
                default:
                    result = this.dao.updateTimeTable.handle(timeTable);
                    break;
            }
            // The transaction is marked successful only after the adapter returns; if the adapter
            // throws, endTransaction in the finally block rolls the change back.
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

}
