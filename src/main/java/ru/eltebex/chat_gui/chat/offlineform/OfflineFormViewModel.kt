/*
 * Keeps the offline form's fields as immutable items in a StateFlow and sends their values to the
 * chat once every text field passes its check. The fields start from a fixed list, which includes
 * the topic choice only when topics are given, minus any keys in hiddenFields. Edits replace the
 * item with the matching key through updateItem. The sent flag copies offlineFormSent from the
 * chat's own model flow.
 */
package ru.eltebex.chat_gui.chat.offlineform

import android.util.Patterns
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.eltebex.chat_gui.R
import ru.eltebex.chat_sdk.domain.IEltebexChat

/** The offline form: the client's name, e-mail, topic and message, checked, then sent to the chat. */
class OfflineFormViewModel(
    private val eltebexChat: IEltebexChat,
    hiddenFields: Set<String>,
    topics: List<String>,
) : ViewModel() {

    private val mutableModelFlow = MutableStateFlow(
        Model(
            offlineFormItems = listOfNotNull(
                Model.OfflineFormItem.Text(KEY_NAME, R.string.eltebex_offline_form_name),
                Model.OfflineFormItem.Text(KEY_EMAIL, R.string.eltebex_offline_form_email),
                Model.OfflineFormItem.List(KEY_TOPIC, R.string.eltebex_offline_form_topic, topics)
                    .takeIf { topics.isNotEmpty() },
                Model.OfflineFormItem.Text(KEY_MESSAGE, R.string.eltebex_offline_form_message),
            ).filter { it.key !in hiddenFields }
        )
    )
    val modelFlow: StateFlow<Model> = mutableModelFlow

    init {
        viewModelScope.launch {
            eltebexChat.modelFlow.collect { chatModel ->
                mutableModelFlow.update { it.copy(sent = chatModel.offlineFormSent) }
            }
        }
    }

    /**
     * key must name a text item, or the cast throws. Each edit also clears that field's error.
     */
    fun onTextChanged(key: String, text: String) = updateItem(key) {
        (it as Model.OfflineFormItem.Text).copy(text = text, error = false)
    }

    fun onSelected(key: String, index: Int) = updateItem(key) {
        (it as Model.OfflineFormItem.List).copy(selected = index)
    }

    fun send() {
        val items = mutableModelFlow.value.offlineFormItems.map { item ->
            if (item !is Model.OfflineFormItem.Text) return@map item
            val valid = when (item.key) {
                KEY_EMAIL -> Patterns.EMAIL_ADDRESS.matcher(item.text.trim()).matches()
                else -> item.text.isNotBlank()
            }
            item.copy(error = !valid)
        }
        // The error flags are published before the early return, so the fields show what failed
        // even when nothing is sent.
        mutableModelFlow.update { it.copy(offlineFormItems = items) }
        // Choice fields are never checked, so a topic with no selection does not block sending.
        if (items.any { it is Model.OfflineFormItem.Text && it.error }) return
        // Text values are sent trimmed, and an unselected choice (selected -1) is sent as an empty
        // string. The map's keys come from the item list, so hidden fields are absent from it.
        eltebexChat.sendOfflineForm(
            items.associate { item ->
                item.key to when (item) {
                    is Model.OfflineFormItem.Text -> item.text.trim()
                    is Model.OfflineFormItem.List -> item.items.getOrNull(item.selected).orEmpty()
                }
            }
        )
    }

    /**
     * Rebuilds the list, applying change to every item whose key matches. An unknown key leaves
     * every item as it was.
     */
    private fun updateItem(key: String, change: (Model.OfflineFormItem) -> Model.OfflineFormItem) {
        mutableModelFlow.update { model ->
            model.copy(offlineFormItems = model.offlineFormItems.map { if (it.key == key) change(it) else it })
        }
    }

    data class Model(
        val offlineFormItems: kotlin.collections.List<OfflineFormItem> = emptyList(),
        val sent: Boolean = false,
    ) {
        sealed interface OfflineFormItem {
            val key: String
            @get:StringRes
            val title: Int

            data class Text(
                override val key: String,
                override val title: Int,
                val text: String = "",
                val error: Boolean = false,
            ) : OfflineFormItem

            /**
             * selected is an index into items, and -1 means nothing has been chosen.
             */
            data class List(
                override val key: String,
                override val title: Int,
                val items: kotlin.collections.List<String>,
                val selected: Int = -1,
            ) : OfflineFormItem
        }
    }

    companion object {
        const val KEY_NAME = "name"
        const val KEY_EMAIL = "email"
        const val KEY_TOPIC = "topic"
        const val KEY_MESSAGE = "message"
    }
}
