// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config),
// because the Firebase SDK and Google's servers are not to be had here. The values are the app's
// in-app defaults only: setDefaultsAsync(resId) parses the XML defaults map
// (<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>) through the
// application's resources (the Context the app gave FirebaseAnalytics.getInstance, see
// FirebaseContext; parsed then, or on a later setDefaultsAsync if none is known yet). fetch() finds
// no server and fails, so
// info.lastFetchStatus becomes LAST_FETCH_STATUS_FAILURE; activate() has nothing fetched to apply.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseContext
import java.io.IOException

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, String>()
    private var pendingDefaults: Int? = null
    private var lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET

    val info: FirebaseRemoteConfigInfo
        @Synchronized get() = FirebaseRemoteConfigInfo(lastFetchStatus)

    /** The settings only bound how often a server is asked; there is none here. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /** Parses the defaults now if the application context is known, else at the first read. */
    @Synchronized
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        pendingDefaults = resourceId
        return try {
            loadDefaults()
            Tasks.forResult(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    /** There is no Remote Config server here: the fetch always fails. */
    @Synchronized
    fun fetch(): Task<Void> {
        lastFetchStatus = LAST_FETCH_STATUS_FAILURE
        return Tasks.forException(IOException("no Remote Config server here"))
    }

    /** Nothing was ever fetched, so nothing changes: the task's result is false. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    private fun loadDefaults() {
        val id = pendingDefaults ?: return
        val context = FirebaseContext.application ?: return
        pendingDefaults = null
        val parsed = context.resources.getXml(id).use(::parseDefaults)
        defaults.clear()
        defaults.putAll(parsed)
    }

    private fun parseDefaults(parser: XmlResourceParser): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlResourceParser.END_DOCUMENT) {
            if (event == XmlResourceParser.START_TAG) {
                when (parser.name) {
                    "entry" -> { key = null; value = null }
                    "key" -> key = parser.nextText().trim()
                    "value" -> value = parser.nextText()
                }
            } else if (event == XmlResourceParser.END_TAG && parser.name == "entry") {
                val k = key
                if (!k.isNullOrEmpty()) value?.let { map[k] = it }
            }
            event = parser.next()
        }
        return map
    }

    companion object {
        const val LAST_FETCH_STATUS_SUCCESS = -1
        const val LAST_FETCH_STATUS_NO_FETCH_YET = 0
        const val LAST_FETCH_STATUS_FAILURE = 1

        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
