/*
 * Runs the app's main screen and sets it up differently by orientation. In landscape it passes the
 * view model's school days and classes to the table callbacks. In portrait it connects the
 * toolbar, drawer and navigation controller. Both layouts come from one inflated view whose
 * children are looked up one by one, so any child may be null and each use goes through a nullable
 * cast. After the layout, onCreate schedules the daily reset, fetches remote config, checks for a
 * rating prompt and may open the what's new screen, while onResume asks for the exact alarm and
 * notification permissions.
 */
package rs.fensano.timetable.ui.activity

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.S
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import app.listener.NewTimetableClickListener
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.viewbinding.ViewBindings
import app.binding.TimetableCellBinding
import app.common.log
import app.drawer.BaseActivity
import app.drawer.DestinationLogger
import app.drawer.DrawerToggleCompat
import app.drawer.LiveDataObserverAdapter
import app.drawer.NoOpLambda
import app.drawer.RateAppCheck
import app.drawer.TimetableListCallback
import app.timetable.viewmodel.TimetableViewModel
import app.timetable.viewmodel.TimetableListViewModel
import app.util.NotificationPermission
import app.util.NotificationPermissionCallback
import app.util.SettingsLauncher
import app.util.DialogHelper
import app.util.TimeFormatter
import com.google.android.material.navigation.NavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.receiver.DailyResetBroadcastReceiver
import rs.fensano.timetable.util.CustomTable.CustomTableLayout

class MainActivity : BaseActivity() {

    var items: List<Any>? = null

    /** The days shown as the landscape table's columns, set by TimetableListCallback. */
    var schoolDays: List<SchoolDay> = emptyList()

    /**
     * Obtained in onCreate for both orientations, but its LiveData is only observed in landscape.
     */
    private lateinit var mainViewModel : TimetableViewModel

    /**
     * Assigned in onCreate from the inflated layout; its fields hold optional child views, so each
     * user casts to a nullable type and handles null.
     */
    lateinit var binding: TimetableCellBinding

    /**
     * Returns the controller of the NavHostFragment placed in the container view, or null when the
     * current layout has no such container; binding must already be set by onCreate.
     */
    fun getNavController(): NavController? {
        val navHostFragment = (binding.progressBar as FragmentContainerView?)?.let { supportFragmentManager.findFragmentById(it.id) as NavHostFragment }
        return navHostFragment?.navController
    }

    /**
     * In landscape back always goes to the default handling; in portrait an open drawer is closed
     * first and the press goes no further, so a second press is needed to leave.
     */
    override fun onBackPressed() {
        if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
            super.onBackPressed()
        } else {
            if ((binding.topCard as DrawerLayout?)?.isDrawerOpen(GravityCompat.START) == true) {
                (binding.topCard as DrawerLayout?)?.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and before inflation so the inflated views pick
        // up AppTheme attributes.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // Views are optional, the landscape and portrait layouts differ
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        val drawer = ViewBindings.findChildViewById<DrawerLayout>(view, R.id.drawer_layout)
        val hostContainer = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment)
        val navigationView = ViewBindings.findChildViewById<NavigationView>(view, R.id.nav_view)
        val table = ViewBindings.findChildViewById<CustomTableLayout>(view, R.id.tableLayout)
        val toolbarView = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
        val noTimetableView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvNoTimetable)
        // The root is cast without a check, so the layout's top view must be a FrameLayout or this
        // throws ClassCastException.
        val root = view as FrameLayout
        // The binding is built by hand from the individual lookups, because any child may be
        // missing in one of the layouts.
        binding = TimetableCellBinding(root, drawer, hostContainer, navigationView, table, toolbarView, noTimetableView, 0)
        setContentView(root)

        // ViewModelProvider scopes the view model to this activity, so the same instance survives
        // the rotation between the two layouts.
        mainViewModel = ViewModelProvider(this).get(TimetableViewModel::class.java)

