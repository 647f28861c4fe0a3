// Part of the Google sign-in stand-in (play-services-auth is a Google Play service that is not to
// be had here): the screen that GoogleSignInClient.signInIntent and GoogleSignIn.requestPermissions
// start for a result, in place of Google's account chooser. It shows nothing: it signs the local
// account in with the requested scopes, answers RESULT_OK with the account in the result Intent
// (read by GoogleSignIn.getSignedInAccountFromIntent) and finishes.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.common.api.Scope

class LocalSignInActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scopes = intent.getStringArrayExtra(EXTRA_SCOPES).orEmpty().map(::Scope)
        val account = GoogleSignIn.signInLocally(this, scopes)
        setResult(RESULT_OK, GoogleSignIn.resultIntent(account))
        finish()
    }

    internal companion object {
        const val EXTRA_SCOPES = "com.google.android.gms.auth.api.signin.SCOPES"

        fun intent(context: Context, scopes: Collection<Scope>): Intent =
            Intent(context, LocalSignInActivity::class.java)
                .putExtra(EXTRA_SCOPES, scopes.map { it.scopeUri }.toTypedArray())
    }
}
