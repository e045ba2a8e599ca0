// Stand-in for com.google.firebase:firebase-config (Remote Config), which no registry here serves, nor
// could its servers be reached: the calls the app makes. It answers from its in-app defaults only:
// setDefaultsAsync reads a defaults XML resource (<entry><key>..</key><value>..</value></entry>), and a
// key with no default answers "" / false / 0. There is nothing to fetch: fetch() completes having
// fetched nothing, and activate() and fetchAndActivate() complete with false (no new values).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = LinkedHashMap<String, String>()
    private var settings: FirebaseRemoteConfigSettings? = null

    /** Every key with a value (here: the defaults). */
    val all: Map<String, FirebaseRemoteConfigValue>
        get() = synchronized(defaults) { defaults.mapValues { FirebaseRemoteConfigValue(it.value) } }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult<Void>(null)
    }

    /** Takes the defaults from an XML resource of the default FirebaseApp's context. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val read = try {
            readDefaults(resourceId)
        } catch (e: Exception) {
            return Tasks.forException(e)
        }
        synchronized(defaults) {
            defaults.clear()
            defaults.putAll(read)
        }
        return Tasks.forResult<Void>(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> = Tasks.forResult<Void>(null)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getValue(key: String): FirebaseRemoteConfigValue =
        FirebaseRemoteConfigValue(synchronized(defaults) { defaults[key] } ?: "")

    fun getString(key: String): String = getValue(key).asString()

    fun getBoolean(key: String): Boolean = try {
        getValue(key).asBoolean()
    } catch (e: IllegalArgumentException) {
        false
    }

    fun getLong(key: String): Long = getValue(key).asString().trim().toLongOrNull() ?: 0L

    private fun readDefaults(resourceId: Int): Map<String, String> {
        val read = LinkedHashMap<String, String>()
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        try {
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        if (tag == "value") value = ""
                    }
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry") {
                            if (key != null && value != null) read[key] = value
                            key = null
                            value = null
                        }
                        tag = null
                    }
                }
                event = parser.next()
            }
        } finally {
            parser.close()
        }
        return read
    }

    internal companion object {
        val instance = FirebaseRemoteConfig()
    }
}
