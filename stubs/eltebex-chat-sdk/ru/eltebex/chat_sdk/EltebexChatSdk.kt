// Stand-in for the entry point of the Eltebex chat SDK (the maker's own, which can't be had, nor can its chat
// server): init gives an IEltebexChat that does no network. It keeps the chat on the device: connect opens it
// with the configuration's client token, or a new one made here; sent messages and offline forms are kept in its
// model (no operator answers them).
package ru.eltebex.chat_sdk

import android.content.Context
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import ru.eltebex.chat_sdk.domain.IEltebexChat
import ru.eltebex.chat_sdk.entity.EltebexChatConfiguration

object EltebexChatSdk {

    fun init(context: Context, configuration: EltebexChatConfiguration): IEltebexChat =
        LocalChat(configuration)

    private class LocalChat(private val configuration: EltebexChatConfiguration) : IEltebexChat {
        private val mutableModelFlow = MutableStateFlow(IEltebexChat.Model())
        private val offlineForms = mutableListOf<Map<String, String>>()

        override val modelFlow: StateFlow<IEltebexChat.Model> = mutableModelFlow

        override fun connect() {
            mutableModelFlow.update {
                it.copy(
                    clientToken = it.clientToken ?: configuration.clientToken ?: UUID.randomUUID().toString(),
                    inited = true
                )
            }
        }

        override fun send(text: String) {
            mutableModelFlow.update {
                it.copy(messages = it.messages + IEltebexChat.Message(it.messages.size + 1L, text))
            }
        }

        override fun sendOfflineForm(fields: Map<String, String>) {
            offlineForms += fields
            mutableModelFlow.update { it.copy(offlineFormSent = true) }
        }

        override fun release() {
            mutableModelFlow.update { it.copy(inited = false) }
        }
    }
}
