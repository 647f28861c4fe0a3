/*
 * Reads and writes UserEvent as a JSON object with short keys. fromJson gathers values into locals
 * and clears one bit of a mask for each key it sees. When all eight keys were present it calls the
 * constructor directly; otherwise it calls the reflective defaults constructor with the mask, so
 * each missing property takes its declared default. That constructor is looked up once and cached.
 * toJson writes all eight keys in the same order, under the names fromJson accepts, so its output
 * reads back.
 */
package rs.fensano.timetable.db.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class UserEventJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserEvent>() {

    /**
     * The position of each name is the index selectName returns, and it must match the when
     * branches 0 to 7 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "tl",
            "desc",
            "d",
            "ad",
            "strt",
            "end",
            "col")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "id")

    private val titleAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "title")

    private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "description")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
            "date")

    private val allDayAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
            emptySet(), "allDay")

    /**
     * One boxed-Long adapter serves both startTime and endTime, so a JSON null passes through as a
     * null time.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
            emptySet(), "startTime")

    private val colorAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "color")

    /**
     * Filled on the first incomplete object and reused afterwards; it is volatile so other threads
     * see it once set, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UserEvent>? = null

    override fun fromJson(reader: JsonReader): UserEvent {
        // These starting values are placeholders: when a key is absent its mask bit stays set, and
        // the defaults constructor ignores the placeholder in favour of the declared default.
        var id: Long? = 0L
        // Starts as all ones; key i clears bit i. For example, JSON holding only "id" and "tl"
        // leaves the mask at 0xfffffffc.
        var mask0 = -1
        var title: String? = null
        var description: String? = null
        var date: Date? = null
        var allDay: Boolean? = false
        var startTime: Long? = null
        var endTime: Long? = null
        var color: Int? = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected for the non-null properties; only desc, strt and end
                    // accept null. A repeated key overwrites the earlier value.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "tl",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = descriptionAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "d", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    allDay = allDayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allDay",
                            "ad", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    startTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    endTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    color = colorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "col",
                            reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 means that the eight low bits are all cleared, so every key was present and
        // no default is needed.
        return if (mask0 == 0xffffff00.toInt()) {
            UserEvent(
                    id = id!!,
                    title = title as String,
                    description = description,
                    date = date as Date,
                    allDay = allDay!!,
                    startTime = startTime,
                    endTime = endTime,
                    color = color!!
            )
        } else {
            // Some values are missing; the defaults constructor fills them in
            @Suppress("UNCHECKED_CAST")
            val constructorRef = this.constructorRef ?:
            UserEvent::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, Date::class.java, Boolean::class.javaPrimitiveType,
                    Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask goes in after the eight values. Each bit still set selects a default: a
            // missing "d" gives the current Date(), and a missing "col" gives
            // TimeFormatter.defaultColor().
            constructorRef.newInstance(
                    id, title, description, date, allDay, startTime, endTime, color, mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserEvent?) {
        // A null event cannot be written as an object here; callers who need nulls must wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("tl")
        titleAdapter.toJson(writer, value_.title)
        writer.name("desc")
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("d")
        dateAdapter.toJson(writer, value_.date)
        writer.name("ad")
        allDayAdapter.toJson(writer, value_.allDay)
        writer.name("strt")
        nullableLongAdapter.toJson(writer, value_.startTime)
        writer.name("end")
        nullableLongAdapter.toJson(writer, value_.endTime)
        writer.name("col")
        colorAdapter.toJson(writer, value_.color)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserEvent)"
    }
}
