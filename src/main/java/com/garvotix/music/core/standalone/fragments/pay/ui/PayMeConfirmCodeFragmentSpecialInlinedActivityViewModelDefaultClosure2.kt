/*
 * Builds a PayMeCardViewModel through Koin when invoked: it reads the ViewModelStore from the
 * owner producer, chooses creation extras, and resolves the model in the fragment's Koin scope
 * with the given qualifier and parameters.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.garvotix.music.core.standalone.fragments.pay.vm.PayMeCardViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class PayMeConfirmCodeFragmentSpecialInlinedActivityViewModelDefaultClosure2(private val fragment: Fragment,
                                                                            private val qualifier: Qualifier?,
                                                                            private val ownerProducer: () -> ViewModelStoreOwner,
                                                                            private val extrasProducer: (() -> CreationExtras)?,
                                                                            private val parameters: ParametersDefinition?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner is produced anew on every invoke rather than captured at construction, so the
        // store comes from whatever owner the producer returns at that moment.
        val viewModelStore = ownerProducer().viewModelStore
        // Extras from an explicit producer win; with no producer, the fragment's default creation
        // extras are used instead.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The class is fixed to PayMeCardViewModel whatever the caller passes.
        return resolveViewModel(PayMeCardViewModel::class, viewModelStore, extras = extras, qualifier = qualifier, scope = fragment.getKoinScope(), parameters = parameters)
    }
}
