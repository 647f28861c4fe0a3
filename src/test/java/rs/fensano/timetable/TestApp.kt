package rs.fensano.timetable

import rs.fensano.timetable.db.TimetableDatabase

/**
 * What the screen tests share beside AppLauncher's launch/settle/texts: every test starts with an
 * empty database, since the app keeps its database in a static across Robolectric's tests.
 */
object TestApp {
    fun resetDatabase() {
        val field = TimetableDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as TimetableDatabase?)?.close()
        field.set(null, null)
    }
}
