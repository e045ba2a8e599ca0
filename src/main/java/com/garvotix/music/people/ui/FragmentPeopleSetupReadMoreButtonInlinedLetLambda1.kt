/*
 * Handles clicks on the control that reveals more of a person's description, in one of two modes
 * fixed at construction. In popup mode it opens a dialog that copies the description's current
 * text. Otherwise it expands or collapses the description in place and changes the control's label
 * to match. The description's maxLines is the only toggle state, and each click looks the views up
 * again through requireView.
 */
package com.garvotix.music.people.ui

import android.app.AlertDialog
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.People

internal class FragmentPeopleSetupReadMoreButtonInlinedLetLambda1(
        private val needPopup: Boolean,
        private val context: Context,
        private val fragment: FragmentPeople,
        private val people: People
) : View.OnClickListener {
    // Shows the full description in a dialog, or toggles the inline description between collapsed and expanded
    override fun onClick(view: View) {
        if (needPopup) {
            val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_people_info, null)
            val dialogDescription = dialogView.findViewById<TextView>(kz.meltetra.music.R.id.description)
            val description = fragment.requireView().findViewById<TextView>(R.id.description)
            // The dialog shows whatever text the description view holds at the moment of the
            // click.
            dialogDescription.text = description.text

            // The dialog is built with the light app theme rather than the theme of the caller's
            // context.
            val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AppTheme_Light))
                    .setView(dialogView)
                    .create()
            // Tapping the text closes the dialog.
            dialogDescription.setOnClickListener { dialog.dismiss() }

            dialog.show()
        } else {
            // Any value other than 3 counts as expanded. Starting at 3, one click sets 10 with the
            // collapse label, and the next click sets 3 again.
            if (fragment.requireView().findViewById<TextView>(R.id.description).maxLines != 3) {
                fragment.requireView().findViewById<TextView>(R.id.description).maxLines = 3
                (fragment.requireView().findViewById<TextView>(R.id.read_description_more)).setText(R.string.people_description_read_more)
            } else {
                fragment.requireView().findViewById<TextView>(R.id.description).maxLines = 10
                (fragment.requireView().findViewById<TextView>(R.id.read_description_more)).setText(R.string.people_description_collapse)
            }
        }
    }
}
