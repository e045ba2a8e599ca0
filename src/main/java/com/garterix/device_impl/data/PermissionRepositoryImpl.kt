/*
 * Reports whether the app may post notifications. Only Android 13 and later have a runtime
 * permission for this, so older versions always count as granted.
 */
package com.garterix.device_impl.data

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.garterix.device.data.PermissionRepository

class PermissionRepositoryImpl(
    private val context: Context
) : PermissionRepository {
    /**
     * Suppressed because POST_NOTIFICATIONS is read only on API 33 and later.
     */
    @SuppressLint("InlinedApi")
    override fun checkPushPermission(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            PackageManager.PERMISSION_GRANTED
        }

    /**
     * Returns true on versions before Android 13, or when the permission is granted.
     */
    override fun checkPushPermissionGranted(): Boolean =
        checkPushPermission() == PackageManager.PERMISSION_GRANTED
}
