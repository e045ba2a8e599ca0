/*
 * Claims AlbumsList objects for the multi-type catalogue list and hands them to CatalogNewsHolder;
 * the row takes every span, cannot be selected or clicked, and ignores appended data.
 */
package com.garvotix.music.catalog.adapter

import android.view.ViewGroup
import com.garvotix.music.catalog.holder.CatalogNewsHolder
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.data.legacy.entity.Album

/**
 * The new albums' row of the catalogue: one AlbumsList item, drawn as a looping carousel.
 */
class CatalogNewsAdapter : MultiAdapter.Adapter<CatalogNewsHolder, CatalogNewsAdapter.AlbumsList> {

    data class AlbumsList(val items: List<Album>)

    override fun isAdapterForObject(`object`: Any) = `object` is AlbumsList

    override fun createViewHolder(parent: ViewGroup) = CatalogNewsHolder(parent)

    /**
     * Passes the whole AlbumsList, not just its items, to the holder.
     */
    override fun bindViewHolder(holder: CatalogNewsHolder, `object`: AlbumsList) = holder.setItems(`object`)

    /**
     * Empty: the row's albums arrive only through binding.
     */
    override fun addData(`object`: AlbumsList) {}

    override fun getSpanSize(`object`: AlbumsList, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: AlbumsList) = false

    override fun onItemClick(`object`: AlbumsList) {}
}
