/*
 * Lets the user sign in to a Google account and act on Google Drive through five buttons.
 * onCreateView binds nine views and fails on the first one absent; onViewCreated creates
 * GoogleDriveHelper, calls updateAccountViews and gives each button a GoogleDriveClickListener
 * with its own index. The sign-in result comes back in onActivityResult, where a successful
 * account is handed to TimetableCallback. googleDrive must be set before updateAccountViews runs,
 * and binding is non-null only between onCreateView and onDestroyView.
 */
package rs.fensano.timetable.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.backup.GoogleDriveHelper
import app.binding.LoginFormBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.SignInButton
import com.google.android.material.button.MaterialButton
import app.common.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import app.listener.TimetableCallback
import rs.fensano.timetable.R
import app.classes.GoogleDriveClickListener
import app.classes.MessageFragment

/**
 * The MainScope's coroutines are cancelled in onDestroyView, so those started from this fragment
 * end with its view, and a view made again starts new ones.
 */
class GoogleDriveFragment : MessageFragment(), CoroutineScope by MainScope() {

    companion object {
        const val NO_REQUEST_CODE = 0
    }

    /**
     * lateinit and set in onViewCreated; updateAccountViews reads its context, so calling it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var googleDrive: GoogleDriveHelper

    var binding: LoginFormBinding? = null

    /**
     * Equals 1; onActivityResult matches it to recognize the sign-in result.
     */
    val requestCodeSignIn = NO_REQUEST_CODE + 1

    val backupFileName = "backup.json"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_google_drive, container, false)
        // Each lookup first records its ID in missingId, so a null from any of the nine nested
        // checks falls through to the exception with that view's name; e.g. with btnBackup,
        // btnGoogleDrive and btnLogOut found but btnReadFromDrive absent, the message names
        // btnReadFromDrive.
        var missingId = R.id.btnBackup
        val btnBackup = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnBackup)
        if (btnBackup != null) {
            missingId = R.id.btnGoogleDrive
            val btnGoogleDrive = ViewBindings.findChildViewById<SignInButton>(view, R.id.btnGoogleDrive)
            if (btnGoogleDrive != null) {
                missingId = R.id.btnLogOut
                val btnLogOut = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnLogOut)
                if (btnLogOut != null) {
                    missingId = R.id.btnReadFromDrive
                    val btnReadFromDrive =
                        ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnReadFromDrive)
                    if (btnReadFromDrive != null) {
                        missingId = R.id.btnSaveToDrive
                        val btnSaveToDrive =
                            ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnSaveToDrive)
                        if (btnSaveToDrive != null) {
                            missingId = R.id.etTest
                            val etTest = ViewBindings.findChildViewById<EditText>(view, R.id.etTest)
                            if (etTest != null) {
                                missingId = R.id.tvDisplayName
                                val tvDisplayName =
                                    ViewBindings.findChildViewById<TextView>(view, R.id.tvDisplayName)
                                if (tvDisplayName != null) {
                                    missingId = R.id.tvEmail
                                    val tvEmail = ViewBindings.findChildViewById<TextView>(view, R.id.tvEmail)
                                    if (tvEmail != null) {
                                        missingId = R.id.tvToken
                                        val tvToken = ViewBindings.findChildViewById<TextView>(view, R.id.tvToken)
                                        if (tvToken != null) {
                                            return LoginFormBinding(
                                                view as LinearLayout, btnBackup, btnGoogleDrive, btnLogOut,
                                                btnReadFromDrive, btnSaveToDrive, etTest, tvDisplayName,
                                                tvEmail, tvToken
                                            ).also { binding = it }.rootLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // cancelChildren stops the jobs launched from this scope but keeps the MainScope's own Job
        // active, so launches still work after the view is recreated; it runs before binding is
        // cleared.
        coroutineContext.cancelChildren()
        binding = null
        super.onDestroyView()
    }

    /**
     * Refreshes the account views from the last signed-in account and needs both googleDrive and
     * binding set; onViewCreated calls it once after creating the helper.
     */
    fun updateAccountViews() {

        // getLastSignedInAccount returns null when no account is signed in, and every text below
        // then falls back to an empty string.
        GoogleSignIn.getLastSignedInAccount(googleDrive.context)
            .also { account ->

                binding!!.run {

                    subtitleView.text = account?.email ?: ""
                    (titleView as TextView).text = account?.displayName ?: ""
                    messageView.text = account?.idToken ?: ""

                    // With an account, signInButton shows, googleButton is gone and cancelButton
                    // and emailButton are enabled; with none, googleButton shows, signInButton is
                    // gone and both buttons are disabled.
                    signInButton.visibility = if (account != null) View.VISIBLE else View.GONE
                    googleButton.visibility = if (account == null) View.VISIBLE else View.GONE
                    cancelButton.isEnabled = account != null
                    emailButton.isEnabled = account != null
                }

            }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val scopes = GoogleDriveHelper.SCOPES

        googleDrive = GoogleDriveHelper(requireContext())
        updateAccountViews()

        binding!!.run {

            // The index 0 to 4 given to each GoogleDriveClickListener tells the five buttons apart
            // within one listener class; termsButton is not touched by updateAccountViews and
            // keeps its layout state.
            googleButton.setOnClickListener(
                GoogleDriveClickListener(
                    this@GoogleDriveFragment,
                    0
                )
            )
            signInButton.setOnClickListener(
                GoogleDriveClickListener(
                    this@GoogleDriveFragment,
                    1
                )
            )
            cancelButton.setOnClickListener(
                GoogleDriveClickListener(
                    this@GoogleDriveFragment,
                    2
                )
            )
            emailButton.setOnClickListener(
                GoogleDriveClickListener(
                    this@GoogleDriveFragment,
                    3
                )
            )
            termsButton.setOnClickListener(
                GoogleDriveClickListener(
                    this@GoogleDriveFragment,
                    4
                )
            )
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            requestCodeSignIn -> {
                if (intent != null) {
                    // getSignedInAccountFromIntent returns a Task; on success the account goes to
                    // TimetableCallback with index 5, and a failure is only logged. resultCode is
                    // not inspected.
                    GoogleSignIn.getSignedInAccountFromIntent(intent)
                        .addOnSuccessListener { TimetableCallback(this, 5)(it) }
                        .addOnFailureListener { logError("Failed to sign in") }
                } else {
                    // A null intent means no result data came back, so nothing is read and the
                    // views stay as they were.
                    logError("SignIn request failed")
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, intent)
        }
    }
}
