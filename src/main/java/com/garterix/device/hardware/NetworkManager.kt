/*
 * Declares a single check of whether a network is currently available.
 */
package com.garterix.device.hardware

interface NetworkManager {
    fun isNetworkAvailable(): Boolean
}
