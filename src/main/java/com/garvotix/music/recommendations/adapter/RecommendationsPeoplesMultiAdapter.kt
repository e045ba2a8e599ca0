/*
 * Binds showcases with at least one artist to the artists' holder, handing it the whole
 * ShowCaseData. Each showcase takes a full grid row and takes part in neither clicks nor
 * selection.
 */
package com.garvotix.music.recommendations.adapter

import android.view.ViewGroup
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.recommendations.data.ShowCaseData
import com.garvotix.music.recommendations.holder.RecommendationsPeoplesHolder

/**
 * The artists' showcase of the recommendations: a carousel of artists.
 */
class RecommendationsPeoplesMultiAdapter : MultiAdapter.Adapter<RecommendationsPeoplesHolder, ShowCaseData> {

    override fun isAdapterForObject(`object`: Any) =
        `object` is ShowCaseData && `object`.showCase?.peoples?.isNotEmpty() == true

    override fun createViewHolder(parent: ViewGroup) = RecommendationsPeoplesHolder(parent)

    override fun bindViewHolder(holder: RecommendationsPeoplesHolder, `object`: ShowCaseData) = holder.setShowCase(`object`)

    /**
     * Pages of this showcase loaded later are not added to it.
     */
    override fun addData(`object`: ShowCaseData) {}

    override fun getSpanSize(`object`: ShowCaseData, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: ShowCaseData) = false

    override fun onItemClick(`object`: ShowCaseData) {}
}
