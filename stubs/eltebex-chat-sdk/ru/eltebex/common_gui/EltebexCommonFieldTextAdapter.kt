// Stand-in for ru.eltebex.common_gui.EltebexCommonFieldTextAdapter of the Eltebex chat SDK's common views (the
// maker's own, which can't be had): its Binding, the views of a text field item (a title and an edit text).
// A library's R ids are the app's ids of the same names.
package ru.eltebex.common_gui

import android.view.View
import androidx.core.view.ViewCompat
import android.widget.EditText
import android.widget.TextView
import kz.meltetra.music.R

class EltebexCommonFieldTextAdapter private constructor() {

    class Binding(val rootView: View, val styleId: Int) {
        val tvTitle: TextView = ViewCompat.requireViewById<TextView>(rootView, R.id.tv_title)
        val etText: EditText = ViewCompat.requireViewById<EditText>(rootView, R.id.et_text)
    }
}
