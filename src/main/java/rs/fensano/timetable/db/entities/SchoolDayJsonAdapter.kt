/*
 * Converts SchoolDay to and from JSON objects keyed id, tmTblId, nm, dOfW, slctd and schClss.
 * Reading matches each name against the options table and fills locals. It also builds a bit mask
 * of which defaulted fields arrived. It then builds the day through the primary constructor or, if
 * any were absent, through Kotlin's synthetic defaults constructor, found by reflection and
 * cached. selected and schoolClasses are set after construction and keep the instance's own values
 * when absent. Writing emits all six keys.
 */
package rs.fensano.timetable.db.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.Types

internal class SchoolDayJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SchoolDay>() {

    /**
     * The order of these names fixes the indexes that selectName returns, and the when branches
     * below expect them.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "tmTblId", "nm", "dOfW", "slctd", "schClss")

    /**
     * Shared by id and timeTableId.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "dayOfWeek")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "selected")

    private val schoolClassListAdapter: JsonAdapter<List<SchoolClass>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SchoolClass::class.java), 
            emptySet(), "schoolClasses")

    /**
     * Filled lazily on the first read that has a missing field; volatile so other threads see it,
     * and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SchoolDay>? = null

    override fun fromJson(reader: JsonReader): SchoolDay {
        var timeTableId: Long? = 0L
        var name: String? = null
        var dayOfWeek: Int? = 0
        var selected: Boolean? = null
        var schoolClasses: List<SchoolClass>? = null

        reader.beginObject()
        // Each property with a default clears its bit once read; -15 means all of them were present.
        var mask: Int = -1
        var id: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // id has no default, so it sets no mask bit; an explicit null throws here, and an
                // absent id throws missingProperty when the day is built.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                1 -> {
                    timeTableId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeTableId", "tmTblId", reader)
                    // Bit 2 stands for timeTableId, bit 4 for name and bit 8 for dayOfWeek,
                    // matching their constructor parameter positions 1 to 3.
                    mask = mask and 2.inv()
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "nm", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    dayOfWeek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayOfWeek", "dOfW", reader)
                    mask = mask and 8.inv()
                }
                4 -> selected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selected", "slctd", reader)
                5 -> schoolClasses = schoolClassListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schoolClasses", "schClss", reader)
            }
        }
        reader.endObject()
        // Example: if only nm is missing, mask is -1 with bits 2 and 8 cleared, which is -11, so
        // the else branch runs and the still-set bit 4 makes the constructor use name's declared
        // default.
        val instance: SchoolDay = if (mask == -15) {
            SchoolDay(
                id ?: throw Util.missingProperty("id", "id", reader),
                timeTableId!!,
                name as String,
                dayOfWeek!!
            )
        } else {
            @Suppress("LocalVariableName")
            val originalCtr = constructorRef ?: SchoolDay::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace with their
            // declared defaults; the trailing null fills the marker parameter.
            originalCtr.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                timeTableId, name, dayOfWeek, mask, null
            )
        }
        // Properties outside the constructor are assigned afterwards; when absent from the JSON
        // they keep false and an empty list.
        instance.selected = selected ?: instance.selected
        instance.schoolClasses = schoolClasses ?: instance.schoolClasses
        return instance
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: SchoolDay?) {
        // Null values are rejected; callers wanting null output must use nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            longAdapter.toJson(writer, value.id)
            writer.name("tmTblId")
            longAdapter.toJson(writer, value.timeTableId)
            writer.name("nm")
            stringAdapter.toJson(writer, value.name)
            writer.name("dOfW")
            intAdapter.toJson(writer, value.dayOfWeek)
            writer.name("slctd")
            booleanAdapter.toJson(writer, value.selected)
            writer.name("schClss")
            schoolClassListAdapter.toJson(writer, value.schoolClasses)
            writer.endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SchoolDay)"
    }
}
