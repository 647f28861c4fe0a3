/*
 * Writes a list of entities inside one Room transaction, with type picking the adapter. Type 0
 * inserts or replaces time tables and returns their new row ids. Type 1 inserts school days, and
 * any other value inserts timings; both of these return Unit for Kotlin callers. The list is raw,
 * so its elements must be the entity class that the chosen adapter casts to.
 */
package app.common;

import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * This class is for insertion or replacing list of objects to this kind of table
 */
public final class TimeTableListInsertCallable implements Callable {

    public final TimeTableDao_Impl dao;

    public final List items;

    public TimeTableListInsertCallable(TimeTableDao_Impl dao, List items, int type) {
        this.type = type;
        this.dao = dao;
        this.items = items;
    }

    public final int type;

    public final Unit insertDaysOrTimings() {
        switch (this.type) {
            case 1: {
                RoomDatabase database = this.dao.database;
                database.beginTransaction();
                try {
                    // All days go in one transaction, so a failure part way through rolls back the
                    // whole list instead of leaving some rows written.
                    this.dao.insertSchoolDay.insert(items);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                RoomDatabase database = this.dao.database;
                database.beginTransaction();
                try {
                    this.dao.insertTiming.insert(this.items);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 1:
                return this.insertDaysOrTimings();
            case 0: {
                final RoomDatabase database = this.dao.database;
                database.beginTransaction();
                final List list;
                try {
                    list = this.dao.insertTimeTable.insertAndReturnIdsList(items);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return list;
            }
        }
        // Types other than 0 and 1 reach this line and insert timings.
        return this.insertDaysOrTimings();
    }

}
