/*
 * Runs Room inserts inside a transaction for several owner types, chosen by mode. Mode 0 inserts
 * one ActiveTimetable through an ActiveTimetableHolder and returns its row id. Mode 1 inserts a
 * list through SchoolClassDao, mode 2 through a RowHeaderBinding, and any other mode through a
 * RecyclerToolbarBinding. Each owner supplies a RoomDatabase and an EntityInsertionAdapter from
 * its own fields. Each path marks the transaction successful only after the insert returns, so a
 * throwing insert leaves nothing written.
 */
package app.common;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.ActiveTimetable;

/**
 * Runs an insert inside a transaction; {@code mode} selects which owner holds the database and adapter.
 */
public final class InsertCallable implements Callable<Object> {
    public final int mode;
    public final Object owner;
    public final Object argument;

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                return InsertCallable.callInternal((ActiveTimetableHolder) owner, (ActiveTimetable) argument);
            }
            default: {
                return this.runInsertAndReturnIds();
            }
        }
    }

    public InsertCallable(int mode, Object owner, Object argument) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * call reaches this only for modes other than 0; calling it directly with mode 0 falls into
     * the default branch and casts the owner to RecyclerToolbarBinding.
     */
    public final List<Long> runInsertAndReturnIds() {
        switch (this.mode) {
            case 1: {
                SchoolClassDao schoolClassDao = (SchoolClassDao) this.owner;
                RoomDatabase roomDatabase = schoolClassDao.database;
                roomDatabase.beginTransaction();
                try {
                    // Returns one row id per list element, in list order; an empty list gives an
                    // empty list.
                    List<Long> list = schoolClassDao.insertAdapter.insertAndReturnIdsList((List) this.argument);
                    schoolClassDao.database.setTransactionSuccessful();
                    return list;
                }
                finally {
                    roomDatabase.endTransaction();
                }
            }
            case 2: {
                RowHeaderBinding rowHeaderBinding = (RowHeaderBinding) this.owner;
                // For a RowHeaderBinding, rootView holds the RoomDatabase and content holds the
                // insertion adapter.
                Object root = rowHeaderBinding.rootView;
                ((RoomDatabase) root).beginTransaction();
                try {
                    List<Long> list = ((EntityInsertionAdapter) rowHeaderBinding.content).insertAndReturnIdsList((List) this.argument);
                    ((RoomDatabase) rowHeaderBinding.rootView).setTransactionSuccessful();
                    return list;
                }
                finally {
                    ((RoomDatabase) root).endTransaction();
                }
            }
            default: {
                // For a RecyclerToolbarBinding, root holds the RoomDatabase and first holds the
                // insertion adapter; any mode other than 0, 1 or 2 lands here.
                RecyclerToolbarBinding recyclerToolbarBinding = (RecyclerToolbarBinding) this.owner;
                ((RoomDatabase) recyclerToolbarBinding.root).beginTransaction();
                try {
                    List<Long> list = ((EntityInsertionAdapter) recyclerToolbarBinding.first).insertAndReturnIdsList((List) this.argument);
                    ((RoomDatabase) recyclerToolbarBinding.root).setTransactionSuccessful();
                    return list;
                }
                finally {
                    ((RoomDatabase) recyclerToolbarBinding.root).endTransaction();
                }
            }
        }
    }

    /**
     * The database comes from holder.database and the insertion adapter from holder.content. A
     * failed insert is rolled back.
     */
    private static Long callInternal(ActiveTimetableHolder holder, ActiveTimetable activeTimetable) {
        ((RoomDatabase) holder.database).beginTransaction();
        try {
            Long id = ((EntityInsertionAdapter) holder.content).insertAndReturnId(activeTimetable);
            ((RoomDatabase) holder.database).setTransactionSuccessful();
            return id;
        }
        finally {
            ((RoomDatabase) holder.database).endTransaction();
        }
    }
}
