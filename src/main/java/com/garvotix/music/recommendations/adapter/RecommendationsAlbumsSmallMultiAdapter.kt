package com.garvotix.music.recommendations.adapter

import android.view.ViewGroup
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.recommendations.data.ShowCaseData
import com.garvotix.music.recommendations.holder.RecommendationsAlbumsSmallHolder
import java.util.WeakHashMap

/**
 * An albums' showcase of the recommendations: a carousel of small album covers, which asks for its next
 * pages as it is scrolled; a page loaded (addData) goes to the carousel of its showcase.
 */
class RecommendationsAlbumsSmallMultiAdapter : MultiAdapter.Adapter<RecommendationsAlbumsSmallHolder, ShowCaseData> {

    /** The slug of the showcase each holder shows. */
    private val boundSlugs = WeakHashMap<RecommendationsAlbumsSmallHolder, String?>()

    override fun isAdapterForObject(`object`: Any) =
        `object` is ShowCaseData && `object`.showCase?.albums?.isNotEmpty() == true

    override fun createViewHolder(parent: ViewGroup) = RecommendationsAlbumsSmallHolder(parent)

    override fun bindViewHolder(holder: RecommendationsAlbumsSmallHolder, `object`: ShowCaseData) {
        boundSlugs[holder] = `object`.showCase?.slug
        holder.setItems(`object`)
    }

    override fun addData(`object`: ShowCaseData) {
        val slug = `object`.showCase?.slug ?: return
        boundSlugs.filterValues { it == slug }.keys.forEach { it.addData(`object`) }
    }

    override fun getSpanSize(`object`: ShowCaseData, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: ShowCaseData) = false

    override fun onItemClick(`object`: ShowCaseData) {}
}
