/*
 * Resolves a StandaloneSearchViewModel through Koin when invoked. It uses the store of whichever
 * owner the producer returns, along with the chosen creation extras, the fragment's Koin scope,
 * and the stored qualifier and parameters.
 */
package com.garvotix.music.search.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.garvotix.music.core.standalone.fragments.search.vm.StandaloneSearchViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class FragmentSuggestSpecialInlinedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> StandaloneSearchViewModel {
    override fun invoke(): StandaloneSearchViewModel {
        // The owner producer runs on every call, so the store follows the owner at that moment
        // rather than one fixed at construction.
        val viewModelStore = ownerProducer().viewModelStore
        // If the extras producer is null, the fragment's default creation extras are used instead.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The scope always comes from the fragment itself, whatever owner supplied the store.
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            StandaloneSearchViewModel::class, viewModelStore, extras = extras, qualifier = qualifier,
            scope = koinScope, parameters = parameters
        )
    }
}
