package com.garvotix.music.core.standalone.fragments.auth.timer

/**
 * The countdown before a new SMS code may be asked for the given phone number.
 */
interface IManagerTimer {
    fun start(phoneNumber: String)
}
