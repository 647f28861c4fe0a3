/*
 * Loads today's classes: it reads the active timetable, maps today to a Monday-first weekday
 * number, finds that timetable's school day and fetches its classes.
 */
package app.repository

import dao.ActiveTimetableDao
import app.common.SchoolClassDao
import dao.SchoolDayDao
import app.common.logError
import java.util.Calendar
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.SchoolClass

class TimetableRepository(
    database: TimetableDatabase
) {
    val schoolClassDao: SchoolClassDao = database.schoolClassDao()
    private val schoolDayDao: SchoolDayDao = database.schoolDayDao()
    private val activeTimetableDao: ActiveTimetableDao = database.activeTimetableDao()

    suspend fun loadTodayClasses(): List<SchoolClass>? {
        return try {
            // If there is no active timetable, the result is an empty list, not null.
            val activeTimetable = activeTimetableDao.activeTimetable() ?: return emptyList()
            // Calendar counts Sunday as 1; map to Monday = 1 ... Sunday = 7
            val dayOfTheWeek = Calendar.getInstance()[Calendar.DAY_OF_WEEK].minus(1).let {
                // For example, Sunday gives 1 − 1 = 0, which becomes 7, and Monday gives 2 − 1 =
                // 1.
                if (it == 0)
                    7
                else it
            }
            val schoolDay = schoolDayDao.fetchSchoolDay(
                timetableId = activeTimetable.activeTimetableId,
                dayOfWeek = dayOfTheWeek
            ) ?: return null
            schoolClassDao.fetchSchoolClasses(schoolDay.id)
        } catch (e: Exception) {
            logError(e.message ?: e.toString())
            emptyList()
        }
    }
}
