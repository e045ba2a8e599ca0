/*
 * Supplies a stateless function that wraps a view and style id into a text-field binding for the
 * offline form adapter.
 */
package ru.eltebex.chat_gui.chat.offlineform

import android.view.View

import ru.eltebex.common_gui.EltebexCommonFieldTextAdapter

internal object OfflineFormFieldsAdapterOnCreateViewHolderClosure :
        (View, Int) -> EltebexCommonFieldTextAdapter.Binding {

    override fun invoke(view: View, styleId: Int): EltebexCommonFieldTextAdapter.Binding =
        EltebexCommonFieldTextAdapter.Binding(view, styleId)
}
