/*
 * Dismisses the given bottom sheet dialog when the view it is attached to is clicked.
 */
package com.garvotix.music.core.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ViewPlayerShowLyricsClosure(private val bottomSheetDialog: BottomSheetDialog
)  : View.OnClickListener {
    override fun onClick(view: View?) {
        bottomSheetDialog.dismiss()
    }

}
