/*
 * Artist list callback that hands the new list to the artist adapter and then asks the fragment to
 * re-check whether its empty view should show.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.mymusic.more.artist.ArtistAdapter

internal class MyMusicMoreFragmentShowArtistsClosure1x1(
    private val adapter: ArtistAdapter,
    private val fragment: MyMusicMoreFragment
): (List<Artist>) -> Unit {
    override fun invoke(artists: List<Artist>) {
        adapter.submitList(artists)
        fragment.showEmptyViewIfNeed()
    }
}
