/*
 * Looks up InternetModeUtils from Koin each time it is invoked, passing the stored parameters
 * through.
 */
package com.garvotix.music.profile.ui

import android.content.ComponentCallbacks

import com.garvotix.music.core.util.InternetModeUtils

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope

class FragmentUserProfileSpecialInlinedInjectClosure5(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParametersDefinition
) : () -> Any? {
    /**
     * The narrower return type still satisfies the function type declared above.
     */
    override fun invoke(): InternetModeUtils? {
        // An empty name requests the definition without a qualifier, and any other name selects
        // the definition registered under that name.
        return callbacks.getKoin().get(InternetModeUtils::class, if (name.isEmpty()) null else named(name), parameters)
    }
}
