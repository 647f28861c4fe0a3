/*
 * Writes one ActiveTimetable through the DAO's adapters inside a Room transaction. Type 0 inserts
 * it, and any other type updates it. call() returns the new row id as a Long for an insert, or the
 * affected-row count as an Integer for an update. In each branch, setTransactionSuccessful is
 * reached only after the write returns, so a throwing write is rolled back by endTransaction in
 * the finally block.
 */
package app.common;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.ActiveTimetable;

/**
 * This class is for insertion (id is returned) or update (number of affected rows is returned) of the active timetable.
 */
public final class ActiveTimetableCallable implements Callable {
    public final TimeTableDao_Impl dao;

    public final ActiveTimetable activeTimetable;

    public final int type;

    public ActiveTimetableCallable(TimeTableDao_Impl dao, ActiveTimetable activeTimetable, int type) {
        this.type = type;
        this.dao = dao;
        this.activeTimetable = activeTimetable;
    }

    @Override
    public final Object call() {
        // Java still matches case 0 even though default is written first, so every type other than
        // 0 reaches the update branch.
        switch (this.type) {
            default: {
                final RoomDatabase database = this.dao.database;
                database.beginTransaction();
                try {
                    final int result = this.dao.updateActiveTimetable.handle(activeTimetable);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
            case 0: {
                final RoomDatabase database = this.dao.database;
                database.beginTransaction();
                final Long result;
                try {
                    result = this.dao.insertActiveTimetable.insertAndReturnId(activeTimetable);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return result;
            }
        }
    }

}
