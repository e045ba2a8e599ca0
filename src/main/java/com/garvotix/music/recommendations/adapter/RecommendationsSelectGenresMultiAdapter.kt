/*
 * Puts one fixed card in the recommendations list; its button opens ActivitySelectGenres.
 * VmFragmentRecommendations places the SelectGenres object first in its list, and this adapter
 * matches that object by type, so the card appears above the showcases.
 */
package com.garvotix.music.recommendations.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.recommendations.ui.ActivitySelectGenres

/**
 * The card of the recommendations that opens the choice of the user's genres and artists.
 */
class RecommendationsSelectGenresMultiAdapter : MultiAdapter.Adapter<RecommendationsSelectGenresMultiAdapter.Holder, RecommendationsSelectGenresMultiAdapter.SelectGenres> {

    /** The card's row in the list. */
    object SelectGenres

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_recommendations_select_genres_garvotix, parent, false)
    ) {
        init {
            // The listener is set once per holder because the card shows no data. The activity
            // starts from the button's own context.
            itemView.findViewById<View>(R.id.select_button).setOnClickListener {
                it.context.startActivity(Intent(it.context, ActivitySelectGenres::class.java))
            }
        }
    }

    override fun isAdapterForObject(`object`: Any) = `object` is SelectGenres

    override fun createViewHolder(parent: ViewGroup) = Holder(parent)

    /**
     * Nothing to bind, since the card's content is fixed in its layout.
     */
    override fun bindViewHolder(holder: Holder, `object`: SelectGenres) {}

    override fun addData(`object`: SelectGenres) {}

    override fun getSpanSize(`object`: SelectGenres, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: SelectGenres) = false

    override fun onItemClick(`object`: SelectGenres) {}
}
