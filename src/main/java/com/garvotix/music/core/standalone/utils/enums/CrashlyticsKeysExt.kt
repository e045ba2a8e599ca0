package com.garvotix.music.core.standalone.utils.enums

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Sets Crashlytics' custom key [key] to [value]. */
fun saveToCrashlytics(key: CrashlyticsKeys, value: Any?) {
    runCatching { FirebaseCrashlytics.getInstance().setCustomKey(key.key, value.toString()) }
}
