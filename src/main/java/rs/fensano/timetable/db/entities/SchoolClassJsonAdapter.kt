/*
 * Reads and writes SchoolClass as a JSON object keyed by the short names in KEYS. fromJson stores
 * each value by the KEYS index that selectName returns: longs and strings go straight into
 * holders, and ints go through INT_SLOT. It then builds the SchoolClass, throwing for any absent
 * non-string value. toJson writes all nine keys in KEYS order. KEYS, NAMES and INT_SLOT are
 * parallel arrays indexed by the same key index.
 */
package rs.fensano.timetable.db.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The backup JSON of a school class, with short keys like the other entities. Every key is
 * required; unknown keys are skipped.
 */
class SchoolClassJsonAdapter(moshi: Moshi) : JsonAdapter<SchoolClass>() {
    /**
     * Built from KEYS, so selectName returns the KEYS index of a known key, or -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*KEYS)

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "orderNumber")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): SchoolClass {
        // Null marks a value not yet read. longs[0] is id and longs[1] is schoolDayId, indexed
        // directly by key index 0 and 1. ints is filled through INT_SLOT.
        val longs = arrayOfNulls<Long>(2)
        val ints = arrayOfNulls<Int>(5)
        var title: String? = null
        var subtitle: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (val index = reader.selectName(options)) {
                // A JSON null for id or schDyId throws unexpectedNull instead of being stored.
                0, 1 -> longs[index] = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(NAMES[index], KEYS[index], reader)
                // title and subtitle accept a JSON null, and stay null when their key is absent;
                // they are the only properties that are never required.
                3 -> title = nullableStringAdapter.fromJson(reader)
                4 -> subtitle = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // The name is skipped before the value, so an unknown key of any shape, such
                    // as an array, is passed over entirely.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> ints[INT_SLOT[index]] = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(NAMES[index], KEYS[index], reader)
            }
        }
        reader.endObject()
        // index picks both the Kotlin name and the JSON key for the error. For example, a missing
        // "strt" fails required(ints[1], 5) and reports startTime and strt.
        fun <T> required(value: T?, index: Int): T = value ?: throw Util.missingProperty(NAMES[index], KEYS[index], reader)
        // Arguments follow the constructor order: orderNumber, startTime, endTime, id,
        // schoolDayId, title, subtitle, color, itemType. Each ints slot pairs with the index of
        // the key that filled it.
        return SchoolClass(
            required(ints[0], 2), required(ints[1], 5), required(ints[2], 6), required(longs[0], 0), required(longs[1], 1),
            title, subtitle, required(ints[3], 7), required(ints[4], 8)
        )
    }

    override fun toJson(writer: JsonWriter, value: SchoolClass?) {
        // A null SchoolClass is refused. The message points callers to nullSafe() for writing a
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("schDyId")
        longAdapter.toJson(writer, value.schoolDayId)
        writer.name("ordNum")
        intAdapter.toJson(writer, value.orderNumber)
        writer.name("tl")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("sbtl")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("strt")
        intAdapter.toJson(writer, value.startTime)
        writer.name("end")
        intAdapter.toJson(writer, value.endTime)
        writer.name("clr")
        intAdapter.toJson(writer, value.color)
        writer.name("itmTy")
        intAdapter.toJson(writer, value.itemType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SchoolClass)"

    private companion object {
        /**
         * Keys here are written in the same order toJson uses. A key added to KEYS needs its NAMES
         * entry and INT_SLOT entry at the same index.
         */
        val KEYS = arrayOf("id", "schDyId", "ordNum", "tl", "sbtl", "strt", "end", "clr", "itmTy")
        val NAMES = arrayOf("id", "schoolDayId", "orderNumber", "title", "subtitle", "startTime", "endTime", "color", "itemType")

        /** Where each Int key's value goes in the ints array, by key index. */
        val INT_SLOT = intArrayOf(-1, -1, 0, -1, -1, 1, 2, 3, 4)
    }
}