        // In landscape, two callbacks bound to this activity receive the school days and the
        // classes of all days; the observers follow the activity lifecycle and stop after it is
        // destroyed.
        if (resources.configuration.orientation == ORIENTATION_LANDSCAPE){
            mainViewModel.schoolDays.observe(this, LiveDataObserverAdapter(0, TimetableListCallback(this, 0) as (Any?) -> Unit))
            mainViewModel.classesForAllDays.observe(this, LiveDataObserverAdapter(0, TimetableListCallback(this, 1) as (Any?) -> Unit))
            (binding.labelView as AppCompatTextView?)?.setOnClickListener(NewTimetableClickListener(this, 3))
        } else {
            val repositoryViewModel = ViewModelProvider(this).get(TimetableListViewModel::class.java)

            // The toolbar must become the support action bar before the title is set and before
            // setupActionBarWithNavController, which works through supportActionBar.
            setSupportActionBar(binding.dividerView as Toolbar?)
            supportActionBar?.setTitle(R.string.app_name)

            getNavController()?.addOnDestinationChangedListener(DestinationLogger(this))

            // The toggle is registered as a drawer listener, and syncState then matches its icon
            // to the drawer's current open or closed state.
            val toggle: ActionBarDrawerToggle = DrawerToggleCompat(this, binding.topCard as DrawerLayout?, binding.dividerView as Toolbar?, R.string.open,  R.string.close)
            (binding.topCard as DrawerLayout?)?.addDrawerListener(toggle)
            toggle.syncState()

            // Get the top level NavController for drawer layout
            val navController = getNavController()

            val navView = binding.courseView as NavigationView?
            val toolbar = binding.dividerView as Toolbar?

            if (navController != null && navView != null && toolbar != null) {
                // Building the app bar with Navigation UI
                setupActionBarWithNavController(navController, binding.topCard as DrawerLayout?)
                // Navigation setup only runs when the controller, navigation view and toolbar all
                // exist; passing the drawer lets the toolbar's navigation button open it on
                // top-level destinations.
                NavigationUI.setupWithNavController(navView, navController)
                // create the app bar with the NavigationUI
                NavigationUI.setupWithNavController(toolbar, navController, binding.topCard as DrawerLayout?)
            }
        }

        // The daily reset is scheduled on every creation and again in onDestroy.
        DailyResetBroadcastReceiver.scheduleDaily(this)

