// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth),
// because Google sign-in is a Google Play service that is not to be had here. signInIntent opens
// LocalSignInActivity, which signs the local account in at once; signOut() and revokeAccess()
// sign it out (revoking also forgets the granted scopes). The tasks are already complete.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor(
    private val context: Context,
    private val options: GoogleSignInOptions
) {
    val signInIntent: Intent
        get() = LocalSignInActivity.intent(context, options.scopes)

    fun signOut(): Task<Void> {
        GoogleSignIn.signOutLocally(context, forgetScopes = false)
        return Tasks.forResult(null)
    }

    fun revokeAccess(): Task<Void> {
        GoogleSignIn.signOutLocally(context, forgetScopes = true)
        return Tasks.forResult(null)
    }
}
