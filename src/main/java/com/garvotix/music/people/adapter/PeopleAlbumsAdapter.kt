/*
 * Plugs the artist's album carousel into MultiAdapter. It claims AlbumsList objects, builds a
 * PeopleAlbumsHolder and hands it the whole list on bind.
 */
package com.garvotix.music.people.adapter

import android.view.ViewGroup
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.people.holder.PeopleAlbumsHolder

/**
 * The artist's albums row of the artist screen: one AlbumsList item, drawn as a horizontal carousel.
 */
class PeopleAlbumsAdapter : MultiAdapter.Adapter<PeopleAlbumsHolder, PeopleAlbumsAdapter.AlbumsList> {

    data class AlbumsList(val items: List<Album>)

    override fun isAdapterForObject(`object`: Any) = `object` is AlbumsList

    override fun createViewHolder(parent: ViewGroup) = PeopleAlbumsHolder(parent)

    override fun bindViewHolder(holder: PeopleAlbumsHolder, `object`: AlbumsList) = holder.setItems(`object`)

    override fun addData(`object`: AlbumsList) {}

    /**
     * Returns the full span count, so the row fills the grid's width.
     */
    override fun getSpanSize(`object`: AlbumsList, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    /**
     * The row itself takes no taps and, like isSelectableInSelectMode says, is left out of select
     * mode.
     */
    override fun isClickable(`object`: AlbumsList) = false

    override fun onItemClick(`object`: AlbumsList) {}
}
