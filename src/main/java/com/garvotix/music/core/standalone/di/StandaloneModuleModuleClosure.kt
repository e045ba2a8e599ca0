/*
 * Registers seventeen types with a Koin module as factory bindings, each built by its own
 * definition object. When the closure is applied to a Module, each factory call adds one binding
 * keyed by the type in angle brackets. Later lookups of that type run the matching definition.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.auth.ui.auth_county_code.AuthCountryCodeViewModel
import com.garvotix.music.core.standalone.fragments.auth.vm.AuthViewModel
import com.garvotix.music.core.standalone.fragments.auth.vm.OAuthPhoneViewModel
import com.garvotix.music.core.standalone.fragments.auth.vm.SocialNetworkViewModel
import com.garvotix.music.core.standalone.fragments.auth.vm.StandaloneAuthLocalizationViewModel
import com.garvotix.music.core.standalone.fragments.auth.vm.StandaloneEnterCodeViewModel
import com.garvotix.music.core.standalone.fragments.catalog.vm.CatalogViewModel
import com.garvotix.music.core.standalone.fragments.favorites.player.Player
import com.garvotix.music.core.standalone.fragments.favorites.vm.StandaloneSelectArtistsViewModel
import com.garvotix.music.core.standalone.fragments.favorites.vm.StandaloneSelectGenresViewModel
import com.garvotix.music.core.standalone.fragments.pay.vm.PayMeCardViewModel
import com.garvotix.music.core.standalone.fragments.pay.vm.SelectPaymentMethodViewModel
import com.garvotix.music.core.standalone.fragments.pay.vm.SelectSubscriptionViewModel
import com.garvotix.music.core.standalone.fragments.search.vm.StandaloneSearchViewModel
import com.garvotix.music.core.standalone.fragments.selection.vm.StandaloneSelectionViewModel
import com.garvotix.music.core.standalone.fragments.stingray.vm.StingrayChannelsViewModel
import com.garvotix.music.payment.PaymentViewModel

import org.koin.core.module.Module

/**
 * A singleton object that implements the function type (Module) -> Unit, so it can be passed
 * wherever a module-building lambda is expected, and it holds no state.
 */
internal object StandaloneModuleModuleClosure : (Module) -> Unit {
    override fun invoke(module: Module) {
        // apply makes the passed module the receiver, so the unqualified factory calls below
        // register on that module.
        module.apply {
            // Unlike single, factory makes Koin build a fresh instance on every request, so each
            // injection site gets its own view model. Each type here is bound once, so no binding
            // replaces another.
            factory<AuthViewModel>(definition = StandaloneModuleModuleClosure1x1)
            factory<StandaloneEnterCodeViewModel>(definition = StandaloneModuleModuleClosure1x2)
            factory<StandaloneSelectGenresViewModel>(definition = StandaloneModuleModuleClosure1x3)
            factory<StandaloneSelectArtistsViewModel>(definition = StandaloneModuleModuleClosure1x4)
            factory<SelectSubscriptionViewModel>(definition = StandaloneModuleModuleClosure1x5)
            factory<PaymentViewModel>(definition = StandaloneModuleModuleClosure1x6)
            factory<PayMeCardViewModel>(definition = StandaloneModuleModuleClosure1x7)
            factory<SelectPaymentMethodViewModel>(definition = StandaloneModuleModuleClosure1x8)
            factory<SocialNetworkViewModel>(definition = StandaloneModuleModuleClosure1x9)
            factory<OAuthPhoneViewModel>(definition = StandaloneModuleModuleClosure1x10)
            factory<StandaloneAuthLocalizationViewModel>(definition = StandaloneModuleModuleClosure1x11)
            factory<CatalogViewModel>(definition = StandaloneModuleModuleClosure1x12)
            factory<StandaloneSelectionViewModel>(definition = StandaloneModuleModuleClosure1x13)
            factory<StandaloneSearchViewModel>(definition = StandaloneModuleModuleClosure1x14)
            factory<StingrayChannelsViewModel>(definition = StandaloneModuleModuleClosure1x15)
            // Player is bound as a factory too, so each request yields a separate instance, and
            // this module keeps no shared one.
            factory<Player>(definition = StandaloneModuleModuleClosure1x16)
            // Lookups are keyed by type, not by position, so a new binding can be added anywhere
            // inside apply.
            factory<AuthCountryCodeViewModel>(definition = StandaloneModuleModuleClosure1x17)
        }
    }
}
