/*
 * Lazy provider that resolves a Navigation from the Koin scope of the given component, using the
 * optional qualifier and parameters supplier.
 */
package com.garvotix.music.mymusic.more

import android.content.ComponentCallbacks
import com.garvotix.music.core.util.Navigation
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MyMusicMoreFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
): () -> Navigation {
    override fun invoke(): Navigation {
        // The lookup runs on every invoke rather than at construction, so the component's scope
        // must be available by the first call.
        return callbacks.getKoinScope().get<Navigation>(
            Navigation::class,
            qualifier,
            function
        )
    }
}
