/*
 * Single device value reused by request bodies and device query parameters.
 */
package com.garvotix.music.network

object NetworkConstants {
    const val device = "android"
}
