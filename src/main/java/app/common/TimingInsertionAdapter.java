/*
 * Binds a Timing's five fields to a Room insert statement for the timings table. Mode 0 uses
 * INSERT OR REPLACE and any other mode INSERT OR ABORT, while both modes bind the same way.
 */
package app.common;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import rs.fensano.timetable.db.TimetableDatabase;
import rs.fensano.timetable.db.entities.Timing;

public final class TimingInsertionAdapter extends EntityInsertionAdapter<Timing> {
    public final int mode;

    public TimingInsertionAdapter(TimetableDatabase database, int mode) {
        super(database);
        this.mode = mode;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // With OR ABORT a conflicting row makes the insert throw and the enclosing transaction
        // roll back; with OR REPLACE the old row is removed and the new one written.
        return this.mode != 0 ? "INSERT OR ABORT INTO `timings` (`timetableId`,`shiftNumber`,`orderNumber`,`startTime`,`endTime`) VALUES (?,?,?,?,?)" : "INSERT OR REPLACE INTO `timings` (`timetableId`,`shiftNumber`,`orderNumber`,`startTime`,`endTime`) VALUES (?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Timing timing) {
        switch (this.mode) {
            case 0: {
                this.bindTiming(supportSQLiteStatement, timing);
                return;
            }
            default: {
                this.bindTiming(supportSQLiteStatement, timing);
                return;
            }
        }
    }

    public final void bindTiming(SupportSQLiteStatement supportSQLiteStatement, Timing timing) {
        // Indices 1 to 5 must match the column order in createQuery; changing one without the
        // other writes values into the wrong columns.
        supportSQLiteStatement.bindLong(1, timing.timetableId);
        supportSQLiteStatement.bindLong(2, timing.shiftNumber);
        supportSQLiteStatement.bindLong(3, timing.orderNumber);
        supportSQLiteStatement.bindLong(4, timing.startTime);
        supportSQLiteStatement.bindLong(5, timing.endTime);
    }
}
