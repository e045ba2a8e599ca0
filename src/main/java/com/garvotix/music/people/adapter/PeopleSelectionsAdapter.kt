/*
 * Plugs the artist's selections block into MultiAdapter, claiming SelectionsList objects. Its
 * holder is a vertical LinearLayout that is rebuilt on every bind with one inflated row per
 * selection. Each row shows a title and a cover and opens its selection through Navigation when
 * tapped.
 */
package com.garvotix.music.people.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The artist's selections: one SelectionsList item, drawn as a list of selection rows; a tap opens the selection.
 */
class PeopleSelectionsAdapter : MultiAdapter.Adapter<PeopleSelectionsAdapter.Holder, PeopleSelectionsAdapter.SelectionsList> {

    data class SelectionsList(val items: List<Selection>)

    /**
     * The item view is built in code, full width and wrapping its height, so the block grows with
     * the number of rows.
     */
    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }), KoinComponent {

        private val navigation: Navigation by inject()
        // Measured once per holder from the row layout; its two values are passed as the size of
        // every cover load.
        private val coverSize = ImageManager.measureImageView(parent.context, R.layout.item_selection_large, R.id.selection_cover_imageview)

        fun setItems(selectionsList: SelectionsList) {
            val list = itemView as LinearLayout
            // Clearing first keeps a rebound holder from adding new rows after those of the
            // previous list.
            list.removeAllViews()
            selectionsList.items.forEach { selection ->
                val row = LayoutInflater.from(list.context).inflate(R.layout.item_selection_large, list, false)
                // The safe calls skip a view that the layout lacks instead of failing.
                row.findViewById<TextView>(R.id.selection_title)?.text = selection.title
                row.findViewById<ImageView>(R.id.selection_cover_imageview)?.let {
                    // Loads the cover cropped to the measured size, also passing the compilation
                    // cover drawable.
                    ImageManager.setImage(selection.cover, it, coverSize.first, coverSize.second,
                        ResizeType.crop, R.drawable.ic_compilation_cover_180)
                }
                row.setOnClickListener { navigation.showSelection(selection.id) }
                list.addView(row)
            }
        }
    }

    override fun isAdapterForObject(`object`: Any) = `object` is SelectionsList

    override fun createViewHolder(parent: ViewGroup) = Holder(parent)

    override fun bindViewHolder(holder: Holder, `object`: SelectionsList) = holder.setItems(`object`)

    override fun addData(`object`: SelectionsList) {}

    override fun getSpanSize(`object`: SelectionsList, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    /**
     * Taps are handled by each row's own listener, so the block itself is not clickable.
     */
    override fun isClickable(`object`: SelectionsList) = false

    override fun onItemClick(`object`: SelectionsList) {}
}
