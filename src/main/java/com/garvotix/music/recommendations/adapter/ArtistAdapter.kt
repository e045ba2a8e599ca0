/*
 * Shows a RecyclerView list made of a header row, one row per artist and a footer row. Artist data
 * for adapter position p comes from items[p - 1], and each row's selection comes from checking
 * that artist's id in itemsSelected. Both setters copy the incoming list and do not notify the
 * adapter.
 */
package com.garvotix.music.recommendations.adapter

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.recommendations.holder.ArtistHolder
import com.garvotix.music.recommendations.holder.SelectGenresFooterHolder
import com.garvotix.music.recommendations.holder.SelectGenresHeaderHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ArtistAdapter(
    val listener: (artistId: Int) -> Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_FOOTER = 2
    }

    private val context: Context by inject()
    /**
     * Measured once, when the adapter is built, from the item_artist layout under the light theme.
     * Every ArtistHolder gets the same pair.
     */
    val artistIconSize = ImageManager.measureImageView(
        ContextThemeWrapper(
            context,
            R.style.AppTheme_Light
        ),
        R.layout.item_artist,
        R.id.artist_icon_container
    )

    var items = arrayListOf<People>()
    var itemsSelected = arrayListOf<Int>()

    // One extra row each for the header and the footer
    override fun getItemCount() = items.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            TYPE_HEADER -> SelectGenresHeaderHolder(parent)
            TYPE_ITEM -> ArtistHolder(parent, listener, artistIconSize.first, artistIconSize.second)
            TYPE_FOOTER -> SelectGenresFooterHolder(parent)
            else -> throw IllegalArgumentException("Unknown viewType ($viewType)")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Position 1 binds items[0], so the header's position 0 never indexes the list. The footer
        // gets no binding.
        when (holder) {
            is ArtistHolder -> holder.bindData(items[position - 1], itemsSelected.contains(items[position - 1].id))
            is SelectGenresHeaderHolder -> holder.bindData(true)
        }
    }

    /**
     * With three artists itemCount is 5: position 0 is the header, 4 is the footer and 1–3 are
     * artists. An empty list gives only header and footer.
     */
    override fun getItemViewType(position: Int): Int =
        when (position) {
            0 -> TYPE_HEADER
            itemCount - 1 -> TYPE_FOOTER
            else -> TYPE_ITEM
        }

    fun setItems(newItems: List<People>) {
        // Copying keeps later changes to the caller's list out of the adapter.
        items = ArrayList(newItems)
    }

    fun setItemsSelected(selected: List<Int>) {
        itemsSelected = ArrayList(selected)
    }
}
