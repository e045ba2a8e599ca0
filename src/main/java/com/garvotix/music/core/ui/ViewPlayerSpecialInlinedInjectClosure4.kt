/*
 * Each call resolves a Prefs instance from the receiver's Koin container. The qualifier name and
 * parameters passed in at construction are used.
 */
package com.garvotix.music.core.ui

import com.garvotix.music.core.data.legacy.Prefs
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import org.koin.core.component.KoinComponent

class ViewPlayerSpecialInlinedInjectClosure4(private val receiver: KoinComponent,
                                             private val name: String,
                                             private val scope: Scope?,
                                             private val parameters: ParametersDefinition
) : () -> Prefs {
    override fun invoke() : Prefs {
        val koin = receiver.getKoin()
    // The empty-name check decides the qualifier: empty requests the default Prefs binding,
    // anything else requests named(name). Koin throws when the requested binding is absent.
    return koin.get(Prefs::class, if (name.isEmpty()) null else named(name), parameters)
}
}
