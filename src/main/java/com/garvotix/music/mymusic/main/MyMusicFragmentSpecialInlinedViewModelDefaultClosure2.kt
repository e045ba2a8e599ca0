/*
 * Resolves MyMusicViewModel through Koin when invoked. The owner producer picks the
 * ViewModelStore, and extras come from the extras producer or from the fragment's defaults. The
 * fragment's own Koin scope backs the lookup.
 */
package com.garvotix.music.mymusic.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class MyMusicFragmentSpecialInlinedViewModelDefaultClosure2(
    private val thisViewModel: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MyMusicViewModel {

    override fun invoke(): MyMusicViewModel {
        // The owner producer runs on each call, and the store it returns is where the instance is
        // kept and reused.
        val viewModelStore = ownerProducer().viewModelStore
        // With no extras producer, this falls back to the fragment's default creation extras.
        val extras = extrasProducer?.invoke() ?: thisViewModel.defaultViewModelCreationExtras

        // The qualifier and parameters pass through unchanged to pick and build the Koin
        // definition.
        return resolveViewModel(
            MyMusicViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = thisViewModel.getKoinScope(),
            parameters = parameters
        )
    }
}
