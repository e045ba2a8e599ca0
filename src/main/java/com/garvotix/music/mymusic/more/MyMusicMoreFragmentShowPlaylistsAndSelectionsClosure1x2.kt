/*
 * Selection callback that refills the selection adapter and republishes the same items into the
 * shared combined LiveData.
 */
package com.garvotix.music.mymusic.more

import androidx.lifecycle.MediatorLiveData
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.core.adapter.SelectionAdapter

internal class MyMusicMoreFragmentShowPlaylistsAndSelectionsClosure1x2(
    private val selectionsAdapter: SelectionAdapter,
    private val combinedLiveData: MediatorLiveData<List<Any>>
): (List<Selection?>) -> Unit {
    override fun invoke(selections: List<Selection?>) {
        // Null entries are dropped for both the adapter and the published list, so their counts
        // match; for example, [a, null, b] yields two items in each.
        selectionsAdapter.items.clear()
        selectionsAdapter.items.addAll(selections.filterNotNull())
        selectionsAdapter.notifyDataSetChanged()
        combinedLiveData.value = selections.filterNotNull()
    }
}
