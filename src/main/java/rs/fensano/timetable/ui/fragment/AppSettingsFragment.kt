/*
 * Shows the app settings list and keeps it current with the battery-optimization state and Drive
 * sync broadcasts. onCreateView binds only the included header; onViewCreated creates the Drive
 * helper, a SettingsViewModel through AppSettingsViewModelFactory, the list adapter and a
 * collector coroutine, and fetches the PowerManager. onResume reads the doze exemption into the
 * view model and rebuilds the list, so coming back from system settings refreshes it. onStart and
 * onStop register and unregister the sync receiver as a pair.
 */
package rs.fensano.timetable.ui.fragment

import app.adapter.SettingsListAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.backup.GoogleDriveHelper
import app.common.ActiveTimetableHolder
import app.common.RowHeaderBinding
import app.common.logDebug
import app.common.logProgress
import kotlinx.coroutines.launch
import app.drawer.SyncBroadcastReceiver
import rs.fensano.timetable.R
import rs.fensano.timetable.sync.BackupService
import app.classes.AppSettingsAction
import app.classes.AppSettingsCollector
import app.classes.AppSettingsViewModelFactory
import app.classes.MessageFragment
import app.util.TimeFormatter
import app.timetable.viewmodel.SettingsViewModel

class AppSettingsFragment : MessageFragment() {
    companion object {
        /**
         * Request codes are offset from this value; NO_REQUEST_CODE + 1 is both the code given to
         * syncReceiver and the one onActivityResult handles.
         */
        const val NO_REQUEST_CODE = 0
    }

    lateinit var adapter: SettingsListAdapter
    private lateinit var powerManager: PowerManager
    lateinit var viewModel: SettingsViewModel
    lateinit var googleDriveUtil: GoogleDriveHelper
    private var binding: ActiveTimetableHolder? = null

    private val driveScopes = listOf(
        "https://www.googleapis.com/auth/drive.appdata",
        "https://www.googleapis.com/auth/drive.file"
    )

    /**
     * Created with the fragment, not the view, so the same receiver instance is registered in
     * every onStart and unregistered in the matching onStop.
     */
    private val syncReceiver = SyncBroadcastReceiver(this, NO_REQUEST_CODE + 1)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_app_settings, container, false)
        val includedView = ViewBindings.findChildViewById<View>(view, R.id.included)
        if (includedView == null) {
            val resourceName = view.resources.getResourceName(R.id.included)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val included = RowHeaderBinding.bind(includedView)
        return ActiveTimetableHolder(3, view as LinearLayout, included).also {
            binding = it
        }.root
    }


    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * powerManager and viewModel are lateinit and set in onViewCreated, which runs before the
     * first onResume; the exemption flag is stored before createSettingsList so the rebuilt list
     * sees the new value.
     */
    override fun onResume() {
        super.onResume()
        powerManager.isIgnoringBatteryOptimizations(requireContext().packageName).also {
            logProgress("onResume() - isDozeSafe: $it")
            viewModel.isDozeSafe = it
        }

        viewModel.createSettingsList()
    }

    override fun onStart() {
        super.onStart()
        val isRunning = BackupService.isRunning
        val filter = IntentFilter("rs.fensano.timetable.GOOGLE_DRIVE_SYNC")
        TimeFormatter.registerReceiverCompat(requireActivity(), syncReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        // Must balance the registration in onStart, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        requireActivity().unregisterReceiver(syncReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logDebug("onViewCreated()")
        GoogleDriveHelper.SCOPES
        googleDriveUtil = GoogleDriveHelper(requireContext())

        viewModel = ViewModelProvider(
            this,
            AppSettingsViewModelFactory(this)
        )[SettingsViewModel::class.java]

        adapter = SettingsListAdapter(AppSettingsAction(this, 2))
        ((binding!!.content as RowHeaderBinding).content as RecyclerView).adapter = adapter

        // The coroutine runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and a new one starts for each recreated view.
        viewLifecycleOwner.lifecycleScope.launch {
            AppSettingsCollector(this@AppSettingsFragment)
        }
        powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logDebug("onActivityResult() - requestCode: $requestCode")
        when (requestCode) {
            // Code 1, the one passed to syncReceiver, re-runs the settings click handling with a
            // null setting; resultCode and data are not examined, and other codes go to the
            // superclass.
            NO_REQUEST_CODE + 1 -> {
                viewModel.onSettingClicked(null)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)

        }
    }


}
