/*
 * Resolves a BonusViewModel through Koin each time it is invoked. It uses the view model store of
 * whatever owner ownerProducer returns, and it resolves within the fragment's Koin scope.
 */
package com.garvotix.music.bonus.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.garvotix.music.bonus.vm.BonusViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BonusInfoFragmentSpecialInlinedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BonusViewModel {
    /**
     * Creation extras from extrasProducer take precedence, and the fragment's default extras are
     * used only when extrasProducer is null. The qualifier and parameters are handed to Koin
     * unchanged.
     */
    override fun invoke(): BonusViewModel = resolveViewModel(
        BonusViewModel::class,
        ownerProducer().viewModelStore,
        extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters
    )
}
