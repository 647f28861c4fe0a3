package rs.fensano.timetable.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass
import parcel.ParcelCreatorFactory

/**
 * A class (or the pre-class, or a break) of one school day. itemType is -1 for the pre-class, 0
 * for a break and 1 for a class. Deleting the day deletes its classes.
 */
@Entity(
    tableName = "school_classes",
    foreignKeys = [ForeignKey(
        entity = SchoolDay::class,
        parentColumns = ["id"],
        childColumns = ["schoolDayId"],
        onUpdate = ForeignKey.CASCADE,
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("schoolDayId")]
)
@JsonClass(generateAdapter = true)
data class SchoolClass(
    var orderNumber: Int,
    var startTime: Int,
    var endTime: Int,
    @PrimaryKey(autoGenerate = true) var id: Long,
    var schoolDayId: Long,
    var title: String?,
    var subtitle: String?,
    var color: Int,
    var itemType: Int
) : Parcelable {

    /** Milliseconds left until the class starts or ends, while its countdown shows; else -1. */
    @Ignore
    var remainingMillis: Long = -1L

    /** The countdown's colour. */
    @Ignore
    var indicatorColor: Int = 0

    override fun describeContents() = 0

    /** Written in constructor order; remainingMillis and indicatorColor are not written. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(orderNumber)
        out.writeInt(startTime)
        out.writeInt(endTime)
        out.writeLong(id)
        out.writeLong(schoolDayId)
        out.writeString(title)
        out.writeString(subtitle)
        out.writeInt(color)
        out.writeInt(itemType)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<SchoolClass> = ParcelCreatorFactory(1) as Parcelable.Creator<SchoolClass>

        /** Rows are the same class by id; a countdown change counts as a change of content. */
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SchoolClass>() {
            override fun areItemsTheSame(oldItem: SchoolClass, newItem: SchoolClass) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: SchoolClass, newItem: SchoolClass) = oldItem == newItem &&
                    oldItem.remainingMillis == newItem.remainingMillis && oldItem.indicatorColor == newItem.indicatorColor
        }
    }
}
