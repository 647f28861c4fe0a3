/*
 * Reads every row of a prepared Room query into a list of UserEvent, one per cursor row and in
 * cursor order, using the root field of a RecyclerToolbarBinding as the database. Mode 0 reuses
 * the query across runs and releases it only in finalize, while any other mode releases it after
 * its single run. A row whose date column is NULL stops the read with IllegalStateException. The
 * cursor is closed in every case.
 */
package app.common;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.UserEvent;

public final class UserEventQueryCallable implements Callable<ArrayList<UserEvent>> {
    public final int mode;

    /**
     * Only its root field is used here, cast to RoomDatabase.
     */
    public final RecyclerToolbarBinding dao;

    public final RoomSQLiteQuery query;

    public UserEventQueryCallable(RecyclerToolbarBinding recyclerToolbarBinding, RoomSQLiteQuery roomSQLiteQuery, int mode) {
        this.mode = mode;
        this.dao = recyclerToolbarBinding;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final ArrayList<UserEvent> call() {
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

    private ArrayList<UserEvent> callInternal() {
        Cursor cursor = DBUtil.query((RoomDatabase)this.dao.root, this.query, false, null);
        try {
            // Column indices are looked up once before the loop, and a missing column throws
            // before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int allDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allDay");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            // getCount sizes the list to the number of result rows up front; an empty result
            // returns an empty list, not null.
            ArrayList<UserEvent> events = new ArrayList<UserEvent>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String title = cursor.getString(titleIndex);
                // Nullable columns are checked with isNull first, because the value getString or
                // getLong returns for NULL is left to the cursor implementation.
                String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                // The stored long is taken as milliseconds since the epoch; for example, 0 becomes
                // the start of the epoch.
                Long timestamp = cursor.isNull(dateIndex) ? null : cursor.getLong(dateIndex);
                Date date = timestamp != null ? new Date(timestamp.longValue()) : null;
                // A NULL date aborts the whole read rather than skipping the row, so no partial
                // list is returned.
                if (date == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                }
                // Any non-zero integer counts as true, for example 1 or 2, and only 0 is false.
                final boolean allDay = cursor.getInt(allDayIndex) != 0;
                // startTime and endTime stay boxed, so a NULL column passes through as null rather
                // than 0.
                final Long startTime = cursor.isNull(startTimeIndex) ? null : cursor.getLong(startTimeIndex);
                final Long endTime = cursor.isNull(endTimeIndex) ? null : cursor.getLong(endTimeIndex);
                events.add(new UserEvent(id, title, description, date, allDay, startTime, endTime, cursor.getInt(colorIndex)));
            }
            return events;
        } finally {
            cursor.close();
        }
    }

    private ArrayList<UserEvent> callInternalAndRelease() {
        final Cursor cursor = DBUtil.query((RoomDatabase)this.dao.root, this.query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int allDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allDay");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            ArrayList<UserEvent> events = new ArrayList<UserEvent>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String title = cursor.getString(titleIndex);
                String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                Long timestamp = cursor.isNull(dateIndex) ? null : cursor.getLong(dateIndex);
                Date date = timestamp != null ? new Date(timestamp.longValue()) : null;
                if (date == null) {
                    throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                }
                final boolean allDay = cursor.getInt(allDayIndex) != 0;
                final Long startTime = cursor.isNull(startTimeIndex) ? null : cursor.getLong(startTimeIndex);
                final Long endTime = cursor.isNull(endTimeIndex) ? null : cursor.getLong(endTimeIndex);
                events.add(new UserEvent(id, title, description, date, allDay, startTime, endTime, cursor.getInt(colorIndex)));
            }
            return events;
        }
        finally {
            cursor.close();
            // The query is released after the cursor closes, so a callable in this mode supports
            // exactly one call.
            this.query.release();
        }
    }
}
