/*
 * Resolves the CreationExtras used when a view model is created.
 */
package ru.eltebex.chat_gui.chat

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class EltebexChatScreenSpecialInlinedViewModelsDefaultClosure7(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * A producer that is present and returns non-null wins. Otherwise the owner's default extras
     * are used, or CreationExtras.Empty when the owner has no default factory.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: ownerLazy.value.let { owner ->
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
