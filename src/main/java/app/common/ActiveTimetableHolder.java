/*
 * Acts either as a Room DAO for the active_timetable row or as a view binding, depending on mode.
 * In the DAO role, reads go through ActiveTimetableQueryCallable: as a LiveData that re-queries
 * whenever the table changes, or as a one-shot coroutine call. Writes go through InsertCallable,
 * which takes the database and insertion adapter back out of this holder's fields. In the view
 * role, getRoot and getTitle cast the same fields to views, so an instance works only in the role
 * its mode was built for.
 */
package app.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.viewbinding.ViewBinding;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;

import dao.ActiveTimetableDao;
import kotlin.coroutines.Continuation;
import rs.fensano.timetable.db.TimetableDatabase;
import rs.fensano.timetable.db.entities.ActiveTimetable;

/**
 * The mode decides what the fields hold. Mode 0 holds a RoomDatabase and an insertion adapter.
 * getRoot casts database to a view.
 */
public final class ActiveTimetableHolder implements ViewBinding, ActiveTimetableDao {
    public final int mode;
    public final Object database;
    public final Object content;

    public ActiveTimetableHolder(int mode, Object database, Object content) {
        this.mode = mode;
        this.database = database;
        this.content = content;
    }

    /**
     * The argument must be a TimetableDatabase, or the cast made to build the adapter throws
     * ClassCastException.
     */
    public ActiveTimetableHolder(RoomDatabase database) {
        super();
        this.mode = 0;
        this.database = database;
        // In mode 0 content holds the active_timetable insertion adapter.
        this.content = new TimeTableInsertionAdapter((TimetableDatabase) database, 2);
    }

    public final LiveData observeActiveTimetable() {
        // The query reads at most one row, and an empty table makes the callable yield null.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM active_timetable LIMIT 1", 0);
        // Each invalidation of active_timetable re-runs the same callable, so mode 0 keeps the
        // query alive between runs.
        return ((RoomDatabase) this.database).getInvalidationTracker()
                .createLiveData(new String[]{"active_timetable"}, false, new ActiveTimetableQueryCallable(this, sql, 0));
    }

    @Override
    public final Object activeTimetable(Continuation<? super ActiveTimetable> continuation) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM active_timetable LIMIT 1", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // Mode 1 releases the query after its one run.
        return CoroutinesRoom.execute((RoomDatabase) this.database, false, cancellationSignal, new ActiveTimetableQueryCallable(this, sql, 1), continuation);
    }

    @Override
    public final Object insertAll(ActiveTimetable activeTimetable, Continuation<? super Long> continuation) {
        // Passing true makes Room run the callable in a transaction context; the result is the new
        // row id as a Long.
        return CoroutinesRoom.execute((RoomDatabase) this.database, true, new InsertCallable(0, this, activeTimetable), (Continuation) continuation);
    }

    /** In the header-row role (mode 5) the title view is kept in content. */
    public final TextView getTitle() {
        return (TextView) this.content;
    }

    @Override
    public final View getRoot() {
        // Modes 3 and default both give a LinearLayout and only mode 4 a FrameLayout; in mode 0
        // database holds a RoomDatabase and this cast throws ClassCastException.
        switch (this.mode) {
            case 3: {
                return (LinearLayout)this.database;
            }
            case 4: {
                return (FrameLayout)this.database;
            }
            default: {
                return (LinearLayout)this.database;
            }
        }
    }
}
