// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics), because the
// Firebase SDK and Google's servers are not to be had here. It keeps the events the app logs in
// memory and writes each one to android.util.Log (tag "FirebaseAnalytics"); nothing leaves the
// device. Only what the app calls: getInstance(Context) and logEvent(String, Bundle?).
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.FirebaseContext

class FirebaseAnalytics private constructor() {

    private val events = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        val copy = params?.let { Bundle(it) }
        synchronized(events) { events.add(name to copy) }
        Log.i(TAG, "event $name $copy")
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
