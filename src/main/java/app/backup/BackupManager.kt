package app.backup

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.auth.api.signin.GoogleSignIn
import app.common.ActiveTimetableHolder
import app.common.BackupLogger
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
    private val userId: Long,
    val googleDrive: GoogleDriveHelper
) {
    private val timeTableDao: TimeTableDao
    private val timingDao: TimingDao
    private val schoolDayDao: SchoolDayDao
    private val schoolClassDao: SchoolClassDao
    private val eventDao: EventDao
    private val activeTimetableDao: ActiveTimetableHolder
    val json: Moshi

    init {
        val db = TimetableDatabase.getInstance(context)
        timeTableDao = db.timeTableDao()
        timingDao = db.timingDao()
        schoolDayDao = db.schoolDayDao()
        schoolClassDao = db.schoolClassDao()
        eventDao = db.eventDao()
        activeTimetableDao = db.activeTimetableDao()

        // Registers the events' Date adapter on the builder before building the codec
        json = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
    }

    suspend fun backup() {
        BackupLogger.logStart(this, "backup()")
        try {
            // One clock read serves both version records and both stored timestamps, so they
            // always match.
            val now = Calendar.getInstance().time
            val timestamp = now.time

            val timetableData = loadTimetables()

            // Load Active Timetable
            val activeTimetable = activeTimetableDao.activeTimetable()

            // Events are dated at 00:00 of their day, so today's events count from the day's start
            val userEvents = getEventsSince(Calendar.getInstance().apply { TimeFormatter.resetTime(this) }.time)

            // Nothing is uploaded when there are no timetables and no events, and the stored sync
            // timestamps stay as they were.
            if (timetableData.isEmpty() && userEvents.isEmpty()) {
                return
            }

            // Exactly the timetable matching the active row is flagged; restore reads this flag to
            // choose the active timetable. With no active row, none is flagged.
            timetableData.forEach { table ->
                table.selected = activeTimetable != null && table.id == activeTimetable.activeTimetableId
            }

            // Add version numbers
            val timeTableSync = SyncTimetables(timetableData)
            val timeTableVersion = SyncVersion(userId, "timetables", timestamp)
            val eventsSync = SyncEvents(userEvents)
            val eventsVersion = SyncVersion(userId, "events", timestamp)

            val timeTablesSyncJson = json.adapter(SyncTimetables::class.java).toJson(timeTableSync)
            val timeTableVersionJson = json.adapter(SyncVersion::class.java).toJson(timeTableVersion)
            val eventsJson = json.adapter(SyncEvents::class.java).toJson(eventsSync)
            val eventsVersionJson = json.adapter(SyncVersion::class.java).toJson(eventsVersion)

            val credential = googleDrive.createCredential(GoogleSignIn.getLastSignedInAccount(googleDrive.context))
            val driveService = googleDrive.createDriveService(credential)

            // If any upload throws, the remaining uploads and the timestamp update are skipped and
            // the error is only logged.
            googleDrive.uploadFile(driveService, timeTablesSyncJson, "timetables.json")
            googleDrive.uploadFile(driveService, timeTableVersionJson, "timetables_version.json")
            googleDrive.uploadFile(driveService, eventsJson, "events.json")
            googleDrive.uploadFile(driveService, eventsVersionJson, "events_version.json")

            // Update success timestamp
            prefs.edit()
                .putLong("TIMETABLE_SYNC_TIMESTAMP", timestamp)
                .putLong("USER_EVENT_SYNC_TIMESTAMP", timestamp)
                .apply()

            BackupLogger.logProgress(this, timeTablesSyncJson)
            BackupLogger.logProgress(this, timeTableVersionJson)
            BackupLogger.logProgress(this, eventsJson)
            BackupLogger.logProgress(this, eventsVersionJson)

        } catch (e: Exception) {
            // Failures are swallowed, so callers cannot tell a failed backup from a successful
            // one.
            BackupLogger.logError(this, "${e.message ?: "Unknown error"} on BackupManager.backup()")
        }

    }

    private suspend fun getEventsSince(date: Date?): List<Event> {
        return eventDao.getEventsSince(date)
    }

    /**
     * Fills each timetable's days, their classes, and its shifts, since these nested lists are
     * what backup serializes.
     */
    suspend fun loadTimetables(): List<TimeTable> {
        val timetables = timeTableDao.list()
        timetables.forEach { ttbl ->
            val days = schoolDayDao.getAll(ttbl.id)
            ttbl.schoolDays = days
            days.forEach { day ->
                val classes = schoolClassDao.listForDay(day.id)
                day.schoolClasses = classes
            }
            val shifts = timingDao.getShifts(ttbl.id)
            ttbl.shifts = shifts
        }
        return timetables
    }

    suspend fun restore() {
        BackupLogger.logStart(this, "restore()")
        try {
            val timeTablesJsonData = googleDrive.downloadFile("timetables.json")
            // A missing or empty file gives null, so that part of the restore is skipped instead
            // of failing to parse.
            val timeTablesData = timeTablesJsonData?.let { if (it.isNotEmpty()) json.adapter(SyncTimetables::class.java).fromJson(it) else null }
            val timetables = timeTablesData?.data
            val eventsJsonData = googleDrive.downloadFile("events.json")
            val eventsData = eventsJsonData?.let { if (it.isNotEmpty()) json.adapter(SyncEvents::class.java).fromJson(it) else null }
            val events = eventsData?.data

            restoreToRoom(timetables, events)
        } catch (e: Exception) {
            BackupLogger.logError(this, "${e.message ?: "Unknown error"} on BackupManager.restore()")
        }
    }

    private suspend fun restoreToRoom(timetables: List<TimeTable>?, events: List<Event>?) {
        // Import Time Tables
        if (!timetables.isNullOrEmpty()) {
            val selectedTimetable = timetables.find { it.selected }
            // Falls back to the first timetable when none is flagged; the guard above makes index
            // 0 valid.
            val activeTimetableId = selectedTimetable?.id ?: timetables[0].id

            // The active timetable is kept as a single row with key 1.
            val activeTimetable = ActiveTimetable(1, activeTimetableId)

            // Timetables are written before their timings and days, and days before their classes,
            // so each child row comes after the row it belongs to.
            timeTableDao.insertAll(timetables)

            val allTimings = mutableListOf<Timing>()
            timetables.forEach { tt -> allTimings.addAll(tt.shifts) }
            timingDao.insertAll(allTimings)

            val allSchoolDays = mutableListOf<SchoolDay>()
            timetables.forEach { tt -> allSchoolDays.addAll(tt.schoolDays) }
            schoolDayDao.insertAll(allSchoolDays)

            val allSchoolClasses = mutableListOf<SchoolClass>()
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
        prefs.edit()
            .putLong("TIMETABLE_SYNC_TIMESTAMP", timestamp)
            .putLong("USER_EVENT_SYNC_TIMESTAMP", timestamp)
            .apply()
    }
}
