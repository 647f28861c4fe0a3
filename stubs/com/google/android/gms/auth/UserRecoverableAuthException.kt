// Stand-in for com.google.android.gms.auth.UserRecoverableAuthException (play-services-auth, a
// Google Play service not to be had here), because GoogleAccountCredential's request handler
// (google-api-client-android) catches it and UserRecoverableAuthIOException calls getIntent(). The
// local GoogleAuthUtil never throws it.
package com.google.android.gms.auth

import android.content.Intent

open class UserRecoverableAuthException(message: String?, val intent: Intent?) : GoogleAuthException(message)
