/*
 * Picks the ViewModelProvider.Factory for the lazily resolved owner.
 */
package ru.eltebex.chat_gui.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class EltebexChatScreenSpecialInlinedViewModelsDefaultClosure4(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    /**
     * If the owner implements HasDefaultViewModelProviderFactory, its own default factory is used.
     * Any other owner, such as a plain ViewModelStoreOwner, falls back to the fragment's default
     * factory.
     */
    override fun invoke(): ViewModelProvider.Factory = ownerLazy.value
        .let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
}
