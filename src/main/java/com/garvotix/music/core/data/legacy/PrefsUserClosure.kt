/*
 * Lets Gson see the full ArrayList<AvailableSubscription> type, which generic erasure otherwise
 * hides.
 */
package com.garvotix.music.core.data.legacy

import com.garvotix.music.app_entities.user.AvailableSubscription
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class PrefsUserClosure internal constructor() : TypeToken<ArrayList<AvailableSubscription>>()
