/*
 * Declares a plain enum of four constants that carries no values or methods.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class State {
    AUTH_SMS, AUTH_CALL, NOT_OPERATOR, DENIED
}
