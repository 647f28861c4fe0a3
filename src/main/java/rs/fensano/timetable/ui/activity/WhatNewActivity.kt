/*
 * Shows a changelog in a card. onCreate inflates the layout and binds its views by hand, turns off
 * closing by touching outside, and fills the header's list with ChangelogAdapter. It then saves
 * the current app version code as LAST_WHATS_NEW_VERSION in the app settings preferences.
 */
package rs.fensano.timetable.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import app.adapter.ChangelogAdapter
import app.common.RowHeaderBinding
import app.drawer.BaseActivity
import app.util.TimeFormatter
import app.layout.BreakRowBinding
import rs.fensano.timetable.R

class WhatNewActivity : BaseActivity() {
    lateinit var binding: BreakRowBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_what_new, null, false)
        val included = ViewBindings.findChildViewById<View>(view, R.id.included)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.included))
        // The included view is bound as a row header, and its content view is the RecyclerView
        // that receives the adapter below.
        val header = RowHeaderBinding.bind(included)
        val mtvChanges = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.mtvChanges)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.mtvChanges))
        binding = BreakRowBinding(view as MaterialCardView, header, mtvChanges, 2)
        setContentView(binding.root)

        setTitle(R.string.app_name)
        // The card can only be closed from inside it, not by touching outside.
        setFinishOnTouchOutside(false)
        ((binding.firstChild as RowHeaderBinding).content as RecyclerView).adapter = ChangelogAdapter(this)

        // apply() writes asynchronously. The version is recorded when the screen opens, not when
        // the user closes it.
        getSharedPreferences("SHARED_PREFS_APP_SETTINGS", MODE_PRIVATE).edit().putLong("LAST_WHATS_NEW_VERSION", TimeFormatter.appVersionCode(this)).apply()
    }
}
