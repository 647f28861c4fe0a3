// Stand-in plumbing shared by the Firebase stand-ins (no Firebase SDK here: see FirebaseAnalytics
// and FirebaseRemoteConfig). The app never hands Remote Config a Context (it calls getInstance()
// and setDefaultsAsync(resId)), so the Context the app gives FirebaseAnalytics.getInstance(context)
// (BaseActivity.onCreate, just before setDefaultsAsync) is kept here as the application context.
package com.google.firebase

import android.content.Context

internal object FirebaseContext {
    @Volatile
    var application: Context? = null
        private set

    fun attach(context: Context) {
        application = context.applicationContext ?: context
    }
}
