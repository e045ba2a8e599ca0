package ru.eltebex.chat_gui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.eltebex.chat_sdk.domain.IEltebexChat

/** The chat screen: opens the chat, says which page to show, and asks for the loading page when the chat closes. */
class ChatViewModel @Inject constructor(
    private val eltebexChat: IEltebexChat,
) : ViewModel() {

    private val mutableModelFlow = MutableStateFlow(Model())
    val modelFlow: StateFlow<Model> = mutableModelFlow

    private val mutableGoLoadingFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val goLoadingFlow: Flow<Unit> = mutableGoLoadingFlow

    init {
        viewModelScope.launch {
            eltebexChat.modelFlow.collect { chatModel ->
                val page = when {
                    !chatModel.inited -> Page.LOADING
                    chatModel.offline -> Page.OFFLINE_FORM
                    else -> Page.MESSAGES
                }
                // The chat closed after it was open: start again from the loading page
                if (page == Page.LOADING && modelFlow.value.page != Page.LOADING) {
                    mutableGoLoadingFlow.tryEmit(Unit)
                }
                mutableModelFlow.value = Model(chatModel.clientToken, page)
            }
        }
        eltebexChat.connect()
    }

    override fun onCleared() {
        eltebexChat.release()
    }

    data class Model(
        val clientToken: String? = null,
        val page: Page = Page.LOADING,
    )

    enum class Page {
        LOADING,
        MESSAGES,
        OFFLINE_FORM,
    }
}
