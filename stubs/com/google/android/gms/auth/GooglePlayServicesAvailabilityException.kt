// Stand-in for com.google.android.gms.auth.GooglePlayServicesAvailabilityException
// (play-services-auth, a Google Play service not to be had here), because GoogleAccountCredential's
// request handler (google-api-client-android) catches it and GooglePlayServicesAvailabilityIOException
// calls getConnectionStatusCode(). The local GoogleAuthUtil never throws it.
package com.google.android.gms.auth

import android.content.Intent

class GooglePlayServicesAvailabilityException(val connectionStatusCode: Int, message: String?, intent: Intent?) :
    UserRecoverableAuthException(message, intent)
