/*
 * Performs one UserEvent write in its own transaction, taking the RoomDatabase from the binding's
 * root field and the adapters from its first and third fields. The transaction is marked
 * successful only after the adapter returns, so a throwing write is rolled back by endTransaction.
 */
package app.common;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.UserEvent;

/**
 * Mode 0 inserts the event and returns its row id. Any other mode deletes it through dao.third's
 * handle and returns the affected-row count.
 */
public final class UserEventWriteCallable implements Callable<Object> {
    public final int mode;

    public final RecyclerToolbarBinding dao;

    public final UserEvent event;

    public UserEventWriteCallable(RecyclerToolbarBinding recyclerToolbarBinding, UserEvent userEvent, int mode) {
        this.mode = mode;
        this.dao = recyclerToolbarBinding;
        this.event = userEvent;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0: {
                return insertInternal();
            }
        }
        return deleteInternal();
    }

    private Long insertInternal() {
        Long id = null;
        RoomDatabase roomDatabase = (RoomDatabase) this.dao.root;
        roomDatabase.beginTransaction();
        try {
            // first must hold an EntityInsertionAdapter that accepts a UserEvent, or this cast or
            // the insert throws; the result is the new row id.
            id = ((EntityInsertionAdapter) this.dao.first).insertAndReturnId(this.event);
            ((RoomDatabase) this.dao.root).setTransactionSuccessful();
            return id;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    private Integer deleteInternal() {
        RoomDatabase roomDatabase = (RoomDatabase) this.dao.root;
        roomDatabase.beginTransaction();
        try {
            // handle returns the number of affected rows; for example, it gives 0 when no stored
            // row matches the event.
            int count = ((EntityDeletionOrUpdateAdapter) this.dao.third).handle(this.event);
            ((RoomDatabase) this.dao.root).setTransactionSuccessful();
            return count;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
