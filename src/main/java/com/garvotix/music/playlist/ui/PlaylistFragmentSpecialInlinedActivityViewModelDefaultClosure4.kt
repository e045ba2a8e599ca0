/*
 * Resolves a NoInternetViewModel through Koin in the view-model store of the owner returned by
 * ownerProducer. Anything else using that owner's store can therefore share the same instance. The
 * qualifier and parameters are passed through unchanged.
 */
package com.garvotix.music.playlist.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.garvotix.music.core.vm.NoInternetViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlaylistFragmentSpecialInlinedActivityViewModelDefaultClosure4(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> NoInternetViewModel {
    override fun invoke(): NoInternetViewModel {
        // The producers run again on every call, so the owner and extras reflect the state at
        // resolution time.
        val owner = ownerProducer()
        // Extras come from extrasProducer when one is given, otherwise from the fragment's
        // defaults.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The Koin scope comes from the fragment while the store comes from the owner, so the two
        // can differ.
        val koinScope = fragment.getKoinScope()

        return resolveViewModel(
            vmClass = NoInternetViewModel::class,
            viewModelStore = owner.viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters,
        )
    }
}
