package app.common;

import android.view.View;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.viewbinding.ViewBinding;

import java.util.Date;
import java.util.List;

import dao.EventDao;
import kotlin.coroutines.Continuation;
import rs.fensano.timetable.db.entities.UserEvent;

/**
 * One class in several roles, chosen by variant. In the database role (variant 0) it is the
 * events DAO: root holds the RoomDatabase, first the insert-or-replace adapter and seen the delete
 * adapter. In the view roles root is the layout's root view and first, second and seen its views.
 */
public final class RecyclerToolbarBinding implements ViewBinding, EventDao {
    public final Object root;
    public final Object first;
    public final Object second;
    public final Object seen;
    public final int variant;

    public RecyclerToolbarBinding(Object root, Object first, Object second, Object seen, int variant) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.seen = seen;
        this.variant = variant;
    }

    public RecyclerToolbarBinding(RoomDatabase database) {
        this(database, new EntityInsertionAdapter<UserEvent>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `events` (`id`,`title`,`description`,`date`,`allDay`,`startTime`,`endTime`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, UserEvent event) {
                statement.bindLong(1, event.getId());
                statement.bindString(2, event.getTitle());
                if (event.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, event.getDescription());
                }
                statement.bindLong(4, event.getDate().getTime());
                statement.bindLong(5, event.getAllDay() ? 1L : 0L);
                if (event.getStartTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, event.getStartTime());
                }
                if (event.getEndTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, event.getEndTime());
                }
                statement.bindLong(8, event.getColor());
            }
        }, null, new EntityDeletionOrUpdateAdapter<UserEvent>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `events` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, UserEvent event) {
                statement.bindLong(1, event.getId());
            }
        }, 0);
    }

    public final RoomDatabase getDb() {
        return (RoomDatabase) root;
    }

    @Override
    public final Object getEventsSince(Date date, Continuation<? super List<UserEvent>> continuation) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE date >= ? ORDER BY date, startTime", 1);
        if (date == null) {
            sql.bindNull(1);
        } else {
            sql.bindLong(1, date.getTime());
        }
        // Mode 1 releases the query after its one run.
        return CoroutinesRoom.execute(getDb(), false, DBUtil.createCancellationSignal(), new UserEventQueryCallable(this, sql, 1), continuation);
    }

    @Override
    public final Object insertAll(List<UserEvent> events, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(getDb(), true, new InsertCallable(3, this, events), (Continuation) continuation);
    }

    @Override
    public final View getRoot() {
        return (View) root;
    }
}
