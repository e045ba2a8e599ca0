package com.garvotix.music.core.standalone.dialog.stingray

import com.google.firebase.inappmessaging.model.InAppMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The in-app banner for the Stingray screen: the last message received waits here until the screen shows it.
 */
object BannerState {

    private val _messageBanner = MutableSharedFlow<InAppMessage>(replay = 1, extraBufferCapacity = 1)
    val messageBanner: SharedFlow<InAppMessage> = _messageBanner.asSharedFlow()

    fun showBanner(message: InAppMessage) {
        _messageBanner.tryEmit(message)
    }
}
