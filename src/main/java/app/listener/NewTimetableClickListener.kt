package app.listener

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import rs.fensano.timetable.ui.activity.MainActivity
import rs.fensano.timetable.ui.activity.SetupTimetableActivity

/**
 * Opens the timetable wizard (not as first setup) to make a new timetable. Mode 3: the landscape
 * MainActivity's "no timetable" text; 6: the timetables screen's add button; 7: the work-days
 * screen's "no timetable" text.
 */
class NewTimetableClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            3 -> (target as MainActivity).let { it.startActivity(Intent(it, SetupTimetableActivity::class.java)) }
            else -> (target as Fragment).let { it.startActivity(Intent(it.requireContext(), SetupTimetableActivity::class.java)) }
        }
    }
}
