/*
 * Binds a list of payment types to a RecyclerView. Each holder is built from a freshly inflated
 * item binding and gets the same click callback. Row count and binding both read listPaymentTypes
 * by position.
 */
package com.garvotix.music.core.standalone.fragments.pay.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.databinding.StandalonePaymentTypeItemBinding
import com.garvotix.music.entity.PaymentTypeItem
import org.koin.core.component.KoinComponent

class PaymentTypeAdapter(
    private val onClick: (PaymentTypeItem) -> Unit
) : RecyclerView.Adapter<PaymentTypeViewHolder>(), KoinComponent {

    /**
     * Assigning a new list does not notify the adapter, so the caller has to trigger the refresh
     * itself.
     */
    var listPaymentTypes: List<PaymentTypeItem> = listOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PaymentTypeViewHolder = PaymentTypeViewHolder(
        StandalonePaymentTypeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ), onClick
    )

    override fun onBindViewHolder(
        holder: PaymentTypeViewHolder,
        position: Int
    ) = holder.setContent(listPaymentTypes[position])

    override fun getItemCount(): Int = listPaymentTypes.size
}
