package util

import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing

object TimingGenerator {

    /**
     * Lays out one shift's timings from its start (minutes after midnight): the pre-class (order
     * 0) when the timetable has one, then classes 1 to numberOfClasses, each classDuration long.
     * After the class at a long break's position comes that long break, after any other class the
     * short break.
     */
    fun generateTimings(timetable: TimeTable, startMin: Int, shift: Int): List<Timing> {
        val timings = ArrayList<Timing>()
        var start = startMin
        val first = if (timetable.havePreClass) 0 else 1
        for (order in first..timetable.numberOfClasses) {
            val end = start + timetable.classDuration
            timings.add(Timing(shift, order, timetable.id, start, end))
            start = end + when {
                order > 0 && order == timetable.firstLongBreakPosition -> timetable.firstLongBreakDuration
                order > 0 && order == timetable.secondLongBreakPosition -> timetable.secondLongBreakDuration
                else -> timetable.shortBreakDuration
            }
        }
        return timings
    }

    /** The timings of one shift as the setup wizard lists them (see generateTimings). */
    fun createTimings(timetable: TimeTable, startMin: Int, shift: Int): ArrayList<Timing> =
        ArrayList(generateTimings(timetable, startMin, shift))
}
