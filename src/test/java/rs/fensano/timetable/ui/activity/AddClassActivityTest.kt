/*
 * Tests the main screen's day page through AddClassActivity and SelectClassTimingActivity: adding
 * a class or break, colouring, editing and deleting it, and the form's checks. `open()` records
 * the intent that `main` started, and `save()` hands the form's result back for that intent. So
 * every `save` follows an `open` of the same form. Each test resets the database and saves a
 * timetable before `startMain()`.
 */
package rs.fensano.timetable.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.common.RowHeaderBinding
import app.util.ColorPalette
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.*

@RunWith(RobolectricTestRunner::class)
class AddClassActivityTest {
    private lateinit var main: MainActivity
    // Set by each `open()`. `returnResult` needs it to answer the matching request.
    private lateinit var request: Intent

    /** Taps a view of the main screen and launches the AddClassActivity it starts. */
    private fun open(view: View): AddClassActivity {
        view.performClick()
        // `started` skips other screens the main screen opened, such as What's new.
        request = started(main, AddClassActivity::class.java)
        return launch(request).also { settle() } as AddClassActivity
    }

    private fun save(add: AddClassActivity) {
        add.findViewById<View>(R.id.btnSave).performClick()
        // Delivers the form's result code and intent to `main` as the answer to `request`, then
        // settles.
        returnResult(main, request, add)
    }

    // Shows the card's label, class number and time range.
    private fun card(add: AddClassActivity) = texts(add.findViewById(R.id.layoutClassNumberTiming))

    // Yields the view itself, then every descendant depth-first.
    private fun views(view: View): Sequence<View> = sequenceOf(view) + ((view as? ViewGroup)?.children.orEmpty().flatMap(::views))

    @Test
    fun aNewUserAddsColoursEditsAndDeletesClasses() {
        resetDatabase()
        saveTimetable()
        main = startMain()
        val monday = page(main, 0)

        var add = open(monday.requireView().findViewById<View>(R.id.fabAdd))
        // The default count of 5 gives P (0) and classes 1-5, and none is taken yet.
        assertEquals(listOf(0, 1, 2, 3, 4, 5), request.getIntegerArrayListExtra("FREE_NUMBERS"))
        assertEquals(listOf("Class", "1", "8:50 - 9:35"), card(add))
        add.findViewById<TextView>(R.id.actvTitle).text = "Maths"
        add.findViewById<TextView>(R.id.actvSubtitle).text = "Room 12"
        save(add)
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(listOf("1", "Maths", "Room 12", "8:50 - 9:35")), rows(monday))

        // A break as class 3, picked on the slot screen, where the taken class 1 is greyed
        add = open(monday.requireView().findViewById<View>(R.id.fabAdd))
        add.findViewById<CheckBox>(R.id.cbClassBreak).isChecked = true
        add.findViewById<View>(R.id.layoutClassNumberTiming).performClick()
        val slotsRequest = started(add, SelectClassTimingActivity::class.java)
        val slots = launch(slotsRequest).also { settle() } as SelectClassTimingActivity
        val list = (slots.binding.content as RowHeaderBinding).content as RecyclerView
        assertEquals(listOf("P", "8:00 - 8:45", "1", "8:50 - 9:35", "2", "9:40 - 10:25", "3", "10:45 - 11:30"), texts(list).take(8))
        // Only the second laid-out row (class 1, taken by Maths) is disabled.
        assertEquals(listOf(true, false, true, true, true, true), list.children.map { it.isEnabled }.toList())
        // The children run P, 1, 2, 3, so index 3 is class 3.
        list.getChildAt(3).performClick()
        returnResult(add, slotsRequest, slots)
        assertEquals(listOf("Class", "3", "10:45 - 11:30"), card(add))
        save(add)
        assertEquals(listOf(listOf("1", "Maths", "Room 12", "8:50 - 9:35"), listOf("Break")), rows(monday))

        row(monday, 0).findViewById<View>(R.id.tvCircle).performClick()
        settle()
        // The colour dialog holds a single RecyclerView, the palette.
        val palette = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<RecyclerView>().single()
        assertEquals(ColorPalette.hexColors.size, palette.adapter!!.itemCount)
        palette.getChildAt(13).performClick()
        settle()
        // The 14th palette colour is stored on the first class of day 1.
        assertEquals(Color.parseColor(ColorPalette.hexColors[13]), classes(1)[0].color)

        add = open(row(monday, 0))
        assertEquals("Maths", add.findViewById<TextView>(R.id.actvTitle).text.toString())
        add.findViewById<TextView>(R.id.actvSubtitle).text = "Room 14"
        save(add)
        // The id stays 1, so the edit updated the existing row rather than adding one.
        assertEquals(listOf(1L, "Room 14"), classes(1)[0].let { listOf(it.id, it.subtitle) })
        assertEquals(listOf("1", "Maths", "Room 14", "8:50 - 9:35"), rows(monday)[0])

        // The break is row 1, and confirming the dialog deletes it.
        row(monday, 1).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Maths"), classes(1).map { it.title })
    }

    @Test
    fun aSlotRowReusedFromATakenClassServesAFreeOne() {
        resetDatabase()
        // P is taken by a class of type -1 and class 1 by Maths. With 11 classes, the list runs
        // past the screen.
        saveTimetable(5, 1, 1 to cls(0, "Reading", type = -1), 1 to cls(1, "Maths"), count = 11)
        main = startMain()
        val add = open(page(main, 0).requireView().findViewById<View>(R.id.fabAdd))
        add.findViewById<View>(R.id.layoutClassNumberTiming).performClick()
        val slots = launch(started(add, SelectClassTimingActivity::class.java)).also { settle() } as SelectClassTimingActivity
        val list = (slots.binding.content as RowHeaderBinding).content as RecyclerView
        // Scrolls to the end so that the rows first bound to the taken P and class 1 are reused
        // for later free slots.
        repeat(100) { list.scrollBy(0, 10) }
        settle()
        assertEquals(listOf("11", "17:25 - 18:10"), texts(list).takeLast(2))
        // Every row still laid out must be enabled, including reused ones.
        assertEquals(list.children.map { true }.toList(), list.children.map { it.isEnabled }.toList())
    }

    @Test
    fun saveWantsATitleUnlessABreakAndTheFormOffersEarlierEntries() {
        resetDatabase()
        saveTimetable(5, 2, 1 to cls(1, "Maths", "Room 12"))
        main = startMain()
        val add = open(page(main, 0).requireView().findViewById<View>(R.id.fabAdd))
        // Class 2 of the active shift 2 (from 14:00)
        assertEquals(listOf("Class", "2", "15:40 - 16:25"), card(add))
        // The autocomplete offers titles and subtitles already saved.
        assertEquals("Maths", add.findViewById<AutoCompleteTextView>(R.id.actvTitle).adapter.getItem(0))
        assertEquals("Room 12", add.findViewById<AutoCompleteTextView>(R.id.actvSubtitle).adapter.getItem(0))

        val title = add.findViewById<TextView>(R.id.actvTitle)
        add.findViewById<View>(R.id.btnSave).performClick()
        // An empty title is refused with an error on the field.
        assertEquals("This field is required", title.error?.toString())
        title.text = "Art"
        add.findViewById<View>(R.id.btnSave).performClick()
        assertFalse(add.isFinishing)

        title.text = ""
        // A break needs no title.
        add.findViewById<CheckBox>(R.id.cbClassBreak).isChecked = true
        save(add)
        // The earlier Maths keeps item type 1, and the new break is stored with 0.
        assertEquals(listOf(1, 0), classes(1).map { it.itemType })
    }
}
