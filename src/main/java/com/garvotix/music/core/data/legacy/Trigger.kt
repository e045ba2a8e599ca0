package com.garvotix.music.core.data.legacy

/** A value without content: set to a StateFlow, it tells its collectors that something changed. */
object Trigger
