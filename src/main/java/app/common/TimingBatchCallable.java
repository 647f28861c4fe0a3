/*
 * Runs a batch write of timings inside a transaction. Mode 0 inserts them through the DAO's insert
 * adapter and returns the new row ids. Any other mode passes them to the DAO's batchAdapter and
 * returns the affected-row count. In both paths the transaction is marked successful only after
 * the adapter returns, so an exception leaves the batch unapplied.
 */
package app.common;

import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.Timing;

public final class TimingBatchCallable implements Callable<Object> {
    public final int mode;
    public final TimingDao dao;
    public final List<Timing> timings;

    public TimingBatchCallable(TimingDao dao, List<Timing> timings, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.timings = timings;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                return callInternal(this.dao, this.timings);
            }
        }
        return this.handleMultipleInternal(this.dao, this.timings);
    }

    private List<Long> callInternal(TimingDao timingDao, List<Timing> timings) {
        RoomDatabase roomDatabase = timingDao.database;
        roomDatabase.beginTransaction();
        try {
            List<Long> list = timingDao.timingInsertAdapter.insertAndReturnIdsList(timings);
            roomDatabase.setTransactionSuccessful();
            return list;
        }
        finally {
            roomDatabase.endTransaction();
        }
    }

    private Integer handleMultipleInternal(TimingDao timingDao, List<Timing> timings) {
        RoomDatabase roomDatabase = timingDao.database;
        roomDatabase.beginTransaction();
        try {
            // handleMultiple adds up the rows affected for each element; for example, three
            // timings that each match one row give 3.
            int n = timingDao.batchAdapter.handleMultiple(timings);
            roomDatabase.setTransactionSuccessful();
            return n;
        }
        finally {
            roomDatabase.endTransaction();
        }
    }
}
