/*
 * Each call looks up a Navigation instance through the receiver's Koin container. The name and
 * parameters stored at construction are reused on every call.
 */
package com.garvotix.music.core.ui

import com.garvotix.music.core.util.Navigation
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import org.koin.core.component.KoinComponent

class ViewPlayerSpecialInlinedInjectClosure3(private val receiver: KoinComponent,
                                             private val name: String,
                                             private val scope: Scope?,
                                             private val parameters: ParametersDefinition
) : () -> Navigation {
    override fun invoke() : Navigation {
        val koin = receiver.getKoin()
    // An empty name falls back to the unqualified Navigation definition. A non-empty name requires
    // a matching named(name) registration, or resolution fails with an exception.
    return koin.get(Navigation::class, if (name.isEmpty()) null else named(name), parameters)
}
}
