/*
 * Holds one timed slot of a timetable, keyed by timetable, shift and order number, as a Room row
 * that is deleted or re-keyed along with its parent TimeTable. The same class also serves as a
 * JSON model and a Parcelable, and through its companion as the DiffUtil callback for timing
 * lists.
 */
package rs.fensano.timetable.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import androidx.room.Entity
import androidx.room.ForeignKey
import com.squareup.moshi.JsonClass
import parcel.ParcelCreatorFactory

@Entity(
    tableName = "timings", primaryKeys = ["timetableId", "shiftNumber", "orderNumber"],
    foreignKeys = [
        ForeignKey(entity = TimeTable::class,
            parentColumns = ["id"], childColumns = ["timetableId"],
            onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE)
    ]
)
@JsonClass(generateAdapter = true)
data class Timing(@JvmField val shiftNumber: Int, @JvmField val orderNumber: Int, @JvmField var timetableId: Long,
                  @JvmField var startTime: Int, @JvmField var endTime: Int): Parcelable {

    /**
     * Declared outside the constructor, so it is left out of the data-class equals, hashCode,
     * toString and the parcel; two timings that differ only here compare equal.
     */
    var isEnabled = true

    /** Also the timings lists' diff callback: the same shift and order is the same item. */
    companion object : DiffUtil.ItemCallback<Timing>() {
        /**
         * timetableId is not compared, so timings from different timetables with the same shift
         * and order count as the same item.
         */
        override fun areItemsTheSame(oldItem: Timing, newItem: Timing) =
            oldItem.shiftNumber == newItem.shiftNumber && oldItem.orderNumber == newItem.orderNumber

        override fun areContentsTheSame(oldItem: Timing, newItem: Timing) = oldItem == newItem

        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<Timing> = ParcelCreatorFactory(4) as Parcelable.Creator<Timing>
    }


    /**
     * Combines the same five fields the data-class equals compares, so equal timings hash alike;
     * for timetableId 0, shift 1, order 2 and both times 0, the steps give 1, 33, 1023, 31713.
     */
    override fun hashCode(): Int {
        var result = timetableId.hashCode()
        result = 31 * result + shiftNumber
        result = 31 * result + orderNumber
        result = 31 * result + startTime
        result = 31 * result + endTime
        return result
    }

    override fun toString(): String {
        return "Timing(timetableId=" + timetableId + ", shiftNumber=" + shiftNumber + ", orderNumber=" + orderNumber +
                ", startTime=" + startTime + ", endTime=" + endTime + ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel values carry no names, so they must be read back as one long followed by four ints in
     * this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timetableId)
        out.writeInt(shiftNumber)
        out.writeInt(orderNumber)
        out.writeInt(startTime)
        out.writeInt(endTime)
    }
}
