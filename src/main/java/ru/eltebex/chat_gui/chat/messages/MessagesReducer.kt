package ru.eltebex.chat_gui.chat.messages

import javax.inject.Inject
import ru.eltebex.chat_sdk.domain.IEltebexChat

/** The messages page's state from its events: the chat's new state, or the client sending a message. */
class MessagesReducer @Inject constructor(
    private val eltebexChat: IEltebexChat,
) {

    fun reduce(state: MessagesViewModel.Model, event: MessagesViewModel.Event): MessagesViewModel.Model =
        when (event) {
            is MessagesViewModel.Event.ChatModel -> state.copy(messages = event.model.messages.map { it.text })
            is MessagesViewModel.Event.Send -> {
                val text = event.text.trim()
                if (text.isNotEmpty()) {
                    eltebexChat.send(text)
                }
                state
            }
        }
}
