// Stand-in for ru.eltebex.chat_sdk.domain.IEltebexChat of the Eltebex chat SDK (the maker's own, which can't
// be had): the chat as the chat screen's classes call it. A plain interface; EltebexChatSdk gives the stand-in's
// one implementation, which does no network.
package ru.eltebex.chat_sdk.domain

import kotlinx.coroutines.flow.StateFlow

interface IEltebexChat {
    /** The chat's state, the latest first to a new collector. */
    val modelFlow: StateFlow<Model>

    /** Opens the chat for the configured client; [Model.inited] once it is open. */
    fun connect()

    /** Sends a client's message. */
    fun send(text: String)

    /** Sends the offline form (field key to value), the way to reach support when no operator answers. */
    fun sendOfflineForm(fields: Map<String, String>)

    /** Closes the chat. */
    fun release()

    data class Model(
        val clientToken: String? = null,
        val inited: Boolean = false,
        // No operator can answer: the client leaves the offline form
        val offline: Boolean = false,
        val messages: List<Message> = emptyList(),
        val offlineFormSent: Boolean = false,
    )

    data class Message(
        val id: Long,
        val text: String,
    )
}
