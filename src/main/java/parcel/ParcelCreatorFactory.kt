/*
 * Rebuilds the app's database entities and settings objects from a Parcel and allocates typed
 * arrays for them, using a single Parcelable.Creator whose index picks the type in both methods.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import app.settings.Language
import app.settings.Shift
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.db.entities.UserEvent
import java.util.Date

/**
 * The Parcelable creator that the app's parcelable types share; the index selects the type (1
 * SchoolClass, 2 SchoolDay, 3 TimeTable, 4 Timing, 5 UserEvent, 6 Language, 7 Shift). Each branch
 * reads the fields in the order that the type's writeToParcel writes them.
 */
class ParcelCreatorFactory(private val index: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = parcel.run {
        // Index 7, like any index outside 1 to 6, falls to the Shift branch.
        when (index) {
            1 -> SchoolClass(readInt(), readInt(), readInt(), readLong(), readLong(), readString(), readString(), readInt(), readInt())
            2 -> SchoolDay(readLong(), readLong(), readString() ?: "", readInt())
            // A Boolean is stored as an int; only 1 reads as true, and any other value reads as
            // false.
            3 -> TimeTable(readLong(), readString(), readString(), readInt(), readInt(), readInt(), readInt(), readInt(), readInt(),
                readInt(), readInt() == 1, readInt(), readInt())
            4 -> {
                val timetableId = readLong()
                // The Timing constructor takes the shift and order before the timetable id, but
                // the parcel holds the id first, so it is read into a local beforehand; arguments
                // are evaluated left to right, so reading it inline would take the wrong values.
                Timing(readInt(), readInt(), timetableId, readInt(), readInt())
            }
            // Each nullable Long is preceded by a flag int: 1 means a Long follows, and any other
            // value gives null with no Long read.
            5 -> UserEvent(readLong(), readString() ?: "", readString(), readSerializable() as Date, readInt() == 1,
                if (readInt() == 1) readLong() else null, if (readInt() == 1) readLong() else null, readInt())
            6 -> Language(readInt(), readString() ?: "", readString() ?: "", readInt() == 1)
            else -> Shift(readInt(), readInt(), readString() ?: "")
        }
    }

    /**
     * Kotlin arrays are invariant, so the typed array needs an unchecked cast to Array<Any?>; at
     * runtime it keeps its own element type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (index) {
        1 -> arrayOfNulls<SchoolClass>(size)
        2 -> arrayOfNulls<SchoolDay>(size)
        3 -> arrayOfNulls<TimeTable>(size)
        4 -> arrayOfNulls<Timing>(size)
        5 -> arrayOfNulls<UserEvent>(size)
        6 -> arrayOfNulls<Language>(size)
        else -> arrayOfNulls<Shift>(size)
    } as Array<Any?>
}
