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

public final class TimingDao {
    public final RoomDatabase database;
    public final TimingInsertionAdapter timingInsertAdapter;
    public final TimingDeletionOrUpdateAdapter batchAdapter;
    public final SchoolClassTimeUpdateStatement deleteStatement;

    public TimingDao(TimetableDatabase timetableDatabase) {
        super();
        this.database = (RoomDatabase)timetableDatabase;
        this.timingInsertAdapter = new TimingInsertionAdapter(timetableDatabase, 0);
        // This adapter uses abort-on-conflict SQL.
        new TimingInsertionAdapter(timetableDatabase, 1);
        this.batchAdapter = new TimingDeletionOrUpdateAdapter(this, timetableDatabase, 1);
        this.deleteStatement = new SchoolClassTimeUpdateStatement(this, timetableDatabase, 1);
    }

    public final Object getTimingsForShift(long timetableId, int shiftNumber, Continuation<? super List<Timing>> continuation) {
        // timetableId and shiftNumber are fixed by the WHERE clause, so rows come back in
        // orderNumber order.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM timings WHERE timetableId=? and shiftNumber=? ORDER BY timetableId, shiftNumber, orderNumber", 2);
        sql.bindLong(1, timetableId);
        sql.bindLong(2, shiftNumber);
        // The signal lets a cancelled coroutine cancel the running query.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        Callable callable = new ShiftCountCallable(this, sql, 4);
        // false runs the callable outside a transaction. The Object result may be the coroutine
        // suspension marker instead of the list.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, callable, (Continuation)continuation);
    }
}
