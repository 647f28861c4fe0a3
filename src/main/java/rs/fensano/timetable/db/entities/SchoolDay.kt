/*
 * Holds a school day that Room stores under a timetable and Moshi maps through short JSON keys;
 * only the four constructor fields are stored or parcelled, while selected and schoolClasses live
 * only in memory and JSON.
 */
package rs.fensano.timetable.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import parcel.ParcelCreatorFactory
import app.adapter.SchoolDayDiffCallback

/**
 * Deleting a timetable deletes its days, and changing a timetable's id rewrites their timeTableId;
 * the index serves these lookups by parent.
 */
@Entity(
  tableName = "school_days",
  foreignKeys = [ForeignKey(
    entity = TimeTable::class,
    parentColumns = ["id"],
    childColumns = ["timeTableId"],
    onUpdate = ForeignKey.CASCADE,
    onDelete = ForeignKey.CASCADE
  )],
  indices = [Index("timeTableId")]
)
@JsonClass(generateAdapter = true)
data class SchoolDay(
  @Json(name = "id")
  @PrimaryKey(autoGenerate = true)
  var id: Long,

  @Json(name = "tmTblId")
  var timeTableId: Long = 0,

  @Json(name = "nm")
  var name: String = "",

  @Json(name = "dOfW")
  var dayOfWeek: Int = 1
) : Parcelable {

  @Json(name = "slctd")
  @Ignore
  var selected: Boolean = false

  /**
   * Lets callers set the Room-ignored selected flag in the same call that builds the day.
   */
  constructor(
    id: Long,
    timeTableId: Long,
    name: String,
    dayOfWeek: Int,
    selected: Boolean
  ) : this(id, timeTableId, name, dayOfWeek) {
    this.selected = selected
  }

  @Json(name = "schClss")
  @Ignore
  var schoolClasses: List<SchoolClass> = emptyList()

  companion object {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val CREATOR: Parcelable.Creator<SchoolDay> = ParcelCreatorFactory(2) as Parcelable.Creator<SchoolDay>

    @JvmField
    val DIFF_UTIL: DiffUtil.ItemCallback<SchoolDay> = SchoolDayDiffCallback()
  }

  override fun describeContents() = 0

  /**
   * Writes id, timeTableId, name and dayOfWeek in that order, and a reader must consume them in
   * the same order.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(id)
    parcel.writeLong(timeTableId)
    parcel.writeString(name)
    parcel.writeInt(dayOfWeek)
  }
}
