/*
 * Adds spacer rows for Divider values in a MultiAdapter list. The holder is a bare View, full
 * width and zero high. Binding sets its height from the divider's dp height. Each divider spans
 * the whole grid line and takes no clicks.
 */
package com.garvotix.music.core.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The wide gap between the sections of a MultiAdapter list: a row for each Divider item.
 */
class FatDividerMultiAdapter : MultiAdapter.Adapter<FatDividerMultiAdapter.Holder, FatDividerMultiAdapter.Divider> {

    /**
     * FAT is 24dp, which is 48px at a density of 2.0.
     */
    enum class Divider(val heightDp: Int) { FAT(24) }

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(View(parent.context).apply {
        /**
         * Height starts at 0 and is set only on bind.
         */
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
    }) {
        fun bind(divider: Divider) {
            itemView.layoutParams = itemView.layoutParams.apply {
                // The dp value is scaled by density and truncated, so 24dp at a density of 1.5
                // gives 36px.
                height = (divider.heightDp * itemView.resources.displayMetrics.density).toInt()
            }
        }
    }

    override fun isAdapterForObject(`object`: Any) = `object` is Divider

    override fun createViewHolder(parent: ViewGroup) = Holder(parent)

    override fun bindViewHolder(holder: Holder, `object`: Divider) = holder.bind(`object`)

    override fun addData(`object`: Divider) {}

    override fun getSpanSize(`object`: Divider, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: Divider) = false

    override fun onItemClick(`object`: Divider) {}
}
