package app.repository

/**
 * Hands one DAO to the view models' actions, under the names they read it by.
 */
class SchoolDayRepository<T>(val dao: T) {
    val timetableSync: T get() = dao

    val timingDao: T get() = dao
}
