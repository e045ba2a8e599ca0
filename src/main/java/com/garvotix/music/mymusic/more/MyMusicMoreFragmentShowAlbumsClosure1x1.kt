/*
 * Album list callback that hands the new list to the album adapter and then asks the fragment to
 * re-check whether its empty view should show.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.album.model.Album
import com.garvotix.music.mymusic.more.album.AlbumAdapter

internal class MyMusicMoreFragmentShowAlbumsClosure1x1(
    private val adapter: AlbumAdapter,
    private val fragment: MyMusicMoreFragment,
): (List<Album>) -> Unit {
    override fun invoke(albums: List<Album>) {
        adapter.submitList(albums)
        fragment.showEmptyViewIfNeed()
    }
}
