package app.common;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.Timing;

/**
 * Reads timings. Mode 0 returns the first row or null; any other mode returns every row. Modes 2
 * and 3 serve a LiveData that reruns the query, so the query is released only in finalize; the
 * other modes run once and release it after the cursor closes.
 */
public final class TimingQueryCallable implements Callable<Object> {
    public final TimingDao dao;
    public final RoomSQLiteQuery query;
    public final int mode;

    public TimingQueryCallable(TimingDao dao, RoomSQLiteQuery query, int mode) {
        this.dao = dao;
        this.query = query;
        this.mode = mode;
    }

    @Override
    public final Object call() {
        final Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            final int timetableIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timetableId");
            final int shiftNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shiftNumber");
            final int orderNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderNumber");
            final int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            final int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            final List<Timing> timings = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                timings.add(new Timing(cursor.getInt(shiftNumberIndex), cursor.getInt(orderNumberIndex),
                        cursor.getLong(timetableIdIndex), cursor.getInt(startTimeIndex), cursor.getInt(endTimeIndex)));
            }
            if (this.mode == 0) {
                return timings.isEmpty() ? null : timings.get(0);
            }
            return timings;
        } finally {
            cursor.close();
            if (this.mode != 2 && this.mode != 3) {
                this.query.release();
            }
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        if (this.mode == 2 || this.mode == 3) {
            this.query.release();
        }
        super.finalize();
    }
}
