/*
 * Maps the first row of a prepared Room query to an ActiveTimetable, or to null when the result is
 * empty. Mode 0 keeps the query for repeated LiveData runs and releases it only in finalize. Any
 * other mode releases it in the finally block after its single run. Both paths close the cursor in
 * every case, including when a column lookup throws.
 */
package app.common;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.ActiveTimetable;

public final class ActiveTimetableQueryCallable implements Callable<ActiveTimetable> {
    public final int mode;

    public final ActiveTimetableHolder holder;

    public final RoomSQLiteQuery query;

    public ActiveTimetableQueryCallable(ActiveTimetableHolder activeTimetableHolder, RoomSQLiteQuery roomSQLiteQuery, int mode) {
        this.mode = mode;
        this.holder = activeTimetableHolder;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final ActiveTimetable call() {
        // Only 0 takes the non-releasing path; every other value, not just 1, releases the query
        // after the run.
        switch (this.mode) {
            case 0: {
                return this.callInternal();
            }
        }
        return this.callInternalAndRelease();
    }

    // Mode 0 serves a LiveData that may run the query repeatedly, so it is only released here.
    @Override
    public final void finalize() throws Throwable {
        switch (this.mode) {
            case 0: {
                this.query.release();
                break;
            }
            default: {
                super.finalize();
            }
        }
    }

    private ActiveTimetable callInternal() {
        ActiveTimetable activeTimetable;
        Cursor cursor = DBUtil.query((RoomDatabase) this.holder.database, this.query, false, null);
        try {
            // getColumnIndexOrThrow throws if the result lacks the column, so a schema mismatch
            // surfaces before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int activeTimetableIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activeTimetableId");
            // Only the first row is read, and any further rows are ignored.
            if (cursor.moveToFirst()) {
                activeTimetable = new ActiveTimetable(cursor.getLong(idIndex), cursor.getLong(activeTimetableIdIndex));
            } else {
                activeTimetable = null;
            }
            return activeTimetable;
        } finally {
            cursor.close();
        }
    }

    private ActiveTimetable callInternalAndRelease() {
        ActiveTimetable activeTimetable;
        Cursor cursor = DBUtil.query((RoomDatabase)this.holder.database, this.query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int activeTimetableIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activeTimetableId");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                long activeTimetableId = cursor.getLong(activeTimetableIdIndex);
                activeTimetable = new ActiveTimetable(id, activeTimetableId);
            } else {
                activeTimetable = null;
            }
            return activeTimetable;
        }
        finally {
            cursor.close();
            // The query is released after the cursor closes, so a callable in this mode supports
            // exactly one call.
            this.query.release();
        }
    }
}
