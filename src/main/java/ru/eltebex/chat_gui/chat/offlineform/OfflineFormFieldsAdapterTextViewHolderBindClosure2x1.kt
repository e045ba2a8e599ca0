/*
 * Keeps one text field's view holder in step with the view model by collecting the model flow,
 * finding the text item with this key and updating the holder only when that item changed.
 */
package ru.eltebex.chat_gui.chat.offlineform

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

internal class OfflineFormFieldsAdapterTextViewHolderBindClosure2x1(
    private val adapter: OfflineFormFieldsAdapter,
    private val item: OfflineFormViewModel.Model.OfflineFormItem.Text,
    private val holder: OfflineFormFieldsAdapter.TextViewHolder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Shared with the collector so it can compare each new model against the last one it saw
        val lastItem = AtomicReference<OfflineFormViewModel.Model.OfflineFormItem.Text?>(null)
        adapter.viewModel.modelFlow.collect { model ->
            val newItem = model.offlineFormItems.firstOrNull { it.key == item.key }
                as? OfflineFormViewModel.Model.OfflineFormItem.Text ?: return@collect
            // Starting from null, the first match always updates; later ones are compared with
            // equals.
            if (lastItem.getAndSet(newItem) != newItem) {
                holder.update(newItem)
            }
        }
    }
}
