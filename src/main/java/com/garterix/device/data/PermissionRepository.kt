package com.garterix.device.data

/**
 * Проверка разрешения на отправку push-уведомлений на текущем устройстве.
 * checkPushPermissionGranted: TRUE - разрешено, FALSE - разрешение не получено
 */
interface PermissionRepository {
    fun checkPushPermission(): Int

    fun checkPushPermissionGranted(): Boolean
}
