package app.common;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Type 0 copies a timing's start and end into the classes of that order number in one
 * timetable's days; type 1 deletes the timings of one shift of a timetable.
 */
public final class SchoolClassTimeUpdateStatement extends SharedSQLiteStatement {
    public final Object owner;
    public final int type;

    public SchoolClassTimeUpdateStatement(Object owner, RoomDatabase database, int type) {
        super(database);
        this.owner = owner;
        this.type = type;
    }

    @Override
    protected final String createQuery() {
        switch (this.type) {
            case 0:
                return "UPDATE school_classes SET startTime=?, endTime=? WHERE orderNumber=? AND schoolDayId IN (SELECT id FROM school_days WHERE timeTableId=?)";
            default:
                return "DELETE FROM timings WHERE timetableId=? AND shiftNumber=?";
        }
    }
}
