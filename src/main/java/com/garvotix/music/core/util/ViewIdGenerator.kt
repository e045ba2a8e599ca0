/*
 * Exposes View.generateViewId as a static call for Java callers.
 */
package com.garvotix.music.core.util

import android.view.View

object ViewIdGenerator {
    @JvmStatic
    fun generateViewId(): Int = View.generateViewId()
}
