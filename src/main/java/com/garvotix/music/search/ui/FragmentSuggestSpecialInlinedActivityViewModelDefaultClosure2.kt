/*
 * Resolves a VmFragmentSearch through Koin when invoked. It takes the view model store from the
 * owner producer, picks the creation extras, and looks up the fragment's Koin scope. It then hands
 * all of these to Koin with the stored qualifier and parameters.
 */
package com.garvotix.music.search.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.garvotix.music.search.vm.VmFragmentSearch
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class FragmentSuggestSpecialInlinedActivityViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> VmFragmentSearch {
    override fun invoke(): VmFragmentSearch {
        // The owner producer runs on every call, so the store follows whatever owner it returns at
        // that moment.
        val viewModelStore = ownerProducer().viewModelStore
        // When no extras producer is given, the fragment's default creation extras are used
        // instead.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()
        return resolveViewModel(
            VmFragmentSearch::class, viewModelStore, extras = extras, qualifier = qualifier,
            scope = koinScope, parameters = parameters
        )
    }
}
