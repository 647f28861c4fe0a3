package rs.fensano.timetable

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.startup.InitializationProvider
import localdrive.LocalDriveServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import rs.fensano.timetable.ui.activity.StartActivity
import rs.fensano.timetable.ui.launch
import rs.fensano.timetable.ui.settle
import rs.fensano.timetable.ui.texts
import java.io.File

/**
 * The app's start under Robolectric, its Android host here: it does the host's part and no more.
 * It starts the Drive stand-in and points the app's DRIVE_ROOT_URL setting at it, starts
 * androidx.startup's provider, launches StartActivity, and follows each activity that
 * the app starts; for each screen it prints the activity and its visible texts and writes a PNG
 * under target/start/. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() = LocalDriveServer().use { drive ->
        RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFS_GOOGLE_DRIVE", 0).edit()
            .putString("DRIVE_ROOT_URL", drive.rootUrl).commit()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "rs.fensano.timetable.androidx-startup")
        var activity: Activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        for (screen in 1..10) {
            settle()
            show(screen, activity)
            activity = launch(shadowOf(activity).nextStartedActivity ?: break)
        }
    }

    private fun show(screen: Int, activity: Activity) {
        val root = activity.window.decorView
        println("== Screen $screen: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("   $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/$screen-${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (picture: $file)")
    }
}
