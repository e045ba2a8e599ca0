/*
 * Shows subscription options in a RecyclerView, inflating one item binding per holder and giving
 * each holder the same select callback. The list is private and changes only through setSubList.
 * The row count and onBindViewHolder both read it by position.
 */
package com.garvotix.music.core.standalone.fragments.pay.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.core.standalone.fragments.pay.models.SubscriptionInfo
import com.garvotix.music.databinding.StandaloneSubscriptionItemBinding
import org.koin.core.component.KoinComponent

class SubscriptionAdapter(private val selectCallback: (SubscriptionInfo) -> Unit) :
    RecyclerView.Adapter<SubscriptionsViewHolder>(), KoinComponent {

    private var listSubscriptions: List<SubscriptionInfo>  = listOf()

    /**
     * Replaces the whole list without notifying the adapter, so the caller must request the redraw
     * after calling this.
     */
    fun setSubList(subList: List<SubscriptionInfo>) {
        this.listSubscriptions = subList
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubscriptionsViewHolder = SubscriptionsViewHolder(
        StandaloneSubscriptionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ), selectCallback
    )

    override fun onBindViewHolder(
        holder: SubscriptionsViewHolder,
        position: Int
    ) = holder.setContent(listSubscriptions[position])

    override fun getItemCount(): Int = listSubscriptions.count()
}
