package app.common;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import rs.fensano.timetable.db.entities.Timing;

/**
 * Updates a timing's start and end, matched by its key (timetable, shift, order). The dao and
 * mode only name the owner, as for the other adapters.
 */
public final class TimingDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter<Timing> {
    public final TimingDao dao;
    public final int mode;

    public TimingDeletionOrUpdateAdapter(TimingDao dao, RoomDatabase database, int mode) {
        super(database);
        this.dao = dao;
        this.mode = mode;
    }

    @Override
    protected final String createQuery() {
        return "UPDATE OR ABORT `timings` SET `startTime` = ?,`endTime` = ? WHERE `timetableId` = ? AND `shiftNumber` = ? AND `orderNumber` = ?";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Timing timing) {
        statement.bindLong(1, timing.startTime);
        statement.bindLong(2, timing.endTime);
        statement.bindLong(3, timing.timetableId);
        statement.bindLong(4, timing.shiftNumber);
        statement.bindLong(5, timing.orderNumber);
    }
}
