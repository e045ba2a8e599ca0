package com.garvotix.enaza_common

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The adapters' base: a [ListAdapter] whose list is diffed by [diffCallback] on a background thread. */
abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>,
) : ListAdapter<T, VH>(diffCallback) {

    public override fun getItem(position: Int): T = super.getItem(position)
}
