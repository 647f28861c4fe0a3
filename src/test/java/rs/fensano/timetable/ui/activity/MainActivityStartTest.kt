/*
 * Tests what MainActivity does as it starts: What's new once per version code, the About page, the
 * rate prompt counted by starts, and usage events. Each `start()` builds a fresh activity, drains
 * every screen it opened and launches only the one of the asked type. The settings persist across
 * starts within a test, while the database is emptied before each.
 */
package rs.fensano.timetable.ui.activity

import android.app.Activity
import android.view.View
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import rs.fensano.timetable.*
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.*

/** At the main screen's start: What's new and About, the rate prompt, usage events. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MainActivityStartTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFS_APP_SETTINGS", 0)
    private lateinit var main: MainActivity

    /** Starts the main screen; the activity of [type] that it opened, if any. */
    private fun start(type: Class<out Activity>): Activity? {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Drains all started intents, so the unmatched ones are dropped too.
        return generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == type.name }?.let { launch(it) }
    }

    private fun open(destination: Int) = main.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(destination, 0).also { settle() }

    @Before
    fun emptyDatabase() = resetDatabase()

    @Test
    fun whatsNewOnceAfterTheVersionCodeRoseAndAbout() {
        val texts = rs.fensano.timetable.ui.texts(start(WhatNewActivity::class.java)!!.window.decorView)
        assertEquals("• Back up and restore timetables and events with Google Drive", texts[3].lines()[0])
        assertEquals(listOf("Version 2.9", "Version 2.7", "Version 2.6", "Version 2.0"), texts.filter { it.startsWith("Version") })
        // Records the shown version, so the next start opens no What's new.
        assertEquals(29L, prefs.getLong("LAST_WHATS_NEW_VERSION", 0))
        assertNull(start(WhatNewActivity::class.java))
        open(R.id.aboutFragment)
        val about = texts(main.findViewById(R.id.nav_host_fragment)!!)
        // About shows an author line and the version, then What's new's texts without the first.
        assertEquals(listOf("Jane Doe, 2019", "Version: 2.9") + texts.drop(1), about)
    }

    // Starts the main screen, expects the rate prompt, taps `button` and checks that the prompt
    // closes.
    private fun answer(button: Int) = start(RateAppActivity::class.java)!!.also { it.findViewById<View>(button).performClick(); assertTrue(it.isFinishing) }

    @Test
    fun ratePromptAfterTheHundredthStartThenLaterNeverAndRateNow() {
        prefs.edit().putLong("APP_STARTUP_COUNT", 100).commit()
        // A start at 100 shows no prompt, but the next one does.
        assertNull(start(RateAppActivity::class.java))
        answer(R.id.btnRemindLater)
        // "Remind later" sets the count back to 1.
        assertEquals(1L, prefs.getLong("APP_STARTUP_COUNT", 0))
        prefs.edit().putLong("APP_STARTUP_COUNT", 101).commit()
        answer(R.id.btnNeverAsk)
        // After "Never ask", even a count over 100 brings no prompt.
        assertNull(start(RateAppActivity::class.java))
        prefs.edit().putBoolean("CANCELED_RATE_APP", false).commit()
        // With the refusal cleared, "Rate now" opens the app's store page.
        val store = shadowOf(answer(R.id.btnRateNow)).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=rs.fensano.timetable", store.dataString)
        assertNull(start(RateAppActivity::class.java))
    }

    @Test
    fun usageEventsOfTheActivityAndEachDestinationAndNoRemoteFetchStored() {
        start(Activity::class.java)
        open(R.id.eventsFragment)
        assertEquals(listOf("fragmentName=Classes", "activityName=MainActivity", "fragmentName=Events"),
            ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringAfter("[{").substringBefore("}]") })
        assertFalse(prefs.contains(MainActivity.LAST_FETCH_STATUS))
    }
}
