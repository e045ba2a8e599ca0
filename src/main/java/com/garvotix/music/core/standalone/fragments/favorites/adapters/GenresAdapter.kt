/*
 * The adapter keeps the genre list, a single animating position and its AnimateState; binding runs
 * the animation only on that position and clears it on every other row. A click does not change
 * the list: it reports the flipped selection through the callback and waits for setGenres with the
 * new list. A newly selected genre becomes the animating one and starts playing, unselecting the
 * playing genre stops it, and the old and new rows are rebound. setState lets the owner stop or
 * restart the animation from outside.
 */
package com.garvotix.music.core.standalone.fragments.favorites.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.standalone.fragments.favorites.GenresPair
import com.garvotix.music.core.standalone.utils.enums.AnimateState
import com.garvotix.music.core.standalone.utils.extension.animated
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.databinding.StandaloneSelectGenresItemBinding
import com.garvotix.music.entity.favoritesEntities.GenresEntity

/**
 * The genres to choose as favorites. A click selects or unselects a genre; the genre last selected sways
 * while its sample plays, until [setState] stops it.
 */
class GenresAdapter : RecyclerView.Adapter<GenresAdapter.ViewHolder>() {

    private var genres: List<GenresPair> = emptyList()
    private var onClick: ((genre: GenresEntity, isAnimating: Boolean, isSelected: Boolean) -> Unit)? = null
    /**
     * NO_POSITION until a genre is first selected.
     */
    private var animatingPosition = RecyclerView.NO_POSITION
    private var animateState = AnimateState.STOP

    fun setOnClick(onClick: (genre: GenresEntity, isAnimating: Boolean, isSelected: Boolean) -> Unit) {
        this.onClick = onClick
    }

    fun setGenres(genres: List<GenresPair>) {
        this.genres = genres
        notifyDataSetChanged()
    }

    fun setState(state: AnimateState) {
        animateState = state
        // Only the animating row is rebound; with no such row the state is just stored.
        if (animatingPosition != RecyclerView.NO_POSITION) notifyItemChanged(animatingPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        StandaloneSelectGenresItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(genres[position])

    override fun getItemCount() = genres.size

    inner class ViewHolder(private val binding: StandaloneSelectGenresItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(pair: GenresPair) {
            binding.textViewNameGenre.text = pair.genre.name
            ImageManager.setImage(
                pair.genre.coverUrl, binding.btnImgGenres, 0, 0, ResizeType.crop, R.drawable.stub_selection_cover
            )
            binding.btnImgGenres.isSelected = pair.isSelected
            binding.btnImgGenres.alpha = if (pair.isSelected) 1f else UNSELECTED_ALPHA
            // Rows are compared by position, so a recycled view stops an animation it was showing
            // for another row.
            if (adapterPosition == animatingPosition) binding.btnImgGenres.animated(animateState)
            else binding.btnImgGenres.clearAnimation()
            binding.btnImgGenres.setOnClickListener { onClickGenre(pair) }
        }

        private fun onClickGenre(pair: GenresPair) {
            val position = adapterPosition
            // A row being removed or not yet laid out has no position, so its click is ignored.
            if (position == RecyclerView.NO_POSITION) return
            val isSelected = !pair.isSelected
            // true only when this row is the animating one and is playing; a selected row whose
            // animation was stopped reports false.
            val isAnimating = position == animatingPosition && animateState == AnimateState.PLAYING
            val previous = animatingPosition
            if (isSelected) {
                animatingPosition = position
                animateState = AnimateState.PLAYING
            } else if (isAnimating) {
                animateState = AnimateState.STOP
            }
            onClick?.invoke(pair.genre, isAnimating, isSelected)
            // The previous row is rebound so its animation is cleared; the same row is rebound
            // only once.
            if (previous != RecyclerView.NO_POSITION && previous != position) notifyItemChanged(previous)
            notifyItemChanged(position)
        }
    }

    companion object {
        /**
         * Unselected genres are drawn at half opacity.
         */
        private const val UNSELECTED_ALPHA = 0.5f
    }
}
