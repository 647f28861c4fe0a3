// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (play-services-auth),
// because Google sign-in is a Google Play service that is not to be had here. It only carries the
// scopes the app asks for (GoogleDriveHelper.createSignInClient); the local sign-in
// (LocalSignInActivity) grants them to the local account.
package com.google.android.gms.auth.api.signin

import com.google.android.gms.common.api.Scope

class GoogleSignInOptions private constructor(val scopes: Set<Scope>) {

    class Builder(options: GoogleSignInOptions) {
        private val scopes = LinkedHashSet(options.scopes)

        fun requestEmail(): Builder = apply { scopes.add(Scope("email")) }

        fun requestScopes(scope: Scope, vararg more: Scope): Builder = apply {
            scopes.add(scope)
            scopes.addAll(more)
        }

        fun build() = GoogleSignInOptions(scopes)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(setOf(Scope("profile")))
    }
}
