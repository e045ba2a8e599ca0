/*
 * Two ways a user can authenticate: by phone or by OAuth.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class AuthType {
    AUTH_VIA_PHONE, AUTH_VIA_OAUTH
}
