/*
 * Describes a timetable's schedule settings as a Room row, a Moshi JSON object and a Parcelable,
 * and serves as its own list diff callback. equals and hashCode cover the thirteen constructor
 * fields only, so the in-memory selected flag, schoolDays and shifts sit outside them. The diff
 * callback adds selected back when it compares contents. isActive and timings are aliases over the
 * same backing fields.
 */
package rs.fensano.timetable.db.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import androidx.room.Entity
import androidx.room.Ignore
import com.squareup.moshi.JsonClass
import parcel.ParcelCreatorFactory

@Entity(tableName = "time_tables")
@JsonClass(generateAdapter = true)
data class TimeTable(
  @JvmField var id: Long,
  @JvmField var name: String?,
  @JvmField var description: String?,
  @JvmField var numberOfClasses: Int = 7,
  @JvmField var classDuration: Int = 45,
  @JvmField var shortBreakDuration: Int = 5,
  @JvmField var firstLongBreakDuration: Int = 20,
  @JvmField var secondLongBreakDuration: Int = 0,
  @JvmField var firstLongBreakPosition: Int = 2,
  @JvmField var secondLongBreakPosition: Int = 0,
  @JvmField var havePreClass: Boolean = false,
  @JvmField var activeShiftNumber: Int = 1,
  @JvmField var timetableType: Int = 0,

) : Parcelable {

  /** Also the timetable list's diff callback: the same id is the same item; the active mark counts as content. */
  companion object : DiffUtil.ItemCallback<TimeTable>() {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val CREATOR: Parcelable.Creator<TimeTable> = ParcelCreatorFactory(3) as Parcelable.Creator<TimeTable>

    override fun areItemsTheSame(oldItem: TimeTable, newItem: TimeTable) = oldItem.id == newItem.id

    /**
     * Example: two copies with equal fields where only one is selected are equal, yet this returns
     * false so the row rebinds; changes to schoolDays or shifts are not seen here.
     */
    override fun areContentsTheSame(oldItem: TimeTable, newItem: TimeTable) = oldItem == newItem && oldItem.selected == newItem.selected
  }

  /**
   * Ignored by Room; builds a table with the same defaults as the primary constructor, and with
   * empty rather than null name and description.
   */
  @Ignore
  constructor() : this(0, "", "", 7, 45, 5, 20, 0, 2, 0, false, 1, 0) {
    selected = false
  }

  @Ignore
  var selected: Boolean = false

  @Ignore
  var schoolDays: List<SchoolDay> = emptyList()

  @Ignore
  var shifts: List<Timing> = listOf()

  /** The backup JSON's names for selected and shifts. */
  var isActive: Boolean
    get() = selected
    set(value) { selected = value }

  var timings: List<Timing>
    get() = shifts
    set(value) { shifts = value }

  override fun describeContents() = 0

  /**
   * Mixes the same thirteen fields that equals compares, in declaration order, so equal tables
   * hash alike.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (description?.hashCode() ?: 0)
    result = 31 * result + numberOfClasses
    result = 31 * result + classDuration
    result = 31 * result + shortBreakDuration
    result = 31 * result + firstLongBreakDuration
    result = 31 * result + secondLongBreakDuration
    result = 31 * result + firstLongBreakPosition
    result = 31 * result + secondLongBreakPosition
    result = 31 * result + havePreClass.hashCode()
    result = 31 * result + activeShiftNumber
    result = 31 * result + timetableType
    return result
  }

  /**
   * Leaves out selected, schoolDays and shifts, so toggling selection does not change equality.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TimeTable) return false

    if (id != other.id) return false
    if (name != other.name) return false
    if (description != other.description) return false
    if (numberOfClasses != other.numberOfClasses) return false
    if (classDuration != other.classDuration) return false
    if (shortBreakDuration != other.shortBreakDuration) return false
    if (firstLongBreakDuration != other.firstLongBreakDuration) return false
    if (secondLongBreakDuration != other.secondLongBreakDuration) return false
    if (firstLongBreakPosition != other.firstLongBreakPosition) return false
    if (secondLongBreakPosition != other.secondLongBreakPosition) return false
    if (havePreClass != other.havePreClass) return false
    if (activeShiftNumber != other.activeShiftNumber) return false
    if (timetableType != other.timetableType) return false

    return true
  }

  /**
   * Writes the thirteen constructor fields in declaration order, with havePreClass as 1 or 0; a
   * reader must consume them in this sequence, and the Room-ignored properties are not parcelled.
   */
  override fun writeToParcel(out: Parcel, flags: Int) = out.run {
    writeLong(id)
    writeString(name)
    writeString(description)
    writeInt(numberOfClasses)
    writeInt(classDuration)
    writeInt(shortBreakDuration)
    writeInt(firstLongBreakDuration)
    writeInt(secondLongBreakDuration)
    writeInt(firstLongBreakPosition)
    writeInt(secondLongBreakPosition)
    writeInt(if (havePreClass) 1 else 0)
    writeInt(activeShiftNumber)
    writeInt(timetableType)
  }
}
