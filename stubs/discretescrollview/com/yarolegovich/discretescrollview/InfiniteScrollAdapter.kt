// Stand-in for com.yarolegovich:discrete-scrollview (not served here): an adapter that repeats the one
// it wraps without end (when that has more than one item), for DiscreteScrollView. Adapter position p
// shows the wrapped item p % realItemCount; changes to the wrapped adapter's data redraw all.
package com.yarolegovich.discretescrollview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class InfiniteScrollAdapter<T : RecyclerView.ViewHolder>(
    private val wrapped: RecyclerView.Adapter<T>,
) : RecyclerView.Adapter<T>() {

    private var recyclerView: RecyclerView? = null

    init {
        wrapped.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    /** The wrapped adapter's item count. */
    val realItemCount: Int
        get() = wrapped.itemCount

    /** The wrapped adapter's position of the view's current item, or NO_POSITION. */
    val realCurrentPosition: Int
        get() {
            val current = currentAdapterPosition()
            return if (current == RecyclerView.NO_POSITION || realItemCount == 0) RecyclerView.NO_POSITION
            else current % realItemCount
        }

    /** The adapter position nearest the current one that shows the wrapped item [position]. */
    fun getClosestPosition(position: Int): Int {
        val count = realItemCount
        if (count <= 1 || itemCount == count) return position
        val current = currentAdapterPosition().takeIf { it != RecyclerView.NO_POSITION } ?: 0
        val sameRound = current - current % count + position
        return listOf(sameRound - count, sameRound, sameRound + count)
            .filter { it in 0 until itemCount }
            .minByOrNull { abs(it - current) } ?: position
    }

    override fun getItemCount(): Int = if (realItemCount > 1) Int.MAX_VALUE else realItemCount

    override fun getItemViewType(position: Int): Int = wrapped.getItemViewType(position % realItemCount)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T = wrapped.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: T, position: Int) = wrapped.onBindViewHolder(holder, position % realItemCount)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        wrapped.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    private fun currentAdapterPosition(): Int =
        (recyclerView as? DiscreteScrollView)?.currentItem ?: RecyclerView.NO_POSITION
}
