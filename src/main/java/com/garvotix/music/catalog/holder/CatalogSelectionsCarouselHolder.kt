package com.garvotix.music.catalog.holder

import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.catalog.adapter.CarouselAdapter
import com.garvotix.music.databinding.ItemCatalogCarouselBinding

/**
 * The catalogue's top carousel: a pager of selection pages and banners.
 */
class CatalogSelectionsCarouselHolder(private val binding: ItemCatalogCarouselBinding) : RecyclerView.ViewHolder(binding.root) {

    private var shownItems: List<Any>? = null

    fun setItems(items: List<Any>) {
        if (items == shownItems) return
        shownItems = items
        binding.carousel.adapter = CarouselAdapter(items)
    }

    companion object {
        /** The kinds of pages of the carousel. */
        enum class CarouselItemType { SELECTION_PAGE, BANNER }
    }
}
