// Stand-in for com.google.android.gms.auth.GoogleAuthUtil (play-services-auth, a Google Play service
// not to be had here), because the Drive client's GoogleAccountCredential (google-api-client-android)
// gets its OAuth2 tokens from it. Here the only account is the sign-in stand-in's local account
// (see GoogleSignIn): while it is signed in, getToken gives the local token "local-token-<account
// name>" for it, which the loopback Drive files service accepts; any other account, or a signed-out
// one, gets a GoogleAuthException. Tokens are derived, not stored, so clearToken has nothing to do.
package com.google.android.gms.auth

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import java.io.IOException

object GoogleAuthUtil {
    private const val TOKEN_PREFIX = "local-token-"

    @JvmStatic
    @Throws(IOException::class, GoogleAuthException::class)
    fun getToken(context: Context, accountName: String?, scope: String): String {
        val signedIn = GoogleSignIn.getLastSignedInAccount(context)?.account?.name
        if (accountName == null || accountName != signedIn) {
            throw GoogleAuthException("no signed-in local account named $accountName (scope $scope)")
        }
        return TOKEN_PREFIX + accountName
    }

    @JvmStatic
    @Throws(IOException::class, GoogleAuthException::class)
    fun clearToken(context: Context, token: String) {
    }
}
