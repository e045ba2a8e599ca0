/*
 * Returns whatever ViewModelStoreOwner the wrapped producer yields, calling it each time.
 */
package ru.eltebex.chat_gui.chat

import androidx.lifecycle.ViewModelStoreOwner

class EltebexChatScreenSpecialInlinedViewModelsDefaultClosure5(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
