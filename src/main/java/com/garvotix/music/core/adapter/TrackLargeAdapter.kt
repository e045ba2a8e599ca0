/*
 * Shows tracks in a RecyclerView using a large row layout, with shimmer placeholders while more
 * data loads. When the first instance is created, the row layout is inflated off-screen and
 * measured. The row and cover sizes are stored in the companion object, shared by all instances,
 * and the cover size is passed to every track holder. Setting `dataIsLoading` turns the last three
 * positions into shimmer rows; the item mutators then send the matching change notifications.
 */
package com.garvotix.music.core.adapter

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.Playlist
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.BaseTrackHolder
import com.garvotix.music.core.holder.TrackLargeInListHolder
import com.garvotix.music.core.holder.TrackLargeShimmerHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.max

class TrackLargeAdapter(
        val callback: BaseTrackHolder.Callback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    companion object {
        const val TYPE_SHIMMER = 0
        const val TYPE_TRACK = 1

        private const val SHIMMERED_ITEMS_COUNT = 3
        /**
         * A pair of (0, 0) means the size has not been measured yet.
         */
        private var itemSize = Pair(0, 0)
        private var coverViewSize = Pair(0, 0)
    }

    private val context by inject<Context>()

    var items = ArrayList<Track>()
        private set

    private var parentPlaylist: Playlist? = null

    var dataIsLoading = false
        set(value) {
            val oldValue = field
            field = value

            if (oldValue != value) {

                // With three or fewer items the item count itself can change (for example 1 item
                // becomes 3 rows), so the whole list is refreshed. Otherwise only the last three
                // rows switch between shimmer and track.
                if (items.size <= SHIMMERED_ITEMS_COUNT)
                    notifyDataSetChanged()
                else
                    notifyItemRangeChanged(items.size - SHIMMERED_ITEMS_COUNT, SHIMMERED_ITEMS_COUNT)
            }

        }

    init {

        // Sizes are measured once and shared between all adapter instances
        val alreadyGotSize = !(coverViewSize.first == 0 && coverViewSize.second == 0)
                && !(itemSize.first == 0 && itemSize.second == 0)

        // Measurement runs only while a stored size is still zero, so later instances reuse the
        // first result.
        if (!alreadyGotSize)
            with(context) {

                val parent = LinearLayout(context)
                val landDisplay = resources.displayMetrics
                val darkContext = ContextThemeWrapper(context, R.style.AppTheme_Light)

                LayoutInflater.from(darkContext).inflate(R.layout.item_track_large, parent, false).apply {
                    // AT_MOST limits the row to the screen size while letting it take its natural
                    // size.
                    measure(View.MeasureSpec.makeMeasureSpec(landDisplay.widthPixels, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(landDisplay.heightPixels, View.MeasureSpec.AT_MOST))

                    findViewById<View>(R.id.item_size).also {
                        itemSize = Pair(it.measuredWidth, it.measuredHeight)
                    }

                    findViewById<View>(R.id.cover).also {
                        coverViewSize = Pair(it.measuredWidth, it.measuredHeight)
                    }
                }

            }

    }

    override fun getItemCount(): Int =
            if (dataIsLoading)
                /**
                 * While loading, shimmers overlay the tail instead of being appended. With 10
                 * items the count stays 10 and positions 7 to 9 are shimmer rows. With 1 item the
                 * count is 3 and every row is a shimmer.
                 */
                max(items.size, SHIMMERED_ITEMS_COUNT)
            else
                items.size

    override fun getItemViewType(position: Int): Int =
            if (dataIsLoading && position >= (items.size - SHIMMERED_ITEMS_COUNT))
                TYPE_SHIMMER
            else
                TYPE_TRACK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {

        TYPE_TRACK -> TrackLargeInListHolder(parent,
                callback,
                coverViewSize.first,
                coverViewSize.second)

        TYPE_SHIMMER -> TrackLargeShimmerHolder(parent)

        else -> TrackLargeInListHolder(parent,
                callback,
                coverViewSize.first,
                coverViewSize.second)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {

            is TrackLargeInListHolder -> {
                // Reached only for TYPE_TRACK positions, which are always below `items.size`.
                holder.setTrack(items[position])
                holder.setParentPlaylist(parentPlaylist)
            }

            is TrackLargeShimmerHolder -> {
                holder.startAnimation()
            }

        }

    }

    fun setParentPlaylist(playlist: Playlist?) {
        parentPlaylist = playlist
        notifyDataSetChanged()
    }

    fun setItems(newItems: Collection<Track>?) {

        // Null clears the current list in place. Otherwise the adapter gets its own copy of the
        // new items.
        if (newItems == null)
            items.clear()
        else
            items = ArrayList(newItems)

        notifyDataSetChanged()

    }

    fun addItems(newItems: Collection<Track>?) {

        if (newItems == null) return

        val oldSize = items.size
        val newItemsSize = newItems.size

        items.addAll(newItems)

        // New items are appended, so the inserted range starts at the old end of the list.
        notifyItemRangeInserted(oldSize, newItemsSize)

    }

    fun addUniqueItems(newItems: Collection<Track>?) {

        if (newItems == null) return

        // Tracks equal to ones already in the list are dropped. Duplicates inside `newItems`
        // itself are kept.
        val uniqueItems = newItems.minus(items)
        val oldSize = items.size
        val newUniqueItemsSize = uniqueItems.size
        items.addAll(uniqueItems)
        notifyItemRangeInserted(oldSize, newUniqueItemsSize)

    }

    fun itemSize() = itemSize

}
