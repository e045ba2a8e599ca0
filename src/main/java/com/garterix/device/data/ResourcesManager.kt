/*
 * Declares lookup of app strings by resource id, optionally formatted with arguments.
 */
package com.garterix.device.data

interface ResourcesManager {
    fun getString(id: Int): String

    fun getString(
        id: Int,
        vararg args: Any,
    ): String
}
