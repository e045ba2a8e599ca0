/*
 * Receives a search result and, when both the result and the element held in the shared reference
 * are present, passes them to the owner's appendData.
 */
package com.garvotix.music.search.ui

import com.garvotix.music.entity.searchEntities.StandaloneSearchResult
import java.util.concurrent.atomic.AtomicReference

internal class FragmentSearchMoreOnViewCreatedClosure6(
    private val adapter: AtomicReference<Any?>,
    private val owner: FragmentSearchMore
) : Function1<StandaloneSearchResult?, Unit> {

    override fun invoke(result: StandaloneSearchResult?) {
        // A null result or an unset reference makes the call a no-op, so appendData only sees
        // non-null values.
        if (result == null) return
        val element = adapter.get() ?: return
        owner.appendData(element, result)
    }
}
