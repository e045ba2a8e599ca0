// Stand-in for ru.eltebex.common_gui.EltebexCommonFieldListAdapter of the Eltebex chat SDK's common views (the
// maker's own, which can't be had): its Binding, the views of a choice field item (a title and the chosen
// value). A library's R ids are the app's ids of the same names.
package ru.eltebex.common_gui

import android.view.View
import androidx.core.view.ViewCompat
import android.widget.TextView
import kz.meltetra.music.R

class EltebexCommonFieldListAdapter private constructor() {

    class Binding(val rootView: View, val styleId: Int) {
        val tvTitle: TextView = ViewCompat.requireViewById<TextView>(rootView, R.id.tv_title)
        val tvValue: TextView = ViewCompat.requireViewById<TextView>(rootView, R.id.tv_value)
    }
}
