/*
 * Backs up every stored timetable, with its days, classes and shifts, plus the user events from
 * today onward to Google Drive as JSON files, and restores them into the local database. The
 * constructor takes the DAOs from the shared database instance and builds one Moshi codec that
 * both directions use. backup() assembles and flags the data, serializes two payload files and two
 * version files, uploads them, then stamps both sync keys in the preferences. restore() downloads
 * the two payload files, decodes them and inserts them parent-first. Both entry points catch every
 * Exception and only log it, so callers never see a failure.
 */
package app.backup

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.auth.api.signin.GoogleSignIn
import app.common.ActiveTimetableHolder
import app.common.Logger
import app.util.TimeFormatter
import dao.EventDao
import app.common.SchoolClassDao
import dao.SchoolDayDao
import app.common.TimeTableDao
import dao.TimingDao
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.ActiveTimetable
import rs.fensano.timetable.db.entities.Event
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.model.SyncEvents
import rs.fensano.timetable.model.SyncTimetables
import rs.fensano.timetable.model.SyncVersion
import java.util.Calendar
import java.util.Date

class BackupManager(
    context: Context,
    private val prefs: SharedPreferences,
    private val versionCode: Long,
    val googleDrive: GoogleDriveHelper
) {
    /**
     * DAO handles are taken once in init from the shared database instance and reused by every
     * backup and restore call.
     */
    private val timeTableDao: TimeTableDao
    private val timingDao: TimingDao
    private val schoolDayDao: SchoolDayDao
    private val schoolClassDao: SchoolClassDao
    private val eventDao: EventDao
    private val activeTimetableDao: ActiveTimetableHolder
    /**
     * The codec carries a null-safe Date adapter, so event dates encode as RFC 3339 strings and a
     * null date round-trips as null.
     */
    val moshi: Moshi

    init {
        val db = TimetableDatabase.getInstance(context)
        timeTableDao = db.timeTableDao()
        timingDao = db.timingDao()
        schoolDayDao = db.schoolDayDao()
        schoolClassDao = db.schoolClassDao()
        eventDao = db.eventDao()
        activeTimetableDao = db.activeTimetableDao()

        // Registers the events' Date adapter on the builder before building the codec
        moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
    }

    suspend fun backup() {
        Logger.logStart(this, "backup()")
        try {
            // A single millisecond value is taken here and reused for both version files and both
            // preference keys, so all four records agree.
            val now = Calendar.getInstance().time
            val timestamp = now.time

            val timetableData = loadTimetables()

            // Load Active Timetable
            val activeTimetable = activeTimetableDao.activeTimetable()

            // Events are dated at 00:00 of their day, so today's events count from the day's start
            val userEvents = getEventsSince(Calendar.getInstance().apply { TimeFormatter.resetTime(this) }.time)

            // With nothing to send, the method returns before signing in or uploading and leaves
            // both sync timestamps unchanged.
            if (timetableData.isEmpty() && userEvents.isEmpty()) {
                return
            }

            // The flag marks only the active timetable, and it is what restore reads to choose the
            // active one. With no active row, every timetable is sent unselected.
            timetableData.forEach { table ->
                table.selected = activeTimetable != null && table.id == activeTimetable.activeTimetableId
            }

            // Add version numbers
            val timeTableSync = SyncTimetables(timetableData)
            // versionCode and the shared timestamp go into each version file, and only the label
            // differs between the two.
            val timeTableVersion = SyncVersion(versionCode, "timetables", timestamp)
            val eventsSync = SyncEvents(userEvents)
            val eventsVersion = SyncVersion(versionCode, "events", timestamp)

            val timeTablesSyncJson = moshi.adapter(SyncTimetables::class.java).toJson(timeTableSync)
            val timeTableVersionJson = moshi.adapter(SyncVersion::class.java).toJson(timeTableVersion)
            val eventsJson = moshi.adapter(SyncEvents::class.java).toJson(eventsSync)
            val eventsVersionJson = moshi.adapter(SyncVersion::class.java).toJson(eventsVersion)

            // The Drive client is built from the account last signed in through Google Sign-In,
            // after all JSON is already encoded.
            val credential = googleDrive.createCredential(GoogleSignIn.getLastSignedInAccount(googleDrive.context))
            val driveService = googleDrive.createDriveService(credential)

            // Uploads run in this order. If one throws, the later files are skipped and the
            // timestamps below are not written, because control jumps to the catch block.
            googleDrive.uploadFile(driveService, timeTablesSyncJson, "timetables.json")
            googleDrive.uploadFile(driveService, timeTableVersionJson, "timetables_version.json")
            googleDrive.uploadFile(driveService, eventsJson, "events.json")
            googleDrive.uploadFile(driveService, eventsVersionJson, "events_version.json")

            // Update success timestamp
            prefs.edit()
                .putLong("TIMETABLE_SYNC_TIMESTAMP", timestamp)
                .putLong("USER_EVENT_SYNC_TIMESTAMP", timestamp)
                .apply()

            // The full JSON bodies are logged only after every upload has succeeded.
            Logger.logProgress(this, timeTablesSyncJson)
            Logger.logProgress(this, timeTableVersionJson)
            Logger.logProgress(this, eventsJson)
            Logger.logProgress(this, eventsVersionJson)

        } catch (e: Exception) {
            Logger.logError(this, "${e.message ?: "Unknown error"} on BackupManager.backup()")
        }

    }

    private suspend fun getEventsSince(date: Date?): List<Event> {
        return eventDao.getEventsSince(date)
    }

    /**
     * The loop runs one query per timetable for days, one per day for classes and one per
     * timetable for shifts. It fills the child lists in place on the loaded entities.
     */
    suspend fun loadTimetables(): List<TimeTable> {
        val timetables = timeTableDao.list()
        timetables.forEach { timetable ->
            val days = schoolDayDao.getAll(timetable.id)
            timetable.schoolDays = days
            days.forEach { day ->
                val classes = schoolClassDao.listForDay(day.id)
                day.schoolClasses = classes
            }
            val shifts = timingDao.getShifts(timetable.id)
            timetable.shifts = shifts
        }
        return timetables
    }

    suspend fun restore() {
        Logger.logStart(this, "restore()")
        try {
            // A missing or empty download counts as no data for that part, so a timetable backup
            // can restore without events and the reverse.
            val timeTablesJsonData = googleDrive.downloadFile("timetables.json")
            val timeTablesData = timeTablesJsonData?.let { if (it.isNotEmpty()) moshi.adapter(SyncTimetables::class.java).fromJson(it) else null }
            val timetables = timeTablesData?.data
            val eventsJsonData = googleDrive.downloadFile("events.json")
            val eventsData = eventsJsonData?.let { if (it.isNotEmpty()) moshi.adapter(SyncEvents::class.java).fromJson(it) else null }
            val events = eventsData?.data

            // This runs even when both lists are null, so the sync timestamps are still reset.
            restoreToRoom(timetables, events)
        } catch (e: Exception) {
            Logger.logError(this, "${e.message ?: "Unknown error"} on BackupManager.restore()")
        }
    }

    private suspend fun restoreToRoom(timetables: List<TimeTable>?, events: List<Event>?) {
        // Import Time Tables
        if (!timetables.isNullOrEmpty()) {
            val selectedTimetable = timetables.find { it.selected }
            // The active id is the first timetable flagged selected, or else the first in the
            // list. For example, with three timetables and none selected, the first one's id
            // becomes active.
            val activeTimetableId = selectedTimetable?.id ?: timetables[0].id

            val activeTimetable = ActiveTimetable(1, activeTimetableId)

            // Timetables go in first, then their shifts and days, then the classes of those days,
            // so each parent row is written before its children.
            timeTableDao.insertAll(timetables)

            val allTimings = mutableListOf<Timing>()
            timetables.forEach { timetable -> allTimings.addAll(timetable.shifts) }
            timingDao.insertAll(allTimings)

            val allSchoolDays = mutableListOf<SchoolDay>()
            timetables.forEach { timetable -> allSchoolDays.addAll(timetable.schoolDays) }
            schoolDayDao.insertAll(allSchoolDays)

            val allSchoolClasses = mutableListOf<SchoolClass>()
            // Classes come from the flattened day list, so days from all timetables contribute.
            allSchoolDays.forEach { day -> allSchoolClasses.addAll(day.schoolClasses) }
            schoolClassDao.insertAll(allSchoolClasses)

            // Import Active Timetable
            activeTimetableDao.insertAll(activeTimetable)
        }

        // Import Events
        if (!events.isNullOrEmpty()) {
            eventDao.insertAll(events)
        }

        // Update sync timestamp
        val timestamp = Calendar.getInstance().timeInMillis
        // Both keys get the current time whether or not any rows were imported.
        prefs.edit()
            .putLong("TIMETABLE_SYNC_TIMESTAMP", timestamp)
            .putLong("USER_EVENT_SYNC_TIMESTAMP", timestamp)
            .apply()
    }
}
