// Stand-in for com.google.firebase:firebase-config (not served here): one Remote Config value, held
// as its string.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue internal constructor(private val value: String) {

    internal fun asString(): String = value

    /** "true"/"1" and "false"/"0"/"" (any case); anything else is not a boolean. */
    fun asBoolean(): Boolean = when (value.trim().lowercase()) {
        "true", "1" -> true
        "false", "0", "" -> false
        else -> throw IllegalArgumentException("[Value: $value] cannot be converted to a boolean.")
    }
}
