/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call forces that Lazy to
 * initialize.
 */
package ru.eltebex.chat_gui.chat

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class EltebexChatScreenSpecialInlinedViewModelsDefaultClosure2(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
