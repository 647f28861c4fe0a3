/*
 * Defines a calendar event that Room stores as a row of the "events" table and that also travels
 * as JSON through a generated Moshi adapter and as an Android Parcel. Every property has a
 * default, so a partial JSON object can still build an event. Writing to a parcel happens here;
 * reading goes through the shared CREATOR, which must take the fields back in the same order.
 */
package rs.fensano.timetable.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.TimeFormatter
import com.squareup.moshi.JsonClass
import parcel.ParcelCreatorFactory
import java.util.Date

@Entity(
        tableName = "events"
)
@JsonClass(generateAdapter = true)
data class UserEvent(
        @PrimaryKey(autoGenerate = true) val id: Long = 0,
        var title: String = "",
        var description: String? = null,
        var date: Date = Date(),
        var allDay: Boolean = false,
        var startTime: Long? = null,
        var endTime: Long? = null,
        val color: Int = TimeFormatter.defaultColor()
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields go out in a fixed order that any reader of the parcel must mirror. allDay becomes 1
     * or 0, and each nullable time is a presence flag followed by the long only when the time is
     * set, so a null startTime writes a lone 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeString(description)
        out.writeSerializable(date)
        out.writeInt(if (allDay) 1 else 0)
        startTime?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: kotlin.run {
            out.writeInt(0)
        }
        endTime?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: kotlin.run {
            out.writeInt(0)
        }
        out.writeInt(color)
    }

    companion object {
        // Shared creator; the index selects the type it creates
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<UserEvent> = ParcelCreatorFactory(5) as Parcelable.Creator<UserEvent>
    }
}

/** The backup code's name for an event. */
typealias Event = UserEvent
