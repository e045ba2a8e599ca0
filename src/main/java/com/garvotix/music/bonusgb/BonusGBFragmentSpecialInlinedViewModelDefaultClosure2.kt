/*
 * Supplies the BonusGBViewModel for a fragment: it takes the view model store from the owner
 * producer, chooses creation extras, and hands creation to Koin's resolveViewModel within the
 * fragment's Koin scope.
 */
package com.garvotix.music.bonusgb

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [BonusGBViewModel] through Koin, falling back to the fragment's default creation extras.
 */
class BonusGBFragmentSpecialInlinedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<ViewModel>(0), Function0<ViewModel> {
    override operator fun invoke(): ViewModel {
        // The owner producer is called on every invoke, so the store belongs to whatever owner it
        // returns at that moment.
        val viewModelStore = ownerProducer().viewModelStore
        var extras: CreationExtras? = extrasProducer?.invoke()
        // Extras come from the producer when one exists and returns non-null; otherwise the
        // fragment's default extras are used, so a missing producer and one returning null behave
        // the same.
        if (extras == null) {
            extras = fragment.defaultViewModelCreationExtras
        }
        return resolveViewModel(BonusGBViewModel::class, viewModelStore, null, extras, qualifier, fragment.getKoinScope(), parameters)
    }
}
