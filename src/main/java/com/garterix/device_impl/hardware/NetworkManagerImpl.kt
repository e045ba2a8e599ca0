/*
 * Reports whether the device has internet by reading the active network's capabilities from
 * ConnectivityManager; with no active network the lookup gives null and the answer is false.
 */
package com.garterix.device_impl.hardware

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.garterix.device.hardware.NetworkManager

class NetworkManagerImpl(
    private val context: Context
) : NetworkManager {

    override fun isNetworkAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
