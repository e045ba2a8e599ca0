/*
 * Shows the offline form's fields in a vertical list and keeps them in step with
 * OfflineFormViewModel in both directions. Building the adapter installs it on the RecyclerView
 * and starts collecting the model flow in the given scope. A change in the set or order of field
 * keys redraws every row; otherwise only choice rows whose item changed are redrawn. Text holders
 * send each edit to onTextChanged, and each bind starts a job in the same scope that is cancelled
 * at the next bind. Choice holders open a dialog and pass the picked index to onSelected.
 */
package ru.eltebex.chat_gui.chat.offlineform

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.eltebex.chat_gui.R
import ru.eltebex.common_gui.EltebexCommonFieldListAdapter
import ru.eltebex.common_gui.EltebexCommonFieldTextAdapter

/** The offline form's fields in [recyclerView]: text fields and choice fields, kept in step with [viewModel]. */
class OfflineFormFieldsAdapter(
    recyclerView: RecyclerView,
    val viewModel: OfflineFormViewModel,
    private val scope: CoroutineScope,
) : RecyclerView.Adapter<OfflineFormFieldsAdapter.BaseViewHolder>() {

    /**
     * Snapshot of the last model's items. Positions and view types are read from it, so it is
     * replaced before any notify call.
     */
    private var items = listOf<OfflineFormViewModel.Model.OfflineFormItem>()

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = this
        scope.launch {
            viewModel.modelFlow.collect { model ->
                val oldItems = items
                items = model.offlineFormItems
                // Comparing the key lists catches fields that were added, removed or reordered;
                // for example, [name, email] becoming [email, name] redraws every row. When the
                // keys match, index i in oldItems is the same field as in items, so comparing by
                // index is valid.
                if (oldItems.map { it.key } != items.map { it.key }) {
                    notifyDataSetChanged()
                } else {
                    // Text fields follow the model themselves (TextViewHolder.bind)
                    items.forEachIndexed { index, item ->
                        if (item is OfflineFormViewModel.Model.OfflineFormItem.List && item != oldItems[index]) {
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The when is exhaustive over the sealed item type, so a new kind of item needs its own view
     * type here and a branch in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is OfflineFormViewModel.Model.OfflineFormItem.Text -> TYPE_TEXT
        is OfflineFormViewModel.Model.OfflineFormItem.List -> TYPE_LIST
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val styleId = R.style.Eltebex_Chat_OfflineForm_Field
        // Wrapping the parent's context in the field style makes the inflated views take that
        // style's attributes.
        val inflater = LayoutInflater.from(ContextThemeWrapper(parent.context, styleId))
        // Any view type other than TYPE_TEXT is built as a choice row.
        return when (viewType) {
            TYPE_TEXT -> TextViewHolder(
                OfflineFormFieldsAdapterOnCreateViewHolderClosure(
                    inflater.inflate(R.layout.eltebex_item_field_text, parent, false),
                    styleId
                )
            )
            else -> ListViewHolder(
                OfflineFormFieldsAdapterOnCreateViewHolderClosure2(
                    inflater.inflate(R.layout.eltebex_item_field_list, parent, false),
                    styleId
                )
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: OfflineFormViewModel.Model.OfflineFormItem)
    }

    inner class TextViewHolder(
        private val binding: EltebexCommonFieldTextAdapter.Binding,
    ) : BaseViewHolder(binding.rootView) {

        private var key: String? = null
        /**
         * Job from the previous bind. Cancelling it at the next bind stops a recycled holder from
         * acting for the field it showed before.
         */
        private var bindJob: Job? = null

        init {
            binding.etText.doAfterTextChanged { text ->
                key?.let { viewModel.onTextChanged(it, text?.toString().orEmpty()) }
            }
        }

        override fun bind(item: OfflineFormViewModel.Model.OfflineFormItem) {
            item as OfflineFormViewModel.Model.OfflineFormItem.Text
            bindJob?.cancel()
            // key is cleared before update and set again afterwards, so the setText inside update
            // does not fire the watcher from init. Without this, the bind would be reported back
            // as an edit, and onTextChanged would also clear the field's error flag.
            key = null
            binding.tvTitle.setText(item.title)
            update(item)
            key = item.key
            bindJob = scope.launch(
                block = OfflineFormFieldsAdapterTextViewHolderBindClosure2x1(this@OfflineFormFieldsAdapter, item, this)
            )
        }

        fun update(item: OfflineFormViewModel.Model.OfflineFormItem.Text) {
            // Writing only when the text differs avoids rewriting the EditText, and firing its
            // watcher, when the model only repeats what was typed.
            if (binding.etText.text.toString() != item.text) {
                binding.etText.setText(item.text)
            }
            // onTextChanged clears error on each edit and send sets it, so the message shows from
            // a failed send until the next keystroke in that field.
            binding.etText.error = if (item.error) {
                binding.rootView.context.getString(R.string.eltebex_offline_form_field_error)
            } else {
                null
            }
        }
    }

    inner class ListViewHolder(
        private val binding: EltebexCommonFieldListAdapter.Binding,
    ) : BaseViewHolder(binding.rootView) {

        override fun bind(item: OfflineFormViewModel.Model.OfflineFormItem) {
            item as OfflineFormViewModel.Model.OfflineFormItem.List
            binding.tvTitle.setText(item.title)
            // selected stays -1 until a choice is made; getOrNull then gives null, and the value
            // shows as empty.
            binding.tvValue.text = item.items.getOrNull(item.selected).orEmpty()
            // The listener is replaced on each bind and captures this item's key and options. A
            // pick is sent as its index into item.items.
            binding.rootView.setOnClickListener {
                AlertDialog.Builder(binding.rootView.context)
                    .setTitle(item.title)
                    .setItems(item.items.toTypedArray()) { _, which -> viewModel.onSelected(item.key, which) }
                    .show()
            }
        }
    }

    private companion object {
        const val TYPE_TEXT = 1
        const val TYPE_LIST = 2
    }
}
