/*
 * Converts Timing objects to and from JSON with short keys. fromJson collects values into nullable
 * locals as keys arrive in any order and skips unknown keys. After the object ends, it builds a
 * Timing from the five constructor values, then sets isEnabled, which defaults to true when its
 * key is absent. A key present with null throws at once; a required key that never appears throws
 * only after the whole object is read. toJson writes all six keys, so its output reads back with
 * every field set.
 */
package rs.fensano.timetable.db.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TimingJsonAdapter(moshi: Moshi) : JsonAdapter<Timing>() {
    /**
     * Indices in this table are the branch numbers in fromJson; an unknown key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tmtId", "sftNum", "ordNum",
        "strt", "end", "enabled",
    )

    private val timetableIdAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timetableId")

    /**
     * Adapters are chosen by type, so this one serves all four Int fields.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "shiftNumber")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isEnabled")

    override fun fromJson(reader: JsonReader): Timing {
        var timetableId: Long? = null
        var shiftNumber: Int? = null
        var orderNumber: Int? = null
        var startTime: Int? = null
        var endTime: Int? = null
        // Unlike the other fields, isEnabled may stay null, which later means true.
        var isEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    timetableId = timetableIdAdapter.fromJson(reader)
                    if (timetableId == null) {
                        throw Util.unexpectedNull(
                            "timetableId",
                            "tmtId",
                            reader
                        )
                    }
                }
                1 -> {
                    shiftNumber = intAdapter.fromJson(reader)
                    if (shiftNumber == null) {
                        throw Util.unexpectedNull(
                            "shiftNumber",
                            "sftNum",
                            reader
                        )
                    }
                }
                2 -> {
                    orderNumber = intAdapter.fromJson(reader)
                    if (orderNumber == null) {
                        throw Util.unexpectedNull(
                            "orderNumber",
                            "ordNum",
                            reader
                        )
                    }
                }

                3 -> {
                    startTime = intAdapter.fromJson(reader)
                    if (startTime == null) {
                        throw Util.unexpectedNull(
                            "startTime",
                            "strt",
                            reader
                        )
                    }
                }

                4 -> {
                    endTime = intAdapter.fromJson(reader)
                    if (endTime == null) {
                        throw Util.unexpectedNull(
                            "endTime",
                            "end",
                            reader
                        )
                    }
                }
                5 -> {
                    isEnabled = booleanAdapter.fromJson(reader)
                    if (isEnabled == null) {
                        throw Util.unexpectedNull(
                            "isEnabled",
                            "enabled",
                            reader
                        )
                    }
                }
                -1 -> {
                    // Drops the unknown key and its value, so extra data does not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Named arguments are evaluated as written, so when several keys are missing, the error
        // names the first missing one among timetableId, shiftNumber, orderNumber, startTime and
        // endTime, in that order.
        return Timing(
            timetableId = timetableId ?: throw Util.missingProperty("timetableId", "tmtId", reader),
            shiftNumber = shiftNumber ?: throw Util.missingProperty("shiftNumber", "sftNum", reader),
            orderNumber = orderNumber ?: throw Util.missingProperty("orderNumber", "ordNum", reader),
            startTime = startTime ?: throw Util.missingProperty("startTime", "strt", reader),
            endTime = endTime ?: throw Util.missingProperty("endTime", "end", reader)
        ).apply {
            // Set after construction because it is not a constructor parameter.
            this.isEnabled = isEnabled ?: true
        }
    }

    override fun toJson(writer: JsonWriter, value: Timing?) {
        if (value == null) {
            // Null input is rejected; callers that need nulls wrap this adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("tmtId")
            this.timetableIdAdapter.toJson(writer, value.timetableId)
            writer.name("sftNum")
            this.intAdapter.toJson(writer, value.shiftNumber)
            writer.name("ordNum")
            this.intAdapter.toJson(writer, value.orderNumber)
            writer.name("strt")
            this.intAdapter.toJson(writer, value.startTime)
            writer.name("end")
            this.intAdapter.toJson(writer, value.endTime)
            writer.name("enabled")
            // isEnabled is written here even though the parcel form of Timing leaves it out, so it
            // survives a JSON round trip.
            this.booleanAdapter.toJson(writer, value.isEnabled)
            writer.endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Timing)"
    }
}
