// Stand-in for com.google.android.gms.auth.GoogleAuthException (play-services-auth, a Google Play
// service not to be had here). The Drive client's GoogleAccountCredential (google-api-client-android)
// catches it and wraps it in a GoogleAuthIOException; GoogleAuthUtil throws it when there is no
// signed-in local account to give a token for.
package com.google.android.gms.auth

open class GoogleAuthException(message: String?) : Exception(message)
