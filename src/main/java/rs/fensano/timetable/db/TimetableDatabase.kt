/*
 * Declares the Room database with one abstract getter per DAO and hands out one shared instance
 * per process through getInstance.
 */
package rs.fensano.timetable.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.common.ActiveTimetableHolder
import app.common.RecyclerToolbarBinding
import app.common.SchoolClassDao
import app.common.TimeTableDao
import app.common.TimingDao
import dao.SchoolDayDao

/**
 * The app's Room database (six tables, version 3). TimetableDatabase_Impl and
 * TimetableSchemaDelegate hold its schema and build its DAOs.
 */
abstract class TimetableDatabase : RoomDatabase() {
    abstract fun schoolClassDao(): SchoolClassDao

    abstract fun schoolDayDao(): SchoolDayDao

    abstract fun timeTableDao(): TimeTableDao

    abstract fun activeTimetableDao(): ActiveTimetableHolder

    abstract fun eventDao(): RecyclerToolbarBinding

    abstract fun timingDao(): TimingDao

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: TimetableDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): TimetableDatabase = instance ?: synchronized(this) {
            // The builder is given the application context, so the shared instance never keeps the
            // caller's Context, such as an activity, alive.
            instance ?: Room.databaseBuilder(context.applicationContext, TimetableDatabase::class.java, "timetable_database")
                .build().also { instance = it }
        }
    }
}
