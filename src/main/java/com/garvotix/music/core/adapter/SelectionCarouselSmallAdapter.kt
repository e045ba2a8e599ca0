/*
 * Shows selections as a horizontal carousel of square cards, with a cover size measured once from
 * the page layout. Callers fill items directly. A looped carousel with more than one item reports
 * Int.MAX_VALUE positions and maps each one back by modulo.
 */
package com.garvotix.music.core.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.holder.SelectionCarouselItemHolder
import com.garvotix.music.core.util.ImageManager

/**
 * A horizontal carousel of square selection cards. A looped carousel repeats its items without end:
 * it reports Int.MAX_VALUE items and starts at [initialPosition], in the middle, on the first item.
 */
class SelectionCarouselSmallAdapter(private val looped: Boolean) : RecyclerView.Adapter<SelectionCarouselItemHolder>() {

    val items = ArrayList<Any>()

    /**
     * Looped carousels get 5dp edges and unlooped ones 20dp, both with 10dp between cards.
     */
    val itemDecoration: RecyclerView.ItemDecoration =
        if (looped) CarouselSpacingDecoration(edgeDp = 5, gapDp = 10) else CarouselSpacingDecoration(edgeDp = 20, gapDp = 10)

    val initialPosition: Int
        get() = if (looped && items.isNotEmpty()) {
            // With 3 items, middle is 1073741823, which divides by 3 exactly, so the start
            // position maps to item 0.
            val middle = Int.MAX_VALUE / 2
            middle - middle % items.size
        } else {
            0
        }

    private var coverSize: Pair<Int, Int>? = null

    /**
     * With one item or none, the plain size is used.
     */
    override fun getItemCount() = if (looped && items.size > 1) Int.MAX_VALUE else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionCarouselItemHolder {
        val size = coverSize
            ?: ImageManager.measureImageView(parent.context, R.layout.item_catalog_slider_square_page, R.id.cover)
                .also { coverSize = it }
        return SelectionCarouselItemHolder(parent, size.first, size.second)
    }

    override fun onBindViewHolder(holder: SelectionCarouselItemHolder, position: Int) {
        // Items that are not Selections bind as null.
        holder.selection = items[position % items.size] as? Selection
    }
}
