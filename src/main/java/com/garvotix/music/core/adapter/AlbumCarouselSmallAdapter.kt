/*
 * Shows albums as a horizontal carousel of small cards, each built with a cover size measured once
 * from the page layout. Callers fill items directly, and nothing here sends change notifications,
 * so whoever changes the list must notify the adapter.
 */
package com.garvotix.music.core.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.holder.AlbumCarouselItemHolder
import com.garvotix.music.core.util.ImageManager

/**
 * A horizontal carousel of small album cards.
 */
class AlbumCarouselSmallAdapter : RecyclerView.Adapter<AlbumCarouselItemHolder>() {

    companion object {
        /**
         * A single shared decoration: 20dp before the first and after the last card, and 5dp on
         * each side of a gap, which makes 10dp between cards.
         */
        val itemDecoration: RecyclerView.ItemDecoration = CarouselSpacingDecoration(edgeDp = 20, gapDp = 10)
    }

    val items = ArrayList<Album>()

    private var coverSize: Pair<Int, Int>? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumCarouselItemHolder {
        // The first holder creation measures the cover view, and every later one reuses the cached
        // pair (width, height).
        val size = coverSize
            ?: ImageManager.measureImageView(
                parent.context,
                R.layout.item_recommendations_albums_small_page,
                R.id.item_recommendations_album_small_cover
            ).also { coverSize = it }
        return AlbumCarouselItemHolder(parent, size.first, size.second)
    }

    override fun onBindViewHolder(holder: AlbumCarouselItemHolder, position: Int) {
        holder.setAlbum(items[position])
    }
}
