/*
 * Shows a vertical list of showcases and picks one of two row layouts from each showcase's type.
 * Selection carousels get a carousel holder that receives only the showcase's Selection elements.
 * Every other type gets a showcase holder that is also given the element-action callback. Plain
 * binds go through the payload-aware overload with an empty payload list. A ChangeShowCase payload
 * refreshes the showcase holder's list in place instead of rebinding it.
 */
package com.garvotix.music.core.standalone.fragments.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.enaza_common.BaseListAdapter
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.app_entities.model.IShowCase
import com.garvotix.music.app_entities.model.IShowCaseElement
import com.garvotix.music.app_entities.model.ShowCaseType
import com.garvotix.music.catalog.holder.CatalogSelectionsCarouselHolder
import com.garvotix.music.core.standalone.fragments.catalog.holder.CatalogShowCaseViewHolder
import com.garvotix.music.databinding.ItemCatalogCarouselBinding
import com.garvotix.music.databinding.ItemCatalogShowcaseBinding

class CatalogShowCaseAdapter(
    private val onShowCaseElementAction: (IShowCaseElement, IShowCase, ActionType?) -> Unit
) : BaseListAdapter<IShowCase, RecyclerView.ViewHolder>(ShowCaseDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder =
        if (viewType == TYPE_SHOWCASE_CAROUSEL) {
            CatalogSelectionsCarouselHolder(
                ItemCatalogCarouselBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else {
            CatalogShowCaseViewHolder(
                ItemCatalogShowcaseBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), onShowCaseElementAction
            )
        }

    /**
     * An out-of-range position gives a null showcase, so it falls through to TYPE_SHOWCASE_OTHER.
     */
    override fun getItemViewType(position: Int): Int =
        if (currentList.getOrNull(position)?.showCaseType == ShowCaseType.SELECTION_CAROUSEL) TYPE_SHOWCASE_CAROUSEL
        else TYPE_SHOWCASE_OTHER

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty payload list sends plain binds down the full-bind branch, so both overloads
        // share one code path.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>
    ) {
        if (payloads.isEmpty()) {
            // Elements that are not Selection are dropped, so a carousel with no selections gets
            // an empty list.
            if (holder is CatalogSelectionsCarouselHolder) currentList.getOrNull(position)
                ?.let { showCase ->
                    showCase.showCaseElementList.filterIsInstance<Selection>().let {
                        holder.setItems(it)
                    }
                }
            else if (holder is CatalogShowCaseViewHolder) {
                currentList.getOrNull(position)?.let { showCase ->
                    holder.bind(showCase)
                }
            }
        } else {
            // With payloads, a carousel is rebuilt exactly as on a full bind. A showcase holder
            // looks only at the first payload and ignores it unless it is ChangeShowCase.
            when (holder) {
                is CatalogSelectionsCarouselHolder -> {
                    currentList.getOrNull(position)?.let { showCase ->
                        holder.setItems(showCase.showCaseElementList.filterIsInstance<Selection>())
                    }
                }
                is CatalogShowCaseViewHolder -> {
                    when (payloads.firstOrNull()) {
                        PayloadShowCase.ChangeShowCase -> {
                            currentList.getOrNull(position)?.let {
                                holder.updateList(it)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These two values only need to differ from each other. They are returned by
         * getItemViewType and read back in onCreateViewHolder.
         */
        private const val TYPE_SHOWCASE_CAROUSEL = 0
        private const val TYPE_SHOWCASE_OTHER = 1
    }
}
