/*
 * Shows selections in large holders whose cover width and height are the same value, 60 dp,
 * converted once when the adapter is constructed using the Koin-injected Context.
 */
package com.garvotix.music.core.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.core.holder.SelectionLargeHolder
import com.garvotix.music.core.util.Dimens
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectionAdapter : RecyclerView.Adapter<SelectionLargeHolder>(), KoinComponent {

    private val context: Context by inject()

    /**
     * Callers fill this list directly. The adapter sends no change notifications itself, so a
     * notify call is needed after each change.
     */
    val items: MutableList<Selection> = ArrayList();
    /**
     * Reads context while the adapter is being constructed, so this line must stay declared after
     * the injected context property.
     */
    private var coverViewSize = Dimens.dpToPx(context, 60)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionLargeHolder {
        return SelectionLargeHolder(parent, coverViewSize, coverViewSize)
    }

    override fun onBindViewHolder(holder: SelectionLargeHolder, position: Int) {
        holder.selection = items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
