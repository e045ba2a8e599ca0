/*
 * Supplies an OnBoardingViewModel through a no-argument function object, so creation waits until
 * the first invoke. Each call resolves the model through Koin against the activity's own
 * ViewModelStore and Koin scope, so calls after the first return the instance the store already
 * holds.
 */
package com.garvotix.music.onboarding

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.garvotix.music.core.standalone.fragments.auth.vm.OnBoardingViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OnBoardingActivitySpecialInlinedViewModelDefaultClosure(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    /**
     * Needs the activity attached to its application, because reading its ViewModelStore earlier
     * throws.
     */
    override fun invoke(): ViewModel {
        val storeOwner: ViewModelStoreOwner = activity
        val store: ViewModelStore = storeOwner.viewModelStore
        // A supplied extras producer fully replaces the activity's default extras; the two are
        // never merged.
        val defaultArgs: CreationExtras =
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        return resolveViewModel(
            vmClass = OnBoardingViewModel::class,
            viewModelStore = store,
            extras = defaultArgs,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
