/*
 * Converts SyncTimetables to and from a JSON object with one "data" array of timetables, where
 * each element is handled by the TimeTable adapter that Moshi supplies. Unknown keys are skipped.
 * If "data" never appears, a reflective defaults constructor, looked up once and then cached,
 * supplies the empty list.
 */
package rs.fensano.timetable.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import rs.fensano.timetable.db.entities.TimeTable

class SyncTimetablesJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SyncTimetables>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<List<TimeTable>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TimeTable::class.java), emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<SyncTimetables>? = null

    override fun fromJson(reader: JsonReader): SyncTimetables {
        // Bit 0 stands for "data" and is cleared only when that key has been read.
        var mask0 = -1
        var data: List<TimeTable>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for "data" throws rather than falling back to the empty default.
                    data = dataAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("data_", "data", reader)

                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // The mask reaches 0xfffffffe only when "data" was read, so no default is needed.
        return if (mask0 == 0xfffffffe.toInt()) {
            SyncTimetables(
                    data = data as List<TimeTable>
            )
        } else {
            // The value is missing; the defaults constructor fills it in
            @Suppress("UNCHECKED_CAST")
            val constructorRef = this.constructorRef ?:
            SyncTimetables::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        this.constructorRef = it
                    }
            // Bit 0 is still set here, so the constructor uses listOf() in place of the null data.
            constructorRef.newInstance(
                    data, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SyncTimetables?) {
        // Null input is refused; callers who need nulls must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SyncTimetables)"
    }
}
