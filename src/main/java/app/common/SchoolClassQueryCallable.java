/*
 * Runs the dao's query against its database and maps each cursor row to one list element, choosing
 * by mode between a single string column and a whole SchoolClass. The cursor is closed in finally
 * whatever the mode. Who releases the query also depends on mode, so a LiveData that reruns the
 * callable can reuse its statement while a one-shot read hands it back at once.
 */
package app.common;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.SchoolClass;

/**
 * Modes 0 and 1 read the first column of each row as a string (the distinct titles or
 * subtitles); modes 3 and 4 read whole classes. Modes 0, 1 and 3 serve a LiveData and release the
 * query only in finalize; mode 4 runs once and releases it after the cursor closes.
 */
public final class SchoolClassQueryCallable implements Callable<List<?>> {
    public final SchoolClassDao dao;
    public final RoomSQLiteQuery query;
    public final int mode;

    public SchoolClassQueryCallable(SchoolClassDao dao, RoomSQLiteQuery query, int mode) {
        this.dao = dao;
        this.query = query;
        this.mode = mode;
    }

    @Override
    public final List<?> call() {
        final Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            if (this.mode == 0 || this.mode == 1) {
                // The list is sized from getCount, and a NULL value becomes a null entry rather
                // than being skipped.
                final List<String> texts = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    texts.add(cursor.isNull(0) ? null : cursor.getString(0));
                }
                return texts;
            }
            // Columns are found by name, so a query missing any of these columns throws before the
            // first row is read.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int schoolDayIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "schoolDayId");
            final int orderNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderNumber");
            final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int subtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            final int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            final int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            final int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            final int itemTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "itemType");
            final List<SchoolClass> classes = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes orderNumber, startTime and endTime first, then id,
                // schoolDayId, title, subtitle, color and itemType, which is not the table's
                // column order.
                classes.add(new SchoolClass(cursor.getInt(orderNumberIndex), cursor.getInt(startTimeIndex),
                        cursor.getInt(endTimeIndex), cursor.getLong(idIndex), cursor.getLong(schoolDayIdIndex),
                        cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex),
                        cursor.isNull(subtitleIndex) ? null : cursor.getString(subtitleIndex),
                        cursor.getInt(colorIndex), cursor.getInt(itemTypeIndex)));
            }
            return classes;
        } finally {
            cursor.close();
            // Releasing here in the live modes would hand back a statement the LiveData may run
            // again.
            if (this.mode == 4) {
                this.query.release();
            }
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        // Mode 4 has already released its query in call, so skipping it here avoids a second
        // release.
        if (this.mode != 4) {
            this.query.release();
        }
        super.finalize();
    }
}
