/*
 * A sealed payload type whose single value is ChangeShowCase.
 */
package com.garvotix.music.core.standalone.fragments.catalog.adapter

sealed class PayloadShowCase {
    object ChangeShowCase : PayloadShowCase()
}
