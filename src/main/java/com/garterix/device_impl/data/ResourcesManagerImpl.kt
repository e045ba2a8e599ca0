/*
 * Resolves string lookups through the wrapped Android Context, so callers never handle the Context
 * themselves.
 */
package com.garterix.device_impl.data

import android.content.Context

import com.garterix.device.data.ResourcesManager

class ResourcesManagerImpl(
    private val context: Context
) : ResourcesManager {

    override fun getString(id: Int): String = context.getString(id)

    /**
     * Spreads args into the format arguments of Context.getString.
     */
    override fun getString(id: Int, vararg args: Any): String = context.getString(id, *args)
}
