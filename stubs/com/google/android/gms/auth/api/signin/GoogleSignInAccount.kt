// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth),
// because Google sign-in is a Google Play service that is not to be had here. It describes the one
// local account of the sign-in stand-in (see GoogleSignIn): its e-mail, display name, the
// android.accounts.Account (type "com.google") that the Drive credential is given, and the scopes
// granted to it. No ID token is asked for (the options never request one), so idToken is null.
package com.google.android.gms.auth.api.signin

import android.accounts.Account
import com.google.android.gms.common.api.Scope

class GoogleSignInAccount internal constructor(
    val email: String?,
    val displayName: String?,
    val grantedScopes: Set<Scope>
) {
    val idToken: String? get() = null

    val account: Account? get() = email?.let { Account(it, "com.google") }

    override fun toString() = "GoogleSignInAccount($email)"
}
