package rs.fensano.timetable.ui.activity

import app.util.ResultState

/**
 * A screen that shows an action's result to the user; fragments hand their statuses to it.
 */
interface IActivity {
    fun showStatus(status: ResultState)
}
