package com.garvotix.music.core.standalone.utils.extension

import com.garvotix.music.app_entities.user.User
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.enums.CrashlyticsKeys
import com.garvotix.music.core.standalone.utils.enums.saveToCrashlytics

/** Keeps [user] as the signed-in user. */
fun saveUser(user: User, prefs: Prefs) {
    prefs.user = user
    user.setUserDataToCrashlytics(prefs)
}

/** Keeps the user and its tokens (the JWT and the refresh token). */
fun User.saveUserWithTokens(prefs: Prefs) {
    prefs.jwtTokenAuth = tokenData.tokenJWT
    prefs.refreshToken = tokenData.tokenRefresh
    saveUser(this, prefs)
}

/** Keeps the user with its new [subscription]. */
fun User.saveSubInfo(prefs: Prefs, subscription: UserSubscription) =
    saveUser(copy(userSubscription = subscription), prefs)

/** The user's data as Crashlytics keys. */
fun User.setUserDataToCrashlytics(prefs: Prefs) {
    saveToCrashlytics(CrashlyticsKeys.PHONE, userInfo.phone)
    saveToCrashlytics(CrashlyticsKeys.USER_SUBSCRIPTION, userSubscription.toString())
    saveToCrashlytics(CrashlyticsKeys.USER_AVAILABLE_SUBSCRIPTION, availableSubscriptions.toString())
    saveToCrashlytics(CrashlyticsKeys.UUID, prefs.uuidToken)
}
