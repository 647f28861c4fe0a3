// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics), because the
// Firebase SDK and Google's servers are not to be had here. It writes each event the app logs to
// android.util.Log (tag "FirebaseAnalytics"); nothing leaves the device. Only what the app calls: getInstance(Context) and logEvent(String, Bundle?).
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.FirebaseContext

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "event $name $params")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val shared by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics {
            FirebaseContext.attach(context)
            return shared
        }
    }
}
