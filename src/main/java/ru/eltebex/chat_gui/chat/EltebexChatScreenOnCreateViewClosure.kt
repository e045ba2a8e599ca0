/*
 * Stateless singleton function that wraps a view and an integer into an EltebexChatScreen.Binding.
 */
package ru.eltebex.chat_gui.chat

import android.view.View

internal object EltebexChatScreenOnCreateViewClosure : (View, Int) -> EltebexChatScreen.Binding {
    override fun invoke(view: View, layout: Int) = EltebexChatScreen.Binding(view, layout)
}
