/*
 * Runs the DAO's shared prepared statement once inside a transaction, binding the timetable id as
 * the first argument and the fixed value 2 as the second.
 */
package app.common;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteTimingsCallable implements Callable<Unit> {
    public final TimingDao dao;
    public final long timetableId;
    // Second statement argument, always 2.
    public final int shiftNumber;

    public DeleteTimingsCallable(TimingDao dao, long timetableId) {
        this.dao = dao;
        this.timetableId = timetableId;
        this.shiftNumber = 2;
    }

    @Override
    public final Unit call() {
        return callInternal(this.dao, this.timetableId);
    }

    private Unit callInternal(TimingDao timingDao, long timetableId) {
        SharedSQLiteStatement preparedStmtOfDeleteTimingForShift;
        preparedStmtOfDeleteTimingForShift = timingDao.deleteStatement;

        RoomDatabase database = timingDao.database;
        // acquire hands out the DAO's shared statement, and the outer finally returns it even if
        // the transaction throws so later callers can reuse it.
        SupportSQLiteStatement acquire = preparedStmtOfDeleteTimingForShift.acquire();
        acquire.bindLong(1, timetableId);
        acquire.bindLong(2, this.shiftNumber);

        try {
            database.beginTransaction();

            Unit unit;
            try {
                // setTransactionSuccessful is reached only if the statement runs without throwing;
                // otherwise endTransaction rolls the change back.
                acquire.executeUpdateDelete();
                database.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }

            return unit;
        } finally {
            preparedStmtOfDeleteTimingForShift.release(acquire);
        }
    }
}
