package app.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.viewbinding.ViewBinding;

import java.io.IOException;

/**
 * The mode decides what the fields hold. Mode 0 holds a RoomDatabase and an insertion adapter.
 * parse builds mode 1. getRoot casts database to a view.
 */
public final class ActiveTimetableHolder implements ViewBinding {
    public final int mode;
    public final Object database;
    public final Object liveData;

    public ActiveTimetableHolder(int mode, Object database, Object liveData) {
        this.mode = mode;
        this.database = database;
        this.liveData = liveData;
    }

    /**
     * No parts gives an empty node array. An IOException becomes an AssertionError, so inputs are
     * expected never to fail.
     */
    public static ActiveTimetableHolder parse(String ... listParts) {
        try {
            h0.c[] nodes = new h0.c[listParts.length];
            h0.a_2 reader = new h0.a_2();
            for (int k = 0; k < listParts.length; ++k) {
                m.q_2.l(reader, listParts[k]);
                reader.c();
                nodes[k] = reader.e();
            }
            // The array is cloned, so later writes to the caller's array do not reach this holder.
            return new ActiveTimetableHolder(1, listParts.clone(), h0.d_2.a(nodes));
        }
        catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public ActiveTimetableHolder(RoomDatabase database) {
        super();
        this.mode = 0;
        this.database = database;
        // The adapter receives this holder in mode 0.
        this.liveData = new ActiveTimetableInsertionAdapter(this, database, 0);
    }

    public final LiveData observeActiveTimetable() {
        // LIMIT 1 matches the callable reading only the first row. Mode 0 keeps the query alive
        // across reruns.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM active_timetable LIMIT 1", 0);
        // The LiveData reruns the query whenever the active_timetable table is invalidated.
        return ((RoomDatabase) this.database).getInvalidationTracker()
                .createLiveData(new String[]{"active_timetable"}, false, new ActiveTimetableQueryCallable(this, sql, 0));
    }

    @Override
    public final View getRoot() {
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
