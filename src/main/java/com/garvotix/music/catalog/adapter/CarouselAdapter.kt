/*
 * Adapts a fixed list that mixes Selection and Banner objects for a RecyclerView carousel.
 * getItemViewType maps each item's runtime class to a CarouselItemType ordinal. onCreateViewHolder
 * inflates the page or banner holder for that ordinal. onBindViewHolder then casts the item back
 * and passes it to that holder's bind.
 */
package com.garvotix.music.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.catalog.holder.CarouselBannerHolder
import com.garvotix.music.catalog.holder.CarouselPageHolder
import com.garvotix.music.catalog.holder.CatalogSelectionsCarouselHolder.Companion.CarouselItemType
import com.garvotix.music.core.data.Banner
import com.garvotix.music.databinding.ItemCatalogCarouselBannerBinding
import com.garvotix.music.databinding.ItemCatalogCarouselPageBinding
import org.koin.core.component.KoinComponent

class CarouselAdapter(private val items: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // View types are enum ordinals, and both this method and getItemViewType read the same
        // enum, so the numbers always agree.
        return if (viewType == CarouselItemType.SELECTION_PAGE.ordinal) {
            ItemCatalogCarouselPageBinding.inflate(inflater, parent, false).let(::CarouselPageHolder)
        } else if (viewType == CarouselItemType.BANNER.ordinal) {
            ItemCatalogCarouselBannerBinding.inflate(inflater, parent, false)
                .let(::CarouselBannerHolder)
        } else {
            throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class and the item cast are checked again here. On a mismatch or a null item
        // nothing is bound, so the recycled holder keeps its previous content.
        when (getItemViewType(position)) {
            CarouselItemType.SELECTION_PAGE.ordinal -> {
                if (holder is CarouselPageHolder) {
                    val selection = items.getOrNull(position) as? Selection
                    if (selection != null) {
                        holder.bind(selection)
                    }
                }
            }

            CarouselItemType.BANNER.ordinal -> {
                if (holder is CarouselBannerHolder) {
                    val banner = items.getOrNull(position) as? Banner
                    if (banner != null) {
                        holder.bind(banner)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Any element that is not a Selection or a Banner throws here. For example, a String at
        // position 2 fails as soon as that position is laid out.
        return if (items.getOrNull(position) is Selection)
            CarouselItemType.SELECTION_PAGE.ordinal
        else if (items.getOrNull(position) is Banner)
            CarouselItemType.BANNER.ordinal
        else
            throw IllegalArgumentException()
    }
}
