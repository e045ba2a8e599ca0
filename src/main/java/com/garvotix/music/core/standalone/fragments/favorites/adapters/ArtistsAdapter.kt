/*
 * Displays artists from a map of artist to SelectState, showing a marker image on selected
 * entries. onCreateViewHolder measures each new item at full screen width and saves the cover
 * image's measured size in adapter fields, which setContent then reads when loading the cover. A
 * click on the cover passes the artist and its position to onClick. The adapter never changes
 * selection state itself.
 */
package com.garvotix.music.core.standalone.fragments.favorites.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.standalone.utils.enums.SelectState
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.entity.favoritesEntities.ArtistsEntity
import com.facebook.drawee.view.SimpleDraweeView

class ArtistsAdapter(private val onClick: (ArtistsEntity.Artist, position: Int) -> Unit) :
    RecyclerView.Adapter<ArtistsAdapter.ViewHolder>() {

    /**
     * Rows follow the HashMap's iteration order, not insertion order. Keys and values are read by
     * the same index, so the map must not change between those reads.
     */
    var artists = hashMapOf<ArtistsEntity.Artist, SelectState>()

    /**
     * These are shared by all holders, rewritten on each onCreateViewHolder, and zero until the
     * first holder exists.
     */
    private var imageHeight: Int = 0
    private var imageWidth: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.standalone_select_artist_item, parent, false))
        // Measure the item at screen width to learn the cover image size
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(
            parent.context.resources.displayMetrics.widthPixels,
            View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        // The measure call above fills the measured sizes before layout, so the image load can be
        // sized up front.
        val img = holder.itemView.findViewById<ImageView>(R.id.button_image_artist)
        imageWidth = img.measuredWidth
        imageHeight = img.measuredHeight
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // elementAt walks the map, so each bind takes time linear in position.
        val artist = artists.keys.elementAt(position)
        val type = artists.values.elementAt(position)

        holder.setContent(artist, type)
        holder.imageGenres.setOnClickListener {
            // This looks the key up again at click time with the position captured at bind time.
            onClick(artists.keys.elementAt(position), position)
        }
    }

    override fun getItemCount() = artists.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageGenres: SimpleDraweeView = itemView.findViewById(R.id.button_image_artist)
        private val textViewName: TextView = itemView.findViewById(R.id.text_view_name_artist)
        private val imageSelected: ImageView = itemView.findViewById(R.id.button_image_selected)

        fun setContent(genres: ArtistsEntity.Artist, state: SelectState) {
            // imageWidth is passed for both size arguments, with crop resizing and circle set.
            ImageManager.setImage(genres.coverUrl, imageGenres,
                imageWidth, imageWidth, ResizeType.crop,
                R.drawable.stub_artist_cover_circle, circle = true)

            // GONE hides the marker without reserving its space.
            when (state) {
                SelectState.SELECT -> {
                    imageSelected.visibility = View.VISIBLE
                }
                SelectState.UNSELECT -> {
                    imageSelected.visibility = View.GONE
                }
            }
            textViewName.text = genres.name
        }
    }
}
