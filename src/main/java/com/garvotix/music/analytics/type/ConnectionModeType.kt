/*
 * Lists the connection modes, and each one renders as a capitalized label instead of its uppercase
 * constant name.
 */
package com.garvotix.music.analytics.type

enum class ConnectionModeType {
    MOBILE, WIFI, UNDEFINED, OFFLINE;

    override fun toString(): String {
        return when(this){
            MOBILE -> "Mobile"
            WIFI -> "Wifi"
            UNDEFINED -> "Undefined"
            OFFLINE -> "Offline"
        }
    }
}
