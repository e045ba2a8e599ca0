/*
 * Checks the feedback form and sends it, reporting each outcome as a one-shot event. A caller
 * fills feedbackPhone and message, then calls sendFeedback. That method reports the first check
 * that fails, in order: phone length, blank message, no connection. If all pass, it starts the
 * request on the IO dispatcher. onConnectionChanged keeps the connection flag that the checks read
 * and reports each real change. The isSending flag is set and cleared on the main thread around
 * the request, so taps that come while a request is pending do nothing.
 */
package com.garvotix.music.profile.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.util.PhoneChecker
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.logging.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The feedback form: the phone (its digits) and the message, checked and sent to the service. */
class VmFragmentFeedback : ViewModel() {

    sealed class FeedbackState {
        object Success : FeedbackState()
        object IncorrectPhoneNumber : FeedbackState()
        object IncorrectEmptyMessage : FeedbackState()
        object InternetDisconnected : FeedbackState()
        object InternetConnected : FeedbackState()
        object ServerNotAvailableError : FeedbackState()
    }

    var feedbackPhone: String = ""
    var message: String = ""

    private var isConnected = true
    private var isSending = false
    private val feedbackState = SingleLiveEvent<FeedbackState>()

    private val bgDispatcher = Dispatchers.IO
    private val uiScope = CoroutineScope(Dispatchers.Main)

    fun feedbackState(): LiveData<FeedbackState> = feedbackState

    fun onConnectionChanged(connected: Boolean) {
        // Reporting the same connection state again sends no event.
        if (isConnected == connected) return
        isConnected = connected
        feedbackState.value =
            if (connected) FeedbackState.InternetConnected else FeedbackState.InternetDisconnected
    }

    fun sendFeedback() {
        when {
            // Only the length is compared here, not which characters the phone holds.
            feedbackPhone.length != PhoneChecker.digitsCount ->
                feedbackState.value = FeedbackState.IncorrectPhoneNumber
            message.isBlank() -> feedbackState.value = FeedbackState.IncorrectEmptyMessage
            !isConnected -> feedbackState.value = FeedbackState.InternetDisconnected
            // The message is sent trimmed. While a send is under way this branch does nothing and
            // emits no event.
            !isSending -> send(feedbackPhone, message.trim())
        }
    }

    private fun send(phone: String, text: String) = uiScope.launch {
        isSending = true
        // Success and ServerNotAvailableError are both set on the main thread, because withContext
        // returns there.
        feedbackState.value = try {
            withContext(bgDispatcher) { API.sendFeedback(phone, text) }
            FeedbackState.Success
        } catch (e: Exception) {
            logError(e)
            FeedbackState.ServerNotAvailableError
        }
        isSending = false
    }
}
