package app.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.Date;
import java.util.List;

import app.binding.MainLayoutBinding;
import app.layout.BreakRowBinding;
import dao.EventDao;
import kotlin.coroutines.Continuation;
import rs.fensano.timetable.R;
import rs.fensano.timetable.db.entities.UserEvent;

/**
 * One class in several roles, chosen by variant. In the database role (variant 0) it is the
 * events DAO: root holds the RoomDatabase, first the insert-or-replace adapter and third the delete
 * adapter. In the view roles root is the layout's root view and first, second and third its views
 * (variant 1: recycler_toolbar through inflate; 3 rate dialog; 4 school classes; 5 setup working
 * days; 6 timetables; 7 work days). root is package-private so that Kotlin's binding.root is the
 * View of getRoot; the DAO's callables in this package read the database from it.
 */
public final class RecyclerToolbarBinding implements ViewBinding, EventDao {
    final Object root;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int variant;

    public RecyclerToolbarBinding(Object root, Object first, Object second, Object third, int variant) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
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

    /**
     * Inflates recycler_toolbar: first is its buttons bar (MainLayoutBinding variant 5, Cancel as
     * firstChild, Save as secondChild), second the list and third the toolbar.
     */
    public static RecyclerToolbarBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.recycler_toolbar, null, false);
        int id = R.id.included;
        LinearLayout included = ViewBindings.findChildViewById(view, id);
        if (included != null) {
            id = R.id.btnCancel;
            MaterialButton btnCancel = ViewBindings.findChildViewById(included, id);
            if (btnCancel != null) {
                id = R.id.btnSave;
                MaterialButton btnSave = ViewBindings.findChildViewById(included, id);
                if (btnSave != null) {
                    id = R.id.recycler;
                    RecyclerView recycler = ViewBindings.findChildViewById(view, id);
                    if (recycler != null) {
                        id = R.id.toolbar;
                        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
                        if (toolbar != null) {
                            MainLayoutBinding buttons = new MainLayoutBinding(included, btnCancel, btnSave, null, null, 5);
                            return new RecyclerToolbarBinding(view, buttons, recycler, toolbar, 1);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The names the screens use for the same slots

    public final Object getFirstChild() {
        return first;
    }

    public final View getRootLayout() {
        return (View) root;
    }

    public final LinearLayout getLinearRoot() {
        return (LinearLayout) root;
    }

    /** The no-content block of the school classes page (variant 4). */
    public final BreakRowBinding getEmptyView() {
        return (BreakRowBinding) third;
    }
}
