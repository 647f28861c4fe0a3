/*
 * Runs a prepared time_tables query and maps its rows to TimeTable objects. Types 0 and 1 return
 * every row as a list, and type 2 returns the first row or null. Types 0 and 1 find columns by
 * name, while type 2 reads fixed positions that rely on the column order in getTimetableLive. Type
 * 1 releases the statement after its first run, while types 0 and 2 release it only in finalize,
 * so those callables can run repeatedly, as the LiveData from getTimetableLive does on each table
 * change.
 */
package app.common;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.TimeTable;

/**
 * Runs time table queries; the type selects a list result or a single row.
 */
public final class TimeTableQueryCallable implements Callable {
    /**
     * Supplies the database that each run opens its cursor on.
     */
    public final TimeTableDao_Impl dao;

    /**
     * A pooled RoomSQLiteQuery whose arguments are already bound; this callable owns it and
     * releases it once it will not run again.
     */
    public final RoomSQLiteQuery query;

    /**
     * 0 returns a list and keeps the statement for reuse, 1 returns a list and releases the
     * statement after one run, and 2 returns a single row read by position and keeps the statement
     * for reuse.
     */
    public final int type;

    /**
     * The constructor only stores its arguments; nothing here binds parameters, so the query must
     * arrive fully bound.
     */
    public TimeTableQueryCallable(TimeTableDao_Impl dao, RoomSQLiteQuery query, int type) {
        this.type = type;
        this.dao = dao;
        this.query = query;
    }