        // Firebase remote config
        val sharedPreferences = getSharedPreferences("SHARED_PREFS_APP_SETTINGS", MODE_PRIVATE)
        // The fetch status is saved only when the fetch succeeds, but the saved value is read on
        // every completion, so a failed fetch still activates values if an earlier success was
        // stored.
        remoteConfig.fetch().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val lastFetchStatus = remoteConfig.info.lastFetchStatus
                sharedPreferences.edit().putInt(LAST_FETCH_STATUS, lastFetchStatus).apply()
            }
            // With nothing saved yet, DEFAULT_VALUE is compared with the success status instead.
            val lastFetchStatus = sharedPreferences.getInt(LAST_FETCH_STATUS, DEFAULT_VALUE)
            if (lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
                // Activate locally previous fetched values!
                remoteConfig.activate()
            }
        }
        // Check whether to ask for an app rating
        lifecycleScope.launch(Dispatchers.IO) { RateAppCheck(this@MainActivity).check(this) }
        // Show What's new page
        val lastShowVersion = getSharedPreferences("SHARED_PREFS_APP_SETTINGS", MODE_PRIVATE).getLong("LAST_WHATS_NEW_VERSION", 0)
        // The stored version defaults to 0, so with no saved value any positive version code opens
        // the what's new screen; this method never writes the stored version itself.
        if (TimeFormatter.appVersionCode(this) > lastShowVersion) {
            val whatNewIntent = Intent(this, WhatNewActivity::class.java)
            startActivity(whatNewIntent)
        }

        logActivityEvent("MainActivity")
    }

    /**
     * Repeats the daily scheduling from onCreate before the activity is torn down.
     */
    override fun onDestroy() {
        DailyResetBroadcastReceiver.scheduleDaily(this)
        super.onDestroy()
    }

    /**
     * Sorts the refused permissions of one request into denied and permanently denied, then runs
     * exactly one of the three actions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val onGrantedAction = NoOpLambda.ZERO
        val onDeniedAction = NoOpLambda.ONE
        val onPermanentlyDeniedAction = NoOpLambda.TWO

        log("resolvePermissionResult()")
        // 21 is the request code passed to requestPermissions in onResume; results for any other
        // code are ignored.
        if (requestCode == 21) {
            log("onRequestPermissionsResult() - requestedCode: $requestCode, grantResult: ${grantResults.toList()}")
            var permanentlyDeniedPermissions = arrayOf<String>()
            var deniedPermissions = arrayOf<String>()
            for ((index, result) in grantResults.withIndex()) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // A refused permission that still gets a rationale counts as denied and may be
                    // asked again; one without a rationale counts as permanently denied.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                        deniedPermissions += permissions[index]
                    } else {
                        permanentlyDeniedPermissions += permissions[index]
                    }
                }
            }
            // Denied outranks permanently denied, so with one of each only onDeniedAction runs. An
            // empty grantResults, as after a cancelled request, leaves both arrays empty and runs
            // onGrantedAction.
            if (deniedPermissions.isNotEmpty() || permanentlyDeniedPermissions.isNotEmpty()) {
                if (deniedPermissions.isNotEmpty()) {
                    onDeniedAction.invoke()
                } else {
                    onPermanentlyDeniedAction.invoke()
                }
            } else {
                onGrantedAction.invoke()
            }
        }
    }

    /**
     * Runs each time the activity returns to the foreground, so both permission checks repeat on
     * every resume.
     */
    override fun onResume() {
        super.onResume()

        // Permissions to ask for
        val notificationPermissions = arrayListOf<NotificationPermission>()

        // Check notification permission for API >= 33
        if (SDK_INT >= TIRAMISU) {
            // The single entry stands for POST_NOTIFICATIONS, which is a runtime permission only
            // from API 33.
            notificationPermissions.add(NotificationPermission())
        }

        // Alarm permission
        if (SDK_INT >= S) {
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val sharedPreferences = getSharedPreferences("SHARED_PREFS_APP_SETTINGS", MODE_PRIVATE)
            val doNotAskAlarmPermission = sharedPreferences.getBoolean("DO_NOT_ASK_ALARM_PERMISSION", false)
            // The flag is saved before the dialog opens, so the dialog appears at most once
            // whatever the user answers; canScheduleExactAlarms exists only from API 31, hence the
            // S check.
            if (!alarmManager.canScheduleExactAlarms() && !doNotAskAlarmPermission) {
                // Mark that ask is done
                sharedPreferences.edit().putBoolean("DO_NOT_ASK_ALARM_PERMISSION", true).apply()
                DialogHelper.showConfirm(this, "Schedule alarms", message = "Permission is needed to set exact alarms for starting/finishing classes. Do you want to open settings and grant this permission?",
                        positiveCallback = SettingsLauncher(this, 0))
            }
        }

        // Ask needed permissions
        if (notificationPermissions.isNotEmpty()) {
            val neededPermissions = notificationPermissions.toTypedArray()
            val onGrantedAction = NoOpLambda.THREE

            // Each needed permission stands for POST_NOTIFICATIONS
            val missingPermissions = neededPermissions.filter {
                // The predicate ignores the element and checks POST_NOTIFICATIONS, so every entry
                // is kept or none is; on API 33 with the permission missing, one entry remains.
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray()
            if (missingPermissions.isNotEmpty()) {
                // When the system wants a rationale, a confirm dialog comes first and its positive
                // button goes through NotificationPermissionCallback with the missing entries;
                // otherwise the request is made directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    DialogHelper.showConfirm(this, "Post Notifications", message = "Application needs this permission to show your location on the map and to show places near you.",
                            positiveCallback = NotificationPermissionCallback(this, missingPermissions))
                } else {
                    log("Need to ask for permissions: ${missingPermissions.map { Manifest.permission.POST_NOTIFICATIONS }}")
                    // Each entry maps to POST_NOTIFICATIONS under request code 21, whose answer
                    // arrives in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, missingPermissions.map { Manifest.permission.POST_NOTIFICATIONS }.toTypedArray(), 21)
                }
            } else {
                log("Not needed permissions")
                // Runs when notification permission is already granted, so no request is made.
                onGrantedAction.invoke()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        showToast("onSupportedNavigateUp")
        // Up navigation goes through the drawer when a controller exists; with no controller, or
        // when navigateUp returns false, the default handling runs.
        return getNavController()?.navigateUp(binding.topCard as DrawerLayout?) == true || super.onSupportNavigateUp()
    }
    /**
     * Share
     *
     * @param item menu item
     */
    @Suppress("UNUSED_PARAMETER")
    fun shareApp(item: MenuItem) {
        // Closes the drawer, then shares a store link built from this app's package name through a
        // chooser; the menu item is never read.
        log("share app clicked!")
        (binding.topCard as DrawerLayout?)?.closeDrawer(GravityCompat.START)
        val shareText = "https://play.google.com/store/apps/details?id=$packageName&hl=en_US"
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        sendIntent.type = "text/*"
        startActivity(Intent.createChooser(sendIntent, "Share app..."))
    }

    companion object {
        /**
         * Read in place of the saved fetch status when none has been stored yet.
         */
        private const val DEFAULT_VALUE = 0
        /** The preference that keeps the last successful remote config fetch status. */
        const val LAST_FETCH_STATUS = "LAST_FETCH_STATUS"
    }
}
