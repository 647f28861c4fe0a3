package rs.fensano.timetable

import android.database.sqlite.SQLiteDatabase
import rs.fensano.timetable.db.TimetableDatabase
import java.io.File

/**
 * What the screen tests share beside AppLauncher's launch/settle/texts: every test starts with an
 * empty database, since the app keeps its database in a static across Robolectric's tests. Its file
 * goes too: the view models' factory is a static that keeps the first test's application, so the
 * app may open the database again in that test's folder.
 */
object TestApp {
    fun resetDatabase() {
        val field = TimetableDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as TimetableDatabase?)?.run {
            val file = openHelper.writableDatabase.path?.let(::File)
            close()
            file?.let(SQLiteDatabase::deleteDatabase)
        }
        field.set(null, null)
    }
}
