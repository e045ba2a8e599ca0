/*
 * Resolves the Prefs instance from the Koin scope of an Android component, forwarding an optional
 * qualifier and parameters factory.
 */
package com.garvotix.music.bonusgb

import android.content.ComponentCallbacks

import com.garvotix.music.core.data.legacy.Prefs

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [Prefs] from the Koin scope of the given component.
 */
class BonusGBFragmentSpecialInlinedInjectDefaultClosure(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?) : Lambda<Prefs>(0), Function0<Prefs> {
    override operator fun invoke(): Prefs {
        val q = qualifier
        val parameters = parameters
        // Each invoke asks the scope again; a null qualifier selects the unqualified Prefs
        // definition, and a null parameters factory passes no parameters.
        return callbacks.getKoinScope().get(Prefs::class, q, parameters)
    }
}
