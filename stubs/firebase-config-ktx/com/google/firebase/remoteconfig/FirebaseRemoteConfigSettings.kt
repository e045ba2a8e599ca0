// Stand-in for com.google.firebase:firebase-config (not served here): the settings the app builds
// (through remoteConfigSettings {}). They are kept by FirebaseRemoteConfig and change nothing, since
// nothing is ever fetched.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(
    internal val minimumFetchIntervalInSeconds: Long,
    internal val fetchTimeoutInSeconds: Long,
) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 0L
        var fetchTimeoutInSeconds: Long = 0L

        fun build(): FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds, fetchTimeoutInSeconds)
    }
}
