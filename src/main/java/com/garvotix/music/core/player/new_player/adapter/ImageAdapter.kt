/*
 * Shows one square cover image for each playable item in a RecyclerView, and uses
 * PlayerImageDiffUtilCallback to work out list updates. On each bind, the image view is sized from
 * the context's large-cover size. The cover URL then goes to ImageManager.setImage, along with a
 * stub drawable and the offline flag from the injected Prefs.
 */
package com.garvotix.music.core.player.new_player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garvotix.enaza_common.BaseListAdapter
import com.garvotix.music.R
import com.garvotix.music.app_entities.model.StingrayChannel
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.util.ImageManager
import com.facebook.drawee.view.SimpleDraweeView

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageAdapter :
    BaseListAdapter<IPlayable, ImageAdapter.ViewHolder>(PlayerImageDiffUtilCallback()),
    KoinComponent {
    /**
     * Koin resolves this lazily, the first time it is accessed, which is the first bind.
     */
    private val prefs: Prefs by inject()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_player_track_cover, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = getItem(position)

        ImageManager.apply {
            // The same size goes to both width and height, so the cover is always square.
            // requestLayout is needed because changing layoutParams on a recycled view does not
            // re-measure it by itself.
            val size = holder.itemView.context.getPlayerLargeCoverSize()
            holder.imageView.layoutParams.height = size
            holder.imageView.layoutParams.width = size
            holder.imageView.requestLayout()
            // StingrayChannel items ask for a cover that fits the size. Other items, or a channel
            // that returns null, fall back to model.cover.
            setImage(
                url = (model as? StingrayChannel)?.getActualSquareCover(size) ?: model.cover,
                simpleDraweeView = holder.imageView,
                defaultResId = R.drawable.stub_track_cover,
                width = size,
                height = size,
                resizeType = ResizeType.resize,
                isRounded = false,
                isOffline = prefs.isOffline
            )
        }
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: SimpleDraweeView = view.findViewById(R.id.image)
    }
}
