package com.garvotix.music.core.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import dev.b3nedikt.restring.Restring

/**
 * Base of the older screens' activities: an AppCompatActivity whose texts come through Restring
 * (the language chosen in the app).
 */
abstract class ActivityAppCompatBase : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Restring.wrapContext(newBase))
    }
}
