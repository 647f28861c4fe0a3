/*
 * Inflates a sign-in layout and wires it up as a setup step: onCreateView builds the binding only
 * when every required view is present, onViewCreated uses it, and onDestroyView clears it, so
 * these calls must run in that order. After the view exists, the fragment records a
 * shared-preferences flag, creates the Drive helper and attaches one listener class to both
 * buttons. It then clears the setup loading state and starts collecting the login state for as
 * long as the view lives.
 */
package rs.fensano.timetable.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.gms.common.SignInButton
import com.google.android.material.button.MaterialButton
import app.binding.SignInBinding
import app.backup.GoogleDriveHelper
import app.classes.GoogleDriveLoginClickListener
import app.classes.collectLoginState
import app.ui.setup.SetupBaseFragment
import kotlinx.coroutines.launch
import rs.fensano.timetable.R

/**
 * Fragment that handles Google Drive authentication
 */
class GoogleDriveLoginFragment : SetupBaseFragment() {
    /**
     * Assigned in onCreateView only once every required view has been found, and cleared in
     * onDestroyView; onViewCreated dereferences it with !!.
     */
    var binding: SignInBinding? = null
    /**
     * Null until onViewCreated builds it from the fragment's context.
     */
    var driveHelper: GoogleDriveHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_google_drive_login, container, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.btnGoogleDrive
        // Lookups run in a fixed order and stop at the first missing view. `id` always holds the
        // id being checked, so if btnSkip is absent, `id` is R.id.btnSkip when the exception is
        // built.
        val signInButton = ViewBindings.findChildViewById<SignInButton>(view, R.id.btnGoogleDrive)
        if (signInButton != null) {
            id = R.id.btnSkip
            val actionButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnSkip)
            if (actionButton != null) {
                id = R.id.ivLogo
                // The logo is only checked for presence and is not kept in the binding.
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivLogo) != null) {
                    id = R.id.main_layout
                    val mainLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.main_layout)
                    if (mainLayout != null) {
                        id = R.id.wait_layout
                        val waitLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.wait_layout)
                        if (waitLayout != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val root = view as ConstraintLayout
                            binding = SignInBinding(root, signInButton, actionButton, mainLayout, waitLayout)
                            return root
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the error
        // message is readable.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //make sure in login from page its flagged so after we do it once we dont do it again.
        requireContext().getSharedPreferences(
            "SHARED_PREFS_APP_SETTINGS",
            Context.MODE_PRIVATE
        ).edit()
            .putBoolean("LOGIN_TO_DRIVE_SHOWN", true)
            .apply()
        driveHelper = GoogleDriveHelper(requireContext())

        // Set up listeners
        binding!!.signInButton.setOnClickListener(GoogleDriveLoginClickListener(this, 0))
        // Both buttons share the listener class and differ only by the int argument, 0 for sign-in
        // and 1 for skip.
        binding!!.btnSkip.setOnClickListener(GoogleDriveLoginClickListener(this, 1))

        // postValue can be called from any thread and delivers the value on the main thread later.
        getSetupViewModel().loading.postValue(false)
        // The collection runs in the view lifecycle's scope, so it is cancelled when the view is
        // destroyed, while the fragment itself may live on.
        viewLifecycleOwner.lifecycleScope.launch { collectLoginState(this@GoogleDriveLoginFragment) }
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the view references are dropped here.
        binding = null
        super.onDestroyView()
    }
}
