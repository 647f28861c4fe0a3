/*
 * Combines unrelated roles in one class, picked by type: a Room DAO for the school_days table, a
 * constant key string returned by toString, and view bindings for a layout holding a recycler or
 * for the row_header layout holding a title TextView. In the DAO role, rootView holds the database
 * and each query runs through CoroutinesRoom, so results reach a Kotlin suspend caller through the
 * Continuation. The view roles are built only by bind or inflate, which first check that the
 * required child view exists.
 */
package app.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import dao.SchoolDayDao;
import kotlin.coroutines.Continuation;
import rs.fensano.timetable.db.TimetableDatabase;
import rs.fensano.timetable.db.entities.SchoolDay;
import rs.fensano.timetable.R;

public final class RowHeaderBinding implements ViewBinding, SchoolDayDao {

    // selects the role of this instance: 0 database holder, 1 context key, 3 recycler binding, 4 row header binding
    public int type;

    /**
     * Holds a FrameLayout in the view roles, the RoomDatabase in role 0 and the key string in role
     * 1, so readers must cast according to type.
     */
    public final Object rootView;

    /**
     * Holds the found RecyclerView or TextView in the view roles, the school-day insertion adapter
     * in role 0 and null in role 1.
     */
    public final Object content;

    public RowHeaderBinding(FrameLayout rootView, Object content, int type) {
        this.type = type;
        this.rootView = rootView;
        this.content = content;
    }

    public RowHeaderBinding(RoomDatabase database) {
        this.type = 0;
        this.rootView = database;
        // In the database role, rootView is the RoomDatabase, not a view, and content is the
        // school days' insertion adapter.
        this.content = new TimeTableInsertionAdapter((TimetableDatabase) database, 3);
    }

    @Override
    public final Object fetchSchoolDay(long timetableId, int dayOfWeek, Continuation<? super SchoolDay> continuation) {
        // The acquired statement is released by readDays once its cursor is read, so the callable
        // built below can run only once per call.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM school_days WHERE timeTableId=? AND dayOfWeek=?", 2);
        sql.bindLong(1, timetableId);
        sql.bindLong(2, dayOfWeek);
        // The false argument runs the read outside a transaction. With no row for that timetable
        // and day the result is null, and with several rows only the first is returned.
        return CoroutinesRoom.execute((RoomDatabase) rootView, false, DBUtil.createCancellationSignal(), () -> {
            final List<SchoolDay> days = readDays(sql);
            return days.isEmpty() ? null : days.get(0);
        }, continuation);
    }

    @Override
    public final Object getAll(long timetableId, Continuation<? super List<SchoolDay>> continuation) {
        // Rows come back sorted by dayOfWeek, so days stored as 3, 1, 2 are returned as 1, 2, 3.
        // An unknown timetableId gives an empty list.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM school_days WHERE timeTableId=? ORDER BY dayOfWeek", 1);
        sql.bindLong(1, timetableId);
        return CoroutinesRoom.execute((RoomDatabase) rootView, false, DBUtil.createCancellationSignal(), () -> readDays(sql), continuation);
    }

    @Override
    public final Object insertAll(List<SchoolDay> days, Continuation<? super List<Long>> continuation) {
        // The true argument makes Room run the insert callable inside a transaction.
        return CoroutinesRoom.execute((RoomDatabase) rootView, true, new InsertCallable(2, this, days), (Continuation) continuation);
    }

    /** Reads every row of a school_days query and releases the query. */
    private List<SchoolDay> readDays(RoomSQLiteQuery sql) {
        final Cursor cursor = DBUtil.query((RoomDatabase) rootView, sql, false, null);
        try {
            // Columns are found by name, so the query may select them in any order; a missing
            // column throws IllegalArgumentException before any row is read.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int timeTableIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeTableId");
            final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int dayOfWeekIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dayOfWeek");
            final List<SchoolDay> days = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                days.add(new SchoolDay(cursor.getLong(idIndex), cursor.getLong(timeTableIdIndex), cursor.getString(nameIndex), cursor.getInt(dayOfWeekIndex)));
            }
            return days;
        } finally {
            // Closing and releasing in finally returns the pooled RoomSQLiteQuery even when
            // reading a row throws.
            cursor.close();
            sql.release();
        }
    }

    public RowHeaderBinding(int unused) {
        this();
    }

    public RowHeaderBinding() {
        this.type = 1;
        this.rootView = "opencensus-trace-span-key";
        this.content = null;
    }

    public static RowHeaderBinding bind(View rootView) {
        int id;
        // The labelled block lets the null check break out with the missing id set, so a single
        // throw path builds the message from the resource name.
        missingId: {
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
            if (recycler == null) {
                id = R.id.recycler;
                break missingId;
            }

            return new RowHeaderBinding((FrameLayout) rootView, recycler, 3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RowHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing false means parent only supplies layout parameters; the three-argument overload
        // attaches the row itself.
        View root = inflater.inflate(R.layout.row_header, parent, false);
        TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tvTitle);
        if (tvTitle == null) {
            String missingId = root.getResources().getResourceName(R.id.tvTitle);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new RowHeaderBinding((FrameLayout) root, tvTitle, 4);
    }

    /** As the two-argument inflate, then adds the row to parent when attachToParent is set. */
    public static RowHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        RowHeaderBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    @Override
    public final View getRoot() {
        // Every type returns rootView cast to FrameLayout, so this is valid only in the view
        // roles; in roles 0 and 1 rootView holds a non-view object and the cast throws.
        switch (type) {
            case 2:
                return getRootView();
            case 3:
                return getRootView();
        }
        return getRootView();
    }

    public final FrameLayout getRootView() {
        switch (type) {
            case 2:
                return (FrameLayout) rootView;
            case 3:
                return (FrameLayout) rootView;
        }
        return (FrameLayout) rootView;
    }

    @Override
    public final String toString() {
        // Only role 1 replaces the text, returning its key string; every other role uses Object's
        // default.
        switch (type) {
            case 1:
                return (String) rootView;
        }
        return super.toString();
    }
}
