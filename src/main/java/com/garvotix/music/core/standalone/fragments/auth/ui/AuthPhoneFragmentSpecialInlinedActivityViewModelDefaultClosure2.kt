/*
 * Builds the AuthViewModel through Koin when invoked and places it in the view model store of
 * whatever owner the producer returns. Every input is read at call time, so the owner, the extras
 * and the parameters reflect the fragment's state at that moment.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.garvotix.music.core.standalone.fragments.auth.vm.AuthViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class AuthPhoneFragmentSpecialInlinedActivityViewModelDefaultClosure2(val fragment: Fragment,
                          val qualifier: Qualifier?,
                          val ownerProducer: () -> ViewModelStoreOwner,
                          val extrasProducer: (() -> CreationExtras)?,
                          val parameters: (() -> ParametersHolder)?): () -> AuthViewModel{
    override fun invoke(): AuthViewModel{
        // Without an extras producer, the fragment's default creation extras are used, and the
        // null passed before them means no custom store key is given.
        return resolveViewModel(
            AuthViewModel::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }

}
