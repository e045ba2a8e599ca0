/*
 * Builds the chat screen's ViewModels by looking each requested class up in an injected map of
 * providers and returning whatever that provider gives.
 */
package ru.eltebex.chat_gui.chat.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/** Makes the chat screen's ViewModels from their providers, by class. */
class ViewModelFactory @Inject constructor(
    private val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup needs the exact class as a key, so a subclass or an unmapped class throws
        // instead of falling back to anything.
        val provider = providers[modelClass]
            ?: throw IllegalArgumentException("Unknown ViewModel class ${modelClass.name}")
        return provider.get() as T
    }
}
