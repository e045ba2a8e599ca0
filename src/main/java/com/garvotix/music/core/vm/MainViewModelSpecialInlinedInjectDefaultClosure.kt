/*
 * Resolves a Prefs instance from Koin with the given qualifier and parameters each time it is
 * invoked.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.core.data.legacy.Prefs
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MainViewModelSpecialInlinedInjectDefaultClosure(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Prefs {
    override fun invoke(): Prefs {
        // Uses the component's own scope when it is a KoinScopeComponent, and otherwise falls back
        // to its Koin root scope.
        val scope =
            (component as? KoinScopeComponent)?.scope
                ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
