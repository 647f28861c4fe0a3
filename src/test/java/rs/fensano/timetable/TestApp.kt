package rs.fensano.timetable

import androidx.lifecycle.ViewModelProvider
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
        // AndroidViewModelFactory keeps the first Application it saw in a static, and view models
        // built by it would open that earlier test's database file.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }
}
