/*
 * Supplies a stateless function that wraps a view and style id into a list-field binding for the
 * offline form adapter.
 */
package ru.eltebex.chat_gui.chat.offlineform

import android.view.View

import ru.eltebex.common_gui.EltebexCommonFieldListAdapter

internal object OfflineFormFieldsAdapterOnCreateViewHolderClosure2 :
        (View, Int) -> EltebexCommonFieldListAdapter.Binding {

    override fun invoke(view: View, styleId: Int): EltebexCommonFieldListAdapter.Binding =
        EltebexCommonFieldListAdapter.Binding(view, styleId)
}
