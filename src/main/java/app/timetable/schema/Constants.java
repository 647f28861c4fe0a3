package app.timetable.schema;

/**
 * Holds shared constant instances that are built once when the class loads.
 */
public abstract class Constants {

    /**
     * Every reader of this field gets the same instance.
     */
    public static final ActiveTimetableLiveQuery pair = new ActiveTimetableLiveQuery(2,3);
}
