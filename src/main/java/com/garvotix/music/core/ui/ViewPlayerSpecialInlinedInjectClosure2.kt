/*
 * Each call fetches a ThemeUtils from the receiver's Koin container. The lookup is deferred to
 * call time, and the name and parameters given at construction are used.
 */
package com.garvotix.music.core.ui

import com.garvotix.music.core.util.ThemeUtils
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import org.koin.core.component.KoinComponent

class ViewPlayerSpecialInlinedInjectClosure2(private val receiver: KoinComponent,
                                             private val name: String,
                                             private val scope: Scope?,
                                             private val parameters: ParametersDefinition
) : () -> ThemeUtils {
    override fun invoke() : ThemeUtils {
        val koin = receiver.getKoin()
    // With an empty name no qualifier is passed. Otherwise named(name) must match a registered
    // ThemeUtils definition, or Koin's get throws.
    return koin.get(ThemeUtils::class, if (name.isEmpty()) null else named(name), parameters)
}
}
