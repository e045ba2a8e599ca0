/*
 * Adds the rating card as a row for NotificationList items in a MultiAdapter list. The holder
 * receives the owning fragment. Binding only calls configureView, so the item's list never reaches
 * the holder. The card spans the full line and ignores clicks.
 */
package com.garvotix.music.core.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garvotix.music.core.holder.RateViewHolder

/**
 * The "rate the app" card of a MultiAdapter list: a row for the NotificationList item.
 */
class RateViewAdapter(private val owner: Fragment) : MultiAdapter.Adapter<RateViewHolder, RateViewAdapter.NotificationList> {

    data class NotificationList(val items: List<Any>)

    override fun isAdapterForObject(`object`: Any) = `object` is NotificationList

    override fun createViewHolder(parent: ViewGroup) = RateViewHolder(parent, owner)

    override fun bindViewHolder(holder: RateViewHolder, `object`: NotificationList) = holder.configureView()

    override fun addData(`object`: NotificationList) {}

    override fun getSpanSize(`object`: NotificationList, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: NotificationList) = false

    override fun onItemClick(`object`: NotificationList) {}
}
