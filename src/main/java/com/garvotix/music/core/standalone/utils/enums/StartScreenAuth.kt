/*
 * Two start points for authentication: onboarding or payment.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class StartScreenAuth {
    AUTH_ON_BOARDING, AUTH_ON_PAY
}
