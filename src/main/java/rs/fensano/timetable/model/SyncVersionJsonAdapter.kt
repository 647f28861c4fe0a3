/*
 * Converts between a SyncVersion and a JSON object with the keys appVersion, name, syncTime and
 * dbVersion. fromJson reads the keys in any order into locals and records in a bit mask which
 * defaulted properties were present. If both syncTime and dbVersion appeared, it calls the
 * ordinary constructor. Otherwise it calls the cached default-filling constructor with that mask,
 * so each missing property takes its declared default. toJson writes all four keys in one fixed
 * order.
 */
package rs.fensano.timetable.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SyncVersionJsonAdapter(moshi: Moshi) : JsonAdapter<SyncVersion>() {
    /**
     * selectName returns a key's position in this list, so this order must match the 0 to 3
     * branches in fromJson; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appVersion", "name", "syncTime", "dbVersion")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "appVersion")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "dbVersion")

    // Synthetic constructor that fills in SyncVersion's default values, looked up once
    @Volatile
    private var constructorRef: Constructor<SyncVersion>? = null

    @Throws(JsonDataException::class)
    override fun fromJson(reader: JsonReader): SyncVersion {
        var id: Long? = null
        var name: String? = null
        // These zeros are only placeholders; when a key is absent, its set mask bit makes the
        // constructor use SyncVersion's default instead.
        var timestamp: Long = 0L
        var version: Int = 0
        // A cleared bit marks a property with a default value that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required key throws at once, while an absent key is caught
                    // only after the object ends.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion", "appVersion", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("syncTime", "syncTime", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dbVersion", "dbVersion", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped with their whole value, nested ones included, so
                    // extra fields don't fail parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 2 and 3 from -1 gives -1 and ~4 and ~8 = -13, so this holds only when both
        // syncTime and dbVersion were read; with only syncTime the mask stays -5 and the path
        // below is taken.
        if (mask0 == -13) {
            // Every property with a default value was read
            return SyncVersion(
                id = id ?: throw Util.missingProperty("appVersion", "appVersion", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                timestamp = timestamp,
                version = version
            )
        }
        // The constructor with an extra Int mask and marker is looked up on first need and kept;
        // set bits in mask0 make it replace the passed placeholder with the default.
        val localConstructor: Constructor<SyncVersion> = this.constructorRef
            ?: SyncVersion::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("appVersion", "appVersion", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            timestamp,
            version,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SyncVersion?) {
        // A null SyncVersion is refused here, so nullable values need the adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appVersion")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("syncTime")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("dbVersion")
        intAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SyncVersion)"
}
