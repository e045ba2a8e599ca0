package ru.eltebex.chat_gui.chat.di

import android.content.Context
import ru.eltebex.chat_sdk.domain.IEltebexChat

/** The chat screen's objects (DaggerChatUiComponent): its ViewModels' factory, the chat, the app's context. */
interface ChatUiComponent {
    val viewModelFactory: ViewModelFactory
    val eltebexChat: IEltebexChat
    val appContext: Context

    interface Factory {
        fun create(appContext: Context, eltebexChat: IEltebexChat): ChatUiComponent
    }
}
