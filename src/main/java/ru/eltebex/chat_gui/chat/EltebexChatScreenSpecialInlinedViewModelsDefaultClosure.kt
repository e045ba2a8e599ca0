/*
 * Supplies the ViewModelStoreOwner by calling the given producer on every invocation, with no
 * caching.
 */
package ru.eltebex.chat_gui.chat

import androidx.lifecycle.ViewModelStoreOwner

class EltebexChatScreenSpecialInlinedViewModelsDefaultClosure(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
