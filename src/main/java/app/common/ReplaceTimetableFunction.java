/*
 * Wraps a pending replaceTimetable call as a Kotlin one-argument function, so a caller that
 * supplies only the continuation can run it later with the stored DAO, timings and timetable.
 */
package app.common;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import rs.fensano.timetable.db.entities.TimeTable;

public final class ReplaceTimetableFunction implements Function1 {

    public final SchoolClassDao dao;

    public final List timings;

    public final TimeTable timetable;

    public ReplaceTimetableFunction(SchoolClassDao schoolClassDao, List timings, TimeTable timeTable) {
        this.dao = schoolClassDao;
        this.timings = timings;
        this.timetable = timeTable;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        // The argument is cast to Continuation, and any other type throws ClassCastException.
        return SchoolClassDaoDefaults.replaceTimetable(this.dao, this.timings, this.timetable, (Continuation)continuation);
    }
}
