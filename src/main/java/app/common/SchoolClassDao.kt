/*
 * Reads and writes school_classes rows through Room. fetchSchoolClasses runs a one-shot select
 * through SchoolClassQueryCallable mode 4, which hands the query back after its cursor closes, and
 * insertAll passes the list to InsertCallable in a transaction. The adapters and the shared update
 * statement are public fields, so code outside the class, such as SchoolClassTransactionCallable
 * and replaceTimetable, reaches them through the dao. replaceTimetable acquires the shared
 * statement, binds it once per timing, sums the rows each update changes and releases it in
 * finally so the next caller can acquire it.
 */
package app.common

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing

/**
 * Room data access for the school_classes table.
 */
class SchoolClassDao(database: TimetableDatabase) {
    @JvmField
    val database: RoomDatabase = database

    val db: RoomDatabase get() = database

    /** Inserts or replaces a class; an id of 0 gets a new one. */
    @JvmField
    val insertAdapter = object : EntityInsertionAdapter<SchoolClass>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `school_classes` (`id`,`schoolDayId`,`orderNumber`,`title`,`subtitle`,`startTime`,`endTime`,`color`,`itemType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SchoolClass) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.schoolDayId)
            statement.bindLong(3, entity.orderNumber.toLong())
            // Title and subtitle are nullable, so each binds NULL when absent; every other column
            // is bound as a long.
            entity.title?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
            entity.subtitle?.let { statement.bindString(5, it) } ?: statement.bindNull(5)
            statement.bindLong(6, entity.startTime.toLong())
            statement.bindLong(7, entity.endTime.toLong())
            statement.bindLong(8, entity.color.toLong())
            statement.bindLong(9, entity.itemType.toLong())
        }
    }

    @JvmField
    val deleteAdapter = object : EntityDeletionOrUpdateAdapter<SchoolClass>(database) {
        override fun createQuery() = "DELETE FROM `school_classes` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: SchoolClass) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * Type 0 selects the UPDATE that sets start and end times by order number within one
     * timetable's days.
     */
    @JvmField
    val updateTimesStatement = SchoolClassTimeUpdateStatement(this, database, 0)

    /** The classes of one day, in order. */
    suspend fun fetchSchoolClasses(dayId: Long): List<SchoolClass> {
        // One argument slot for the single dayId placeholder.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM school_classes WHERE schoolDayId=? ORDER BY orderNumber", 1)
        query.bindLong(1, dayId)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), SchoolClassQueryCallable(this, query, 4)) as List<SchoolClass>
    }

    /**
     * Same result as fetchSchoolClasses, under a second name.
     */
    suspend fun listForDay(dayId: Long): List<SchoolClass> = fetchSchoolClasses(dayId)

    @Suppress("UNCHECKED_CAST")
    suspend fun insertAll(classes: List<SchoolClass>): List<Long> =
        CoroutinesRoom.execute(database, true, InsertCallable(1, this, classes)) as List<Long>
}

/**
 * The body of the school-classes DAO's replaceTimetable: each class of the timetable takes the
 * start and end of the timing with its order number. Returns the number of classes changed.
 */
object SchoolClassDaoDefaults {
    @JvmStatic
    suspend fun replaceTimetable(dao: SchoolClassDao, timings: List<Timing>, timetable: TimeTable): Int =
        CoroutinesRoom.execute(dao.database, true) {
            // The placeholders are start, end, orderNumber and timetable id, in that order. For
            // example, a timing with order 2 from 480 to 525 in timetable 7 gives every class with
            // orderNumber 2 in that timetable's days those times.
            val statement = dao.updateTimesStatement.acquire()
            try {
                // Each executeUpdateDelete count is added up, so an empty timings list runs no
                // update and returns 0.
                timings.sumOf { timing ->
                    statement.bindLong(1, timing.startTime.toLong())
                    statement.bindLong(2, timing.endTime.toLong())
                    statement.bindLong(3, timing.orderNumber.toLong())
                    statement.bindLong(4, timetable.id)
                    statement.executeUpdateDelete()
                }
            } finally {
                dao.updateTimesStatement.release(statement)
            }
        }
}
