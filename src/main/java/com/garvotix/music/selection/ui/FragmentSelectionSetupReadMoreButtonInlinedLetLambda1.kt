/*
 * Handles taps on the read-more control of a selection screen. When a popup is requested, it
 * copies the fragment's description text into a dialog that closes when that text is tapped.
 * Otherwise it toggles the description between three and ten visible lines and swaps the control's
 * label to match. The fragment's view is looked up on every click, so it must exist when the click
 * happens.
 */
package com.garvotix.music.selection.ui

import android.app.AlertDialog
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView

import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.Selection

/**
 * нажатие на кнопку "читайте полностью"
 */
class FragmentSelectionSetupReadMoreButtonInlinedLetLambda1(
        private val needPopup: Boolean,
        private val context: Context,
        private val fragment: FragmentSelection,
        private val selection: Selection,
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (needPopup) {
            // показываем описание в диалоге
            val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_people_info, null)
            val peopleTextView = dialogView.findViewById<TextView>(kz.meltetra.music.R.id.description)
            // Copies the text already shown on screen, so the dialog always matches the fragment's
            // description.
            peopleTextView.text = fragment.view!!.findViewById<TextView>(R.id.description).text

            val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AppTheme_Light))
                    .setView(dialogView)
                    .create()

            // The dialog has no buttons, so tapping the text is the way this code closes it.
            peopleTextView.setOnClickListener { dialog.dismiss() }

            dialog.show()
        } else {
            // разворачиваем или сворачиваем
            if (fragment.view!!.findViewById<TextView>(R.id.description).maxLines != 3) {
                // Any line limit other than 3, such as 10 after an expand, counts as expanded, so
                // this click collapses back to 3 lines.
                fragment.view!!.findViewById<TextView>(R.id.description).maxLines = 3
                fragment.view!!.findViewById<TextView>(R.id.read_description_more).setText(R.string.people_description_read_more)
            } else {
                fragment.view!!.findViewById<TextView>(R.id.description).maxLines = 10
                fragment.view!!.findViewById<TextView>(R.id.read_description_more).setText(R.string.people_description_collapse)
            }
       }
    }


}
