/*
 * Drives MainActivity under Robolectric, and each test starts by resetting the database. One test
 * saves a timetable, then walks the drawer through every destination and back to the week view,
 * checking the navigation controller and the toolbar title at each stop, and then checks the share
 * item's chooser. The other two tests run in landscape. One checks the table grid built from a
 * saved timetable, and the other checks the link into the setup wizard when no timetable exists.
 */
package rs.fensano.timetable.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rs.fensano.timetable.R
import rs.fensano.timetable.util.CustomTable.CustomTableLayout
import rs.fensano.timetable.ui.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun toolbarDrawerDestinationsAndShare() {
        resetDatabase()
        saveTimetable()
        val main = startMain()
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Week A", toolbar.title)
        assertNotNull(toolbar.navigationIcon)

        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu as MenuBuilder
        val navController = main.getNavController()!!
        val destinations = listOf(R.id.timetablesFragment to "Timetables", R.id.eventsFragment to "Events",
            R.id.appSettingsFragment to "Settings", R.id.aboutFragment to "About", R.id.googleDriveFragment to "Google Drive")
        // The week view comes last, so the loop ends back where it started, with the toolbar
        // showing the timetable name again.
        for ((id, label) in destinations + (R.id.workDaysFragment to "Week A")) {
            menu.performItemAction(menu.findItem(id), 0)
            settle()
            assertEquals(id, navController.currentDestination!!.id)
            assertEquals(label, toolbar.title.toString())
        }

        // The share item is taken as the drawer menu's last item, so an item added after it would
        // receive this tap instead.
        menu.performItemAction(menu.getItem(menu.size() - 1), 0)
        val chooser = started(main, null, Intent.ACTION_CHOOSER)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://"))
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeTableHasTheDaysAndARowPerClassNumber() {
        resetDatabase()
        // Each pair's first number is a day. The grid below expects day 1 in column 0, day 2 in
        // column 1 and day 5 in column 4, and it shows the nameless type 0 entry as Break.
        saveTimetable(5, 1, 1 to cls(1, "Maths"), 1 to cls(3, null, type = 0), 2 to cls(3, "History"), 5 to cls(5, "Art"))
        val main = startMain()
        val table = main.findViewById<CustomTableLayout>(R.id.tableLayout)
        assertFalse(main.findViewById<TextView>(R.id.tvNoTimetable).isShown)
        assertEquals(DAYS.take(5), texts(table.headerView))

        val cells = (table.itemsView.children).map { (it as ViewGroup).children.map { cell -> cell as TextView }.toList() }.toList()
        assertEquals(listOf(listOf("Maths", "", "", "", ""), listOf("Break", "History", "", "", ""), listOf("", "", "", "", "Art")),
            cells.map { row -> row.map { it.text.toString() } })
        // Colour is checked on the first cell of two rows: Maths is expected in Color.RED and the
        // Break cell in the app's gray_light.
        assertEquals(Color.RED, (cells[0][0].background as ColorDrawable).color)
        assertEquals(main.getColor(R.color.gray_light), (cells[1][0].background as ColorDrawable).color)
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeWithoutTimetableOpensTheWizard() {
        resetDatabase()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val text = main.findViewById<TextView>(R.id.tvNoTimetable)
        assertTrue(text.isShown)

        text.performClick()
        val wizard = started(main, SetupTimetableActivity::class.java)
        // Opened from the main screen, the wizard is not marked as a first setup, unlike the
        // wizard reached from StartActivity on an empty database.
        assertFalse(wizard.hasExtra("FIRST_SETUP"))
    }
}
