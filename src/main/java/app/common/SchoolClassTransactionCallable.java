package app.common;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import rs.fensano.timetable.db.entities.SchoolClass;

/**
 * Mode 0 saves a class (insert or replace) and returns its row id; mode 1 deletes it and returns
 * the number of rows deleted. Each runs in its own transaction.
 */
public final class SchoolClassTransactionCallable implements Callable<Object> {
    public final SchoolClassDao dao;
    public final SchoolClass schoolClass;
    public final int mode;

    public SchoolClassTransactionCallable(SchoolClassDao dao, SchoolClass schoolClass, int mode) {
        this.dao = dao;
        this.schoolClass = schoolClass;
        this.mode = mode;
    }

    @Override
    public final Object call() {
        final RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            final Object result = this.mode == 0
                    ? (Object) this.dao.insertAdapter.insertAndReturnId(this.schoolClass)
                    : (Object) this.dao.deleteAdapter.handle(this.schoolClass);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
