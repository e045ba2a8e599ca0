/*
 * Resolves an ArtistViewModel through Koin for a fragment. The ViewModelStore comes from
 * ownerProducer, and the creation extras come from extrasProducer or, if that is absent, from the
 * fragment's defaults. Definitions are looked up in the fragment's Koin scope.
 */
package com.garvotix.music.artist.screens.artist

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ArtistFragmentSpecialInlinedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ArtistViewModel {

    /**
     * ownerProducer is called on every call, so the store, and therefore which ViewModel instance
     * is reused, follows whatever owner it returns. The null argument means no custom key is
     * given.
     */
    override fun invoke(): ArtistViewModel = resolveViewModel(
        ArtistViewModel::class,
        ownerProducer().viewModelStore,
        null,
        extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier,
        fragment.getKoinScope(),
        parameters
    )
}
