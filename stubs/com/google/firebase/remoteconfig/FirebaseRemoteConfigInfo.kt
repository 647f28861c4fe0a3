// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo (Firebase Remote Config),
// because the Firebase SDK is not to be had here: the state of the last fetch, as
// FirebaseRemoteConfig.info gives it (MainActivity reads lastFetchStatus).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigInfo internal constructor(
    /** One of FirebaseRemoteConfig.LAST_FETCH_STATUS_*. */
    val lastFetchStatus: Int
)
