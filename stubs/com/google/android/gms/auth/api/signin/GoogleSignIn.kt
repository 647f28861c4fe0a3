// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth), because
// Google sign-in is a Google Play service that is not to be had here. There is one local account,
// "Local User" <local.user@localhost> (an android.accounts.Account of type "com.google"); signing
// in (LocalSignInActivity) marks it signed in, with its granted scopes, in this stand-in's own
// SharedPreferences ("gms_local_sign_in"), and signing out clears that. getLastSignedInAccount
// reads it back; getSignedInAccountFromIntent reads the account from the sign-in screen's result.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    internal const val LOCAL_NAME = "Local User"
    internal const val LOCAL_EMAIL = "local.user@localhost"

    private const val PREFS = "gms_local_sign_in"
    private const val KEY_SIGNED_IN = "signedIn"
    private const val KEY_SCOPES = "scopes"
    private const val EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL"
    private const val EXTRA_NAME = "com.google.android.gms.auth.api.signin.NAME"
    private const val EXTRA_GRANTED = "com.google.android.gms.auth.api.signin.GRANTED"

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) =
        GoogleSignInClient(context.applicationContext ?: context, options)

    /** The local account while it is signed in, else null. */
    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? {
        val prefs = prefs(context)
        if (!prefs.getBoolean(KEY_SIGNED_IN, false)) return null
        val scopes = prefs.getStringSet(KEY_SCOPES, null).orEmpty().map(::Scope).toSet()
        return GoogleSignInAccount(LOCAL_EMAIL, LOCAL_NAME, scopes)
    }

    /** The account in the sign-in screen's result; fails (cancelled) for any other Intent. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(EXTRA_EMAIL)
            ?: return Tasks.forException(ApiException(Status.RESULT_CANCELED))
        val scopes = data.getStringArrayExtra(EXTRA_GRANTED).orEmpty().map(::Scope).toSet()
        return Tasks.forResult(GoogleSignInAccount(email, data.getStringExtra(EXTRA_NAME), scopes))
    }

    /** True when the account is signed in and has been granted every one of the scopes. */
    @JvmStatic
    fun hasPermissions(account: GoogleSignInAccount?, vararg scopes: Scope): Boolean =
        account != null && account.grantedScopes.containsAll(scopes.asList())

    /** Asks for more scopes: the sign-in screen answers the fragment under requestCode. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun requestPermissions(fragment: Fragment, requestCode: Int, account: GoogleSignInAccount?, vararg scopes: Scope) {
        val wanted = account?.grantedScopes.orEmpty() + scopes
        fragment.startActivityForResult(LocalSignInActivity.intent(fragment.requireContext(), wanted), requestCode)
    }

    internal fun signInLocally(context: Context, scopes: Collection<Scope>): GoogleSignInAccount {
        val prefs = prefs(context)
        val granted = prefs.getStringSet(KEY_SCOPES, null).orEmpty() + scopes.map { it.scopeUri }
        prefs.edit().putBoolean(KEY_SIGNED_IN, true).putStringSet(KEY_SCOPES, granted).commit()
        return GoogleSignInAccount(LOCAL_EMAIL, LOCAL_NAME, granted.map(::Scope).toSet())
    }

    internal fun signOutLocally(context: Context, forgetScopes: Boolean) {
        val editor = prefs(context).edit().putBoolean(KEY_SIGNED_IN, false)
        if (forgetScopes) editor.remove(KEY_SCOPES)
        editor.commit()
    }

    internal fun resultIntent(account: GoogleSignInAccount): Intent = Intent()
        .putExtra(EXTRA_EMAIL, account.email)
        .putExtra(EXTRA_NAME, account.displayName)
        .putExtra(EXTRA_GRANTED, account.grantedScopes.map { it.scopeUri }.toTypedArray())

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
