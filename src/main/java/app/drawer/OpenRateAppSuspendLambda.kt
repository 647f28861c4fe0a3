/*
 * Starts the rate-app activity from the given context; the body itself never suspends.
 */
package app.drawer

import android.content.Context
import android.content.Intent
import rs.fensano.timetable.ui.activity.RateAppActivity

suspend fun openRateApp(context: Context) = context.startActivity(Intent(context, RateAppActivity::class.java))
