/*
 * Claims SelectionsList objects for the catalogue list and binds each to a Holder that shows the
 * name above a horizontal list of wide selection cards. The Holder is also used in vertical form
 * by CatalogSelectionsDayalbumAdapter, and it converts the app's Selection into the legacy
 * Selection its list adapter draws.
 */
package com.garvotix.music.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.adapter.SelectionRectListAdapter
import com.garvotix.music.core.data.legacy.entity.Selection as LegacySelection

/**
 * A row of wide selection covers of the catalogue, under its name: one SelectionsList item.
 */
class CatalogSelectionsSliderRectAdapter : MultiAdapter.Adapter<CatalogSelectionsSliderRectAdapter.Holder, CatalogSelectionsSliderRectAdapter.SelectionsList> {

    data class SelectionsList(val name: String, val items: List<Selection>)

    /** The row: its name, and its selections in a list of the given [orientation]. */
    class Holder(parent: ViewGroup, orientation: Int) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_catalog_slider_square, parent, false)
    ) {
        /**
         * Views found once per holder from item_catalog_slider_square.
         */
        private val recycler: RecyclerView = itemView.findViewById(R.id.recycler)
        private val title: TextView = itemView.findViewById(R.id.title)
        /**
         * One inner adapter per holder, kept across rebinds, so binding only swaps its items.
         */
        private val listAdapter = SelectionRectListAdapter()

        /**
         * Set up once when the holder is made: the layout manager with the given orientation, the
         * card spacing decoration and the adapter.
         */
        init {
            recycler.layoutManager = LinearLayoutManager(parent.context, orientation, false)
            recycler.addItemDecoration(SelectionRectListAdapter.getItemDecoration())
            recycler.adapter = listAdapter
        }

        /**
         * Copies id, name, description, cover URL and sysName into a new legacy Selection per
         * item, keeping the order.
         */
        fun setItems(name: String, items: List<Selection>) {
            title.text = name
            // the rect cards draw the legacy Selection
            listAdapter.setItems(items.map { s ->
                LegacySelection().apply { id = s.id; title = s.getName(); subtitle = s.getDescription(); cover = s.coverUrl; sysName = s.sysName }
            })
        }
    }

    override fun isAdapterForObject(`object`: Any) = `object` is SelectionsList

    override fun createViewHolder(parent: ViewGroup) = Holder(parent, RecyclerView.HORIZONTAL)

    override fun bindViewHolder(holder: Holder, `object`: SelectionsList) = holder.setItems(`object`.name, `object`.items)

    override fun addData(`object`: SelectionsList) {}

    override fun getSpanSize(`object`: SelectionsList, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: SelectionsList) = false

    override fun onItemClick(`object`: SelectionsList) {}
}
