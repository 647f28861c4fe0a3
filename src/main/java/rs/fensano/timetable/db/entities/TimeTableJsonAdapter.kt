/*
 * Converts TimeTable objects to and from compact JSON whose keys are shortened property names.
 * fromJson reads keys in any order into local variables. It records in the bitmask mask0 which of
 * the ten defaulted numeric and boolean fields were seen. If all were seen, it builds the object
 * with the plain constructor; otherwise it uses a reflectively found default-argument constructor.
 * isActive, schoolDays and timings are assigned after construction. toJson writes all sixteen keys
 * in the same order as the options table, reusing one child adapter per value type.
 */
package rs.fensano.timetable.db.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.Types

class TimeTableJsonAdapter(moshi: Moshi) : JsonAdapter<TimeTable>() {
    /**
     * Positions in this table are the indices selectName returns, so the branches in fromJson must
     * keep the same numbering; a key not listed here gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nm", "desc", "numOfCls",
        "clsDur", "shBrDur", "fstLngBrDur", "sndLngBrDur", "fstLngBrPos", "sndLngBrPos",
        "hvPreCls", "acShftNum", "tmTy", "act", "schDys", "tmngs",)

    private val timetableIdAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Adapters are chosen by type, so this one also reads and writes every other Int field;
     * likewise nameAdapter serves desc and havePreClassAdapter serves isActive.
     */
    private val numberOfClassesAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "numberOfClasses")

    private val havePreClassAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "havePreClass")

    /**
     * Element conversion is handed to whatever adapters the Moshi instance provides for SchoolDay
     * and Timing.
     */
    private val schoolDaysAdapter: JsonAdapter<List<SchoolDay>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SchoolDay::class.java), emptySet(), "schoolDays")

    private val timingsAdapter: JsonAdapter<List<Timing>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Timing::class.java), emptySet(), "timings")


    /**
     * Holds the default-argument constructor after its first lookup; threads that race here may
     * each run the lookup and store an equal constructor.
     */
    @Volatile
    private var constructorCache: Constructor<TimeTable>? = null

    override fun fromJson(reader: JsonReader): TimeTable {
        var id: Long? = null
        var name: String? = null
        var desc: String? = null
        // The defaulted fields start at 0 or false only so they are non-null; if one stays unread,
        // its mask bit stays set and the constructor uses its own default instead of this value.
        var numOfCls: Int? = 0
        var clsDur: Int? = 0
        var shBrDur: Int? = 0
        var fstLngBrDur: Int? = 0
        var sndLngBrDur: Int? = 0
        var fstLngBrPos: Int? = 0
        var sndLngBrPos: Int? = 0
        var hvPreCls: Boolean? = false
        var acShftNum: Int? = 0
        var tmTy: Int? = 0
        // These three are not constructor parameters; null means the key was absent, and the value
        // set by the constructor is kept.
        var isActive: Boolean? = null
        var tmngs: List<Timing>? = null
        var schDys: List<SchoolDay>? = null
        // Starts with every bit set; bits 3 to 12 belong to numOfCls through tmTy in constructor
        // order, and each bit is cleared when its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = timetableIdAdapter.fromJson(reader)
                    if (id == null) {
                        // A present but null id is rejected here; an absent id is only detected
                        // after the object has been read.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    // name and desc have no null check, so whatever the adapter returns, null
                    // included, is kept.
                    name = nameAdapter.fromJson(reader)
                }
                2 -> {
                    desc = nameAdapter.fromJson(reader)
                }
                3 -> {
                    numOfCls = numberOfClassesAdapter.fromJson(reader)
                    if (numOfCls == null) {
                        throw Util.unexpectedNull("numberOfClasses", "numOfCls", reader)
                    }
                    // 8 is bit 3, the fourth constructor parameter; the later branches clear bits
                    // 4 to 12 (16 up to 4096) the same way.
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    clsDur = numberOfClassesAdapter.fromJson(reader)
                    if (clsDur == null) {
                        throw Util.unexpectedNull("classDuration", "clsDur", reader)
                    }
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    shBrDur = numberOfClassesAdapter.fromJson(reader)
                    if (shBrDur == null) {
                        throw Util.unexpectedNull(
                            "shortBreakDuration",
                            "shBrDur",
                            reader
                        )
                    }
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    fstLngBrDur = numberOfClassesAdapter.fromJson(reader)
                    if (fstLngBrDur == null) {
                        throw Util.unexpectedNull(
                            "firstLongBreakDuration",
                            "fstLngBrDur",
                            reader
                        )
                    }
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    sndLngBrDur = numberOfClassesAdapter.fromJson(reader)
                    if (sndLngBrDur == null) {
                        throw Util.unexpectedNull(
                            "secondLongBreakDuration",
                            "sndLngBrDur",
                            reader
                        )
                    }
                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    fstLngBrPos = numberOfClassesAdapter.fromJson(reader)
                    if (fstLngBrPos == null) {
                        throw Util.unexpectedNull(
                            "firstLongBreakPosition",
                            "fstLngBrPos",
                            reader
                        )
                    }
                    mask0 = mask0 and (256.inv())
                }
                9 -> {
                    sndLngBrPos = numberOfClassesAdapter.fromJson(reader)
                    if (sndLngBrPos == null) {
                        throw Util.unexpectedNull(
                            "secondLongBreakPosition",
                            "sndLngBrPos",
                            reader
                        )
                    }
                    mask0 = mask0 and (512.inv())
                }
                10 -> {
                    hvPreCls = havePreClassAdapter.fromJson(reader)
                    if (hvPreCls == null) {
                        throw Util.unexpectedNull("havePreClass", "hvPreCls", reader)
                    }
                    mask0 = mask0 and (1024.inv())
                }
                11 -> {
                    acShftNum = numberOfClassesAdapter.fromJson(reader)
                    if (acShftNum == null) {
                        throw Util.unexpectedNull(
                            "activeShiftNumber",
                            "acShftNum",
                            reader
                        )
                    }
                    mask0 = mask0 and (2048.inv())
                }
                12 -> {
                    tmTy = numberOfClassesAdapter.fromJson(reader)
                    if (tmTy == null) {
                        throw Util.unexpectedNull("timetableType", "tmTy", reader)
                    }
                    mask0 = mask0 and (4096.inv())
                }
                13 -> {
                    // isActive, schoolDays and timings clear no bit because they are set after
                    // construction rather than passed in.
                    isActive = havePreClassAdapter.fromJson(reader)
                    if (isActive == null) {
                        throw Util.unexpectedNull("isActive", "act", reader)
                    }
                }
                14 -> {
                    schDys = schoolDaysAdapter.fromJson(reader)
                    if (schDys == null) {
                        throw Util.unexpectedNull("schoolDays", "schDys", reader)
                    }
                }
                15 -> {
                    tmngs = timingsAdapter.fromJson(reader)
                    if (tmngs == null) {
                        throw Util.unexpectedNull("timings", "tmngs", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra JSON data does
                    // not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property that has a default value was present, so the plain constructor can be used
        if (mask0 == -8185) {
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            } else {
                // These !! cannot fail: each variable started non-null and every read rejects
                // null.
                val timetable = TimeTable(
                    id,
                    name,
                    desc,
                    numOfCls!!,
                    clsDur!!,
                    shBrDur!!,
                    fstLngBrDur!!,
                    sndLngBrDur!!,
                    fstLngBrPos!!,
                    sndLngBrPos!!,
                    hvPreCls!!,
                    acShftNum!!,
                    tmTy!!,
                )
                // Absent keys leave the values the constructor gave these properties.
                timetable.isActive = isActive ?: timetable.isActive
                timetable.schoolDays = schDys ?: timetable.schoolDays
                timetable.timings = tmngs ?: timetable.timings
                return timetable
            }
        } else {
            // The volatile field is read once into a local and used from there.
            var localConstructor: Constructor<TimeTable>? = this.constructorCache
            if (localConstructor == null) {
                // Kotlin's default-argument constructor takes the thirteen declared parameters,
                // then an int bitmask, then a DefaultConstructorMarker; a set bit makes it ignore
                // the passed value and use that parameter's default.
                val constructor = TimeTable::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorCache = constructor
                localConstructor = constructor
            }

            // id has no default, so a missing id throws here instead of being passed.
            val entity: TimeTable = localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name, desc, numOfCls, clsDur, shBrDur, fstLngBrDur, sndLngBrDur, fstLngBrPos,
                sndLngBrPos, hvPreCls, acShftNum, tmTy, mask0, /* DefaultConstructorMarker */ null
            )

            entity.isActive = isActive ?: entity.isActive
            entity.schoolDays = schDys ?: entity.schoolDays
            entity.timings = tmngs ?: entity.timings
            return entity
        }
    }

    override fun toJson(writer: JsonWriter, value: TimeTable?) {
        if (value == null) {
            // Only non-null values are written; null handling is left to a nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            // Keys are written with the same names and order as the options table, so fromJson can
            // read this output back.
            writer.name("id")
            this.timetableIdAdapter.toJson(writer, value.id)
            writer.name("nm")
            this.nameAdapter.toJson(writer, value.name)
            writer.name("desc")
            this.nameAdapter.toJson(writer, value.description)
            writer.name("numOfCls")
            numberOfClassesAdapter.toJson(writer, value.numberOfClasses)
            writer.name("clsDur")
            numberOfClassesAdapter.toJson(writer, value.classDuration)
            writer.name("shBrDur")
            numberOfClassesAdapter.toJson(writer, value.shortBreakDuration)
            writer.name("fstLngBrDur")
            numberOfClassesAdapter.toJson(writer, value.firstLongBreakDuration)
            writer.name("sndLngBrDur")
            numberOfClassesAdapter.toJson(writer, value.secondLongBreakDuration)
            writer.name("fstLngBrPos")
            numberOfClassesAdapter.toJson(writer, value.firstLongBreakPosition)
            writer.name("sndLngBrPos")
            numberOfClassesAdapter.toJson(writer, value.secondLongBreakPosition)
            writer.name("hvPreCls")
            havePreClassAdapter.toJson(writer, value.havePreClass)
            writer.name("acShftNum")
            numberOfClassesAdapter.toJson(writer, value.activeShiftNumber)
            writer.name("tmTy")
            numberOfClassesAdapter.toJson(writer, value.timetableType)
            writer.name("act")
            havePreClassAdapter.toJson(writer, value.isActive)
            writer.name("schDys")
            schoolDaysAdapter.toJson(writer, value.schoolDays)
            writer.name("tmngs")
            timingsAdapter.toJson(writer, value.timings)
            writer.endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TimeTable)"
    }
}
