/*
 * Makes a bottom sheet dialog open fully expanded when shown. It finds the sheet's container view
 * and sets its behavior so the sheet skips the collapsed state and can be dismissed by hiding.
 */
package com.garvotix.music.core.ui

import android.content.DialogInterface
import android.widget.FrameLayout
import com.garvotix.music.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ViewPlayerShowLyricsClosure2(private val bottomSheetDialog: BottomSheetDialog
)  : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheet: FrameLayout =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.skipCollapsed = true
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

}
