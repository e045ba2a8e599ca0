/*
 * Top-level screens; each constant carries one mutable, app-wide shared Bundle.
 */
package com.garvotix.music.core.model

import android.os.Bundle

enum class Screen(var additionalInfo: Bundle? = null) {

    CATALOG,

    MY_MUSIC,

    SETTINGS,

    SEARCH,

    STINGRAY

}
