/*
 * Runs the setup wizard. onCreate builds the layout binding by hand, observes six view-model
 * streams with callbacks that receive this activity, and picks the start screen of the setup
 * navigation graph from two stored preferences. A Google sign-in result with request code 1 starts
 * a forced restore and flags loading. A sync broadcast receiver is registered only between onStart
 * and onStop.
 */
package rs.fensano.timetable.ui.activity

import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.backup.BackupRequester
import app.common.Logger
import app.drawer.BaseActivity
import app.drawer.LiveDataObserverAdapter
import app.drawer.SetupNextClickListener
import app.drawer.SetupStateCallback
import app.drawer.SyncBroadcastReceiver
import app.layout.BreakRowBinding
import app.listener.TimetableCallback
import app.timetable.viewmodel.TimetableEditorViewModel
import app.util.TimeFormatter
import rs.fensano.timetable.R

class SetupTimetableActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other use; the button given as its second argument is read
     * back as firstChild for the click listener.
     */
    lateinit var binding: BreakRowBinding

    val timetableViewModel by viewModels<TimetableEditorViewModel>()

    /**
     * Looked up again on each access; it is null if the container holds no NavHostFragment, and
     * then no graph is set.
     */
    val navController: NavController?
        get() = (supportFragmentManager.findFragmentById(R.id.setup_nav_host_fragment) as? NavHostFragment)?.navController

    lateinit var prefs: SharedPreferences

    /**
     * Bundle.getBoolean gives false when the "FIRST_SETUP" key is absent, and the elvis gives
     * false when there are no extras.
     */
    var firstSetup = false

    var shiftCount = 1
    var nextShiftNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent. Each required child is looked up and throws with its resource
        // name if missing, so a layout mismatch fails here rather than at first use.
        val view = layoutInflater.inflate(R.layout.activity_setup_timetable, null, false)
        val efabNext = ViewBindings.findChildViewById<ExtendedFloatingActionButton>(view, R.id.efabNext)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.efabNext))
        val setupNavHostFragment = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.setup_nav_host_fragment)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.setup_nav_host_fragment))
        binding = BreakRowBinding(view as CoordinatorLayout, efabNext, setupNavHostFragment, 1)
        setContentView(binding.root)

        (intent.extras?.getBoolean("FIRST_SETUP") ?: false).let {
            firstSetup = it
        }

        // Each observer follows this activity's lifecycle. The same observer adapter is used
        // throughout, with the second SetupStateCallback argument set from 0 to 5, one value per
        // stream.
        timetableViewModel.step.observe(this, LiveDataObserverAdapter(1, SetupStateCallback(this, 0)))

        timetableViewModel.nextLabel.observe(this, LiveDataObserverAdapter(1, SetupStateCallback(this, 1)))

        timetableViewModel.navigateNext.observe(this, LiveDataObserverAdapter(1, SetupStateCallback(this, 2)))

        timetableViewModel.shiftNumber.observe(this, LiveDataObserverAdapter(1, SetupStateCallback(this, 3)))

        // switchMap swaps the source LiveData on each new shiftCount value, so the observer only
        // receives values from the LiveData returned for the latest count.
        timetableViewModel.shiftCount.switchMap(TimetableCallback(timetableViewModel, 13) as (Int?) -> LiveData<Int?>)
            .observe(this, LiveDataObserverAdapter(1, SetupStateCallback(this, 4)))

        timetableViewModel.setupState.observe(this, LiveDataObserverAdapter(1, SetupStateCallback(this, 5)))

        // The same preferences file that WhatNewActivity writes its version code to.
        prefs = getSharedPreferences("SHARED_PREFS_APP_SETTINGS", MODE_PRIVATE)

        // A stored language id means the language step is already done
        val isLanguageSelected = prefs.getInt("LANGUAGE_ID", -1) != -1
        val isLoginToDriveShown = prefs.getBoolean("LOGIN_TO_DRIVE_SHOWN", false)

        (binding.firstChild as ExtendedFloatingActionButton).setOnClickListener(SetupNextClickListener(this, isLoginToDriveShown))

        val startDestinationId: Int
        val startDestinationName: String
        // Checked in order: language, then Drive login, then timetable type. For example, a stored
        // LANGUAGE_ID of 3 with LOGIN_TO_DRIVE_SHOWN false starts on googleDriveLoginFragment.
        if (!isLanguageSelected) {
            startDestinationId = R.id.setupLanguageFragment
            startDestinationName = "SetupLanguageFragment"
        } else if (!isLoginToDriveShown) {
            startDestinationId = R.id.googleDriveLoginFragment
            startDestinationName = "GoogleDriveLoginFragment"
        } else {
            startDestinationId = R.id.setupTimetableTypeFragment
            startDestinationName = "SetupTimetableTypeFragment"
        }

        Logger.logProgress(this, "isLanguageSelected: $isLanguageSelected, isLoginToDriveShown: $isLoginToDriveShown, startDest: $startDestinationName")

        navController?.apply {
            // The graph is inflated in code so its start destination can be changed before
            // setGraph; changing it afterwards would not move the current screen.
            val graph = navInflater.inflate(R.navigation.setup_nav_graph)

            // Set the start destination based on UI state
            graph.setStartDestination(startDestinationId)

            // Set the graph with the calculated start destination
            setGraph(graph)
        }

        logActivityEvent("SetupTimetableActivity")
    }

    /**
     * One receiver instance is created with the activity and reused across each start/stop pair.
     */
    val syncReceiver = SyncBroadcastReceiver(this, 0)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                Logger.logProgress(this, "onActivityResult() - GoogleSignInAction")
                // Only a completed sign-in restores; a cancelled one stays on the Drive step.
                if (resultCode == RESULT_OK) {
                    val bundle = Bundle()
                    bundle.putString("action", "force_restore")
                    BackupRequester.start(this, bundle)
                    // postValue delivers the flag to observers on the main thread later, not at
                    // once.
                    timetableViewModel.loading.postValue(true)
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so the two calls stay paired.
        TimeFormatter.registerReceiverCompat(this, syncReceiver, IntentFilter("rs.fensano.timetable.GOOGLE_DRIVE_SYNC"))
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(syncReceiver)
    }


}
