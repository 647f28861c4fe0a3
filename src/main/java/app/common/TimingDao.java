/*
 * Implements the timing DAO over a Room database. Reads run TimingQueryCallable through
 * CoroutinesRoom with a cancellation signal, and insertAll runs TimingBatchCallable in a
 * transaction context. The fields are public so that callables such as TimingBatchCallable and
 * DeleteTimingsCallable can take the database, adapters and shared statement straight from this
 * object.
 */
package app.common;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import rs.fensano.timetable.db.TimetableDatabase;
import rs.fensano.timetable.db.entities.Timing;

public final class TimingDao implements dao.TimingDao {
    public final RoomDatabase database;
    public final TimingInsertionAdapter timingInsertAdapter;
    public final TimingDeletionOrUpdateAdapter batchAdapter;
    public final SchoolClassTimeUpdateStatement deleteStatement;

    public TimingDao(TimetableDatabase timetableDatabase) {
        super();
        this.database = timetableDatabase;
        // Mode 0 selects INSERT OR REPLACE, so an insert that hits a conflicting row replaces that
        // row instead of aborting.
        this.timingInsertAdapter = new TimingInsertionAdapter(timetableDatabase, 0);
        new TimingInsertionAdapter(timetableDatabase, 1);
        this.batchAdapter = new TimingDeletionOrUpdateAdapter(this, timetableDatabase, 1);
        this.deleteStatement = new SchoolClassTimeUpdateStatement(this, timetableDatabase, 1);
    }

    public final RoomDatabase getDb() {
        return database;
    }

    @Override
    public final Object getTimingsForShift(long timetableId, int shiftNumber, Continuation<? super List<Timing>> continuation) {
        // There are two bind slots, timetableId then shiftNumber, and the int shift number is
        // widened to long when bound.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM timings WHERE timetableId=? and shiftNumber=? ORDER BY timetableId, shiftNumber, orderNumber", 2);
        sql.bindLong(1, timetableId);
        sql.bindLong(2, shiftNumber);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        Callable callable = new TimingQueryCallable(this, sql, 4);
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, (Continuation)continuation);
    }

    @Override
    public final Object getShifts(long timetableId, Continuation<? super List<Timing>> continuation) {
        // Returns all timings of one timetable, ordered so that the rows of each shift are
        // contiguous and sorted by orderNumber.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM timings WHERE timetableId=? ORDER BY shiftNumber, orderNumber", 1);
        sql.bindLong(1, timetableId);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new TimingQueryCallable(this, sql, 4), (Continuation)continuation);
    }

    @Override
    public final Object insertAll(List<Timing> timings, Continuation<? super List<Long>> continuation) {
        // Passing true makes Room run the callable in a transaction context, and the callable also
        // opens its own transaction around the insert.
        return CoroutinesRoom.execute(this.database, true, new TimingBatchCallable(this, timings, 0), (Continuation)continuation);
    }
}
