package rs.fensano.timetable

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
 * It starts androidx.startup's provider, launches StartActivity, and follows each activity that
 * the app starts; for each screen it prints the activity and its visible texts and writes a PNG
 * under target/start/. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "rs.fensano.timetable.androidx-startup")
        var activity: Activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        for (screen in 1..10) {
            settle()
            show(screen, activity)
            val next = shadowOf(activity).nextStartedActivity ?: return
            activity = launch(next)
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
