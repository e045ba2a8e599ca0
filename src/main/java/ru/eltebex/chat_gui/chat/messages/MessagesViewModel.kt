/*
 * Holds the messages page's state in a StateFlow and sends every change through MessagesReducer.
 * Chat updates, collected in viewModelScope, arrive as ChatModel events, and UI actions such as
 * sending come in through onEvent.
 */
package ru.eltebex.chat_gui.chat.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.eltebex.chat_sdk.domain.IEltebexChat

/** The messages page: the chat's messages, and sending the client's. */
class MessagesViewModel @Inject constructor(
    eltebexChat: IEltebexChat,
    private val messagesReducer: MessagesReducer,
) : ViewModel() {

    private val mutableModelFlow = MutableStateFlow(Model())
    val modelFlow: StateFlow<Model> = mutableModelFlow

    init {
        viewModelScope.launch {
            // The collection lasts until the ViewModel is cleared, because viewModelScope is
            // cancelled at that point.
            eltebexChat.modelFlow.collect { onEvent(Event.ChatModel(it)) }
        }
    }

    fun onEvent(event: Event) {
        mutableModelFlow.update { messagesReducer.reduce(it, event) }
    }

    data class Model(
        val messages: List<String> = emptyList(),
    )

    sealed interface Event {
        class ChatModel(val model: IEltebexChat.Model) : Event
        class Send(val text: String) : Event
    }
}
