/*
 * Shows the rate-app dialog layout and gives each of its three buttons a rating click listener
 * that shares the app settings preferences; the activity stays open when the user touches outside
 * it.
 */
package rs.fensano.timetable.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.common.RecyclerToolbarBinding
import app.drawer.BaseActivity
import app.drawer.RateAppClickListener
import com.google.android.material.button.MaterialButton
import rs.fensano.timetable.R

class RateAppActivity : BaseActivity() {

    private lateinit var binding: RecyclerToolbarBinding;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.dialog_rate_app, null, false)
        // Id of the view looked up last, reported when it is missing
        var missingId = R.id.btnNeverAsk
        val btnNeverAsk = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnNeverAsk)
        // Each lookup updates missingId before trying the next view, so the exception names the
        // first missing one: if btnNeverAsk is found but btnRateNow is not, missingId is
        // btnRateNow.
        if (btnNeverAsk != null) {
            missingId = R.id.btnRateNow
            val btnRateNow = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnRateNow)
            if (btnRateNow != null) {
                missingId = R.id.btnRemindLater
                val btnRemindLater = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnRemindLater)
                if (btnRemindLater != null) {
                    binding = RecyclerToolbarBinding(view as LinearLayout, btnNeverAsk, btnRateNow, btnRemindLater, 3)
                    setContentView(binding.root)
                    setFinishOnTouchOutside(false)
                    // All three listeners get the same preferences file, so each button's choice
                    // is saved in one place.
                    val sharedPreferences = getSharedPreferences("SHARED_PREFS_APP_SETTINGS", MODE_PRIVATE)
                    (binding.second as MaterialButton).setOnClickListener(RateAppClickListener(this, sharedPreferences))
                    (binding.first as MaterialButton).setOnClickListener(RateAppClickListener(sharedPreferences, this, RateAppClickListener.NEGATIVE))
                    (binding.third as MaterialButton).setOnClickListener(RateAppClickListener(sharedPreferences, this, 2))
                    // Returning here skips the exception below, which is reached only when a
                    // lookup returned null.
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
