package com.garvotix.music.core.player

import java.io.IOException

/** A network source was asked for while the app is in offline mode. */
class OfflineException : IOException("Offline mode: network sources are not played")