    /**
     * call routes only types 0 and 1 here; both branches map rows the same way and differ only in
     * whether the statement is released afterwards.
     */
    public final ArrayList<TimeTable> queryTimeTables() {
        switch (this.type) {
            case 0: {
                // A fresh cursor is opened on every run, so repeated calls see the current table
                // contents.
                final Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the query lacks
                    // one of these columns, before any row is read.
                    final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int descriptionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    final int numberOfClassesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numberOfClasses");
                    final int classDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "classDuration");
                    final int shortBreakDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shortBreakDuration");
                    final int firstLongBreakDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstLongBreakDuration");
                    final int secondLongBreakDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondLongBreakDuration");
                    final int firstLongBreakPositionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstLongBreakPosition");
                    final int secondLongBreakPositionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondLongBreakPosition");
                    final int havePreClassColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "havePreClass");
                    final int activeShiftNumberColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activeShiftNumber");
                    final int timetableTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timetableType");
                    // The list is presized to the row count, so a query with no rows gives an
                    // empty list, not null.
                    final ArrayList<TimeTable> result = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so each iteration maps exactly one
                    // row and the loop ends after the last.
                    while (cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = cursor.getLong(idColumnIndex);
                        final String _tmpName;
                        // name and description are checked for NULL before reading, so a NULL
                        // column becomes a null field instead of being read as text.
                        if (cursor.isNull(nameColumnIndex)) {
                            _tmpName = null;
                        } else {
                            _tmpName = cursor.getString(nameColumnIndex);
                        }
                        final String _tmpDescription;
                        if (cursor.isNull(descriptionColumnIndex)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = cursor.getString(descriptionColumnIndex);
                        }
                        final int _tmpNumberOfClasses;
                        _tmpNumberOfClasses = cursor.getInt(numberOfClassesColumnIndex);
                        final int _tmpClassDuration;
                        _tmpClassDuration = cursor.getInt(classDurationColumnIndex);
                        final int _tmpShortBreakDuration;
                        _tmpShortBreakDuration = cursor.getInt(shortBreakDurationColumnIndex);
                        final int _tmpFirstLongBreakDuration;
                        _tmpFirstLongBreakDuration = cursor.getInt(firstLongBreakDurationColumnIndex);
                        final int _tmpSecondLongBreakDuration;
                        _tmpSecondLongBreakDuration = cursor.getInt(secondLongBreakDurationColumnIndex);
                        final int _tmpFirstLongBreakPosition;
                        _tmpFirstLongBreakPosition = cursor.getInt(firstLongBreakPositionColumnIndex);
                        final int _tmpSecondLongBreakPosition;
                        _tmpSecondLongBreakPosition = cursor.getInt(secondLongBreakPositionColumnIndex);
                        final boolean _tmpHavePreClass;
                        final int _tmp;
                        _tmp = cursor.getInt(havePreClassColumnIndex);
                        // Any non-zero stored value counts as true, so 1 and 2 both map to true
                        // and only 0 maps to false.
                        _tmpHavePreClass = _tmp != 0;
                        final int _tmpActiveShiftNumber;
                        _tmpActiveShiftNumber = cursor.getInt(activeShiftNumberColumnIndex);
                        final int _tmpTimetableType;
                        _tmpTimetableType = cursor.getInt(timetableTypeColumnIndex);
                        // Arguments follow the TimeTable constructor order, with both break
                        // durations placed before both positions.
                        final TimeTable _item = new TimeTable(_tmpId, _tmpName, _tmpDescription, _tmpNumberOfClasses, _tmpClassDuration, _tmpShortBreakDuration, _tmpFirstLongBreakDuration, _tmpSecondLongBreakDuration, _tmpFirstLongBreakPosition, _tmpSecondLongBreakPosition, _tmpHavePreClass, _tmpActiveShiftNumber, _tmpTimetableType);
                        result.add(_item);
                    }
                    return result;
                } finally {
                    // The statement is not released here, so a type 0 callable can run again; its
                    // release is left to finalize.
                    cursor.close();
                }
            }
            // Reached by type 1 through call, and by any other non-zero type if this method is
            // called directly.
            default: {
                final Cursor cursor;
                cursor = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    final int idColumnIndex;
                    idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int nameColumnIndex;
                    nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int descriptionColumnIndex;
                    descriptionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    final int numberOfClassesColumnIndex;
                    numberOfClassesColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numberOfClasses");
                    final int classDurationColumnIndex;
                    classDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "classDuration");
                    final int shortBreakDurationColumnIndex;
                    shortBreakDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shortBreakDuration");
                    final int firstLongBreakDurationColumnIndex;
                    firstLongBreakDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstLongBreakDuration");
                    final int secondLongBreakDurationColumnIndex;
                    secondLongBreakDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondLongBreakDuration");
                    final int firstLongBreakPositionColumnIndex;
                    firstLongBreakPositionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstLongBreakPosition");
                    final int secondLongBreakPositionColumnIndex;
                    secondLongBreakPositionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondLongBreakPosition");
                    final int havePreClassColumnIndex;
                    havePreClassColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "havePreClass");
                    final int activeShiftNumberColumnIndex;
                    activeShiftNumberColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activeShiftNumber");
                    final int timetableTypeColumnIndex;
                    timetableTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timetableType");
                    final ArrayList<TimeTable> result = new ArrayList(cursor.getCount());
                    // Rows are mapped exactly as in the type 0 branch, including the null checks
                    // on name and description and the non-zero test for havePreClass.
                    while (cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = cursor.getLong(idColumnIndex);
                        final String _tmpName;
                        if (cursor.isNull(nameColumnIndex)) {
                            _tmpName = null;
                        } else {
                            _tmpName = cursor.getString(nameColumnIndex);
                        }
                        final String _tmpDescription;
                        if (cursor.isNull(descriptionColumnIndex)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = cursor.getString(descriptionColumnIndex);
                        }
                        final int _tmpNumberOfClasses;
                        _tmpNumberOfClasses = cursor.getInt(numberOfClassesColumnIndex);
                        final int _tmpClassDuration;
                        _tmpClassDuration = cursor.getInt(classDurationColumnIndex);
                        final int _tmpShortBreakDuration;
                        _tmpShortBreakDuration = cursor.getInt(shortBreakDurationColumnIndex);
                        final int _tmpFirstLongBreakDuration;
                        _tmpFirstLongBreakDuration = cursor.getInt(firstLongBreakDurationColumnIndex);
                        final int _tmpSecondLongBreakDuration;
                        _tmpSecondLongBreakDuration = cursor.getInt(secondLongBreakDurationColumnIndex);
                        final int _tmpFirstLongBreakPosition;
                        _tmpFirstLongBreakPosition = cursor.getInt(firstLongBreakPositionColumnIndex);
                        final int _tmpSecondLongBreakPosition;
                        _tmpSecondLongBreakPosition = cursor.getInt(secondLongBreakPositionColumnIndex);
                        final boolean _tmpHavePreClass;
                        final int _tmp;
                        _tmp = cursor.getInt(havePreClassColumnIndex);
                        _tmpHavePreClass = _tmp != 0;
                        final int _tmpActiveShiftNumber;
                        _tmpActiveShiftNumber = cursor.getInt(activeShiftNumberColumnIndex);
                        final int _tmpTimetableType;
                        _tmpTimetableType = cursor.getInt(timetableTypeColumnIndex);
                        final TimeTable _item = new TimeTable(_tmpId, _tmpName, _tmpDescription, _tmpNumberOfClasses, _tmpClassDuration, _tmpShortBreakDuration, _tmpFirstLongBreakDuration, _tmpSecondLongBreakDuration, _tmpFirstLongBreakPosition, _tmpSecondLongBreakPosition, _tmpHavePreClass, _tmpActiveShiftNumber, _tmpTimetableType);
                        result.add(_item);
                    }
                    return result;
                } finally {
                    cursor.close();
                    // Releasing after the first run returns the statement to Room's pool, so a
                    // type 1 callable must not be called again; finalize skips the release for
                    // this type.
                    this.query.release();
                }
            }
        }
    }

    @Override
    public final Object call() {
        // Types other than 0 and 1 take the single-row path in the default branch.
        switch (this.type) {
            case 0:
            case 1:
                // Both list types share one mapping method, which switches on type again to decide
                // whether to release the statement.
                return this.queryTimeTables();

            default: {
                final RoomDatabase database;
                database = this.dao.database;
                final RoomSQLiteQuery query;
                query = this.query;
                final Cursor cursor;
                // The column indices below are fixed positions from the SELECT list in
                // getTimetableLive, so changing that list's order would assign values to the wrong
                // fields.
                cursor = DBUtil.query(database, query, false, null);
                try {
                    final TimeTable _result;
                    // moveToFirst returns false when no row has the requested id, and the callable
                    // then returns null; any rows after the first are ignored.
                    if (cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = cursor.getLong(0);
                        final String _tmpName;
                        if (cursor.isNull(1)) {
                            _tmpName = null;
                        } else {
                            _tmpName = cursor.getString(1);
                        }
                        final String _tmpDescription;
                        if (cursor.isNull(2)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = cursor.getString(2);
                        }
                        final int _tmpNumberOfClasses;
                        _tmpNumberOfClasses = cursor.getInt(3);
                        final int _tmpClassDuration;
                        _tmpClassDuration = cursor.getInt(4);
                        final int _tmpShortBreakDuration;
                        _tmpShortBreakDuration = cursor.getInt(5);
                        final int _tmpFirstLongBreakDuration;
                        _tmpFirstLongBreakDuration = cursor.getInt(6);
                        // Position 7 is firstLongBreakPosition and position 8 is
                        // secondLongBreakDuration, following the SELECT order rather than the
                        // constructor order.
                        final int _tmpFirstLongBreakPosition;
                        _tmpFirstLongBreakPosition = cursor.getInt(7);
                        final int _tmpSecondLongBreakDuration;
                        _tmpSecondLongBreakDuration = cursor.getInt(8);
                        final int _tmpSecondLongBreakPosition;
                        _tmpSecondLongBreakPosition = cursor.getInt(9);
                        final int _tmpActiveShiftNumber;
                        // activeShiftNumber is at position 10, before havePreClass at position 11,
                        // again following the SELECT list.
                        _tmpActiveShiftNumber = cursor.getInt(10);
                        final boolean _tmpHavePreClass;
                        final int _tmp;
                        _tmp = cursor.getInt(11);
                        _tmpHavePreClass = _tmp != 0;
                        final int _tmpTimetableType;
                        _tmpTimetableType = cursor.getInt(12);
                        // The locals are passed in constructor order, which reorders the break
                        // durations and positions read above.
                        _result = new TimeTable(_tmpId, _tmpName, _tmpDescription, _tmpNumberOfClasses, _tmpClassDuration, _tmpShortBreakDuration, _tmpFirstLongBreakDuration, _tmpSecondLongBreakDuration, _tmpFirstLongBreakPosition, _tmpSecondLongBreakPosition, _tmpHavePreClass, _tmpActiveShiftNumber, _tmpTimetableType);
                    } else {
                        // A null result lets the LiveData emit null when the timetable is missing
                        // or has been deleted.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement stays bound so the LiveData
                    // can run this callable again on the next invalidation.
                    cursor.close();
                }
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        switch (this.type) {
            case 0:
            case 2:
                // Release returns the statement to Room's shared pool, where another query may
                // reuse it.
                this.query.release();
                break;
            default:
                super.finalize();
                break;
        }
    }

}
