/*
 * Offers the monthly subscription in a bottom sheet that shares the activity-scoped profile view
 * model, so purchase progress reported there drives this sheet. The sheet opens fully expanded and
 * takes a light or dark background from the stored theme. It shows the monthly benefit title only
 * when that benefit is positive. A button tap sends the monthly selection, and the view model's
 * change state then relabels the button while in progress and closes the sheet when done.
 */
package com.garvotix.music.profile.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.SubPriceType
import com.garvotix.music.profile.vm.VmFragmentUserProfile
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment


import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ActivateSubscriptionBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Scoped to the host activity, so this sheet and the activity's other fragments share one
     * instance and its state.
     */
    private val vm by activityViewModel<VmFragmentUserProfile>()
    private val prefs: Prefs by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_subscription_activate, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Open the sheet fully expanded once it is shown
        dialog.setOnShowListener {
            // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog in
            // super.onCreateDialog.
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any theme value other than "light", including an unset one, gets the dark background.
        if (prefs.theme == "light") {
            requireView().findViewById<View>(R.id.ll_activate)!!.background = ContextCompat.getDrawable(view.context, R.drawable.rounded_corners_dialog_light)
        } else {
            requireView().findViewById<View>(R.id.ll_activate)!!.background = ContextCompat.getDrawable(view.context, R.drawable.rounded_corners_dialog_dark)
        }
        val monthlyBenefit = vm.monthlySubscriptionBenefit()
        // A zero or negative benefit hides the title rather than formatting a zero amount.
        if (monthlyBenefit > 0) {
            requireView().findViewById<TextView>(R.id.title)!!.text = String.format(getString(R.string.float_profile_subscription_activate_monthly), monthlyBenefit, getString(R.string.currency_name_sum))
        } else {
            requireView().findViewById<TextView>(R.id.title)!!.visibility = View.GONE
        }
        // Bound to the view lifecycle so updates stop once the view is destroyed; states other
        // than these two leave the button as it is.
        vm.subscriptionChangeState().observe(viewLifecycleOwner, Observer {
            when (it) {
                VmFragmentUserProfile.ChangeSubscriptionState.IN_PROGRESS -> requireView().findViewById<TextView>(R.id.button_activate)?.setText(R.string.profile_subscription_just_moment)
                VmFragmentUserProfile.ChangeSubscriptionState.DONE -> dismiss()
                else -> {}
            }
        })
        requireView().findViewById<TextView>(R.id.button_activate)!!.setOnClickListener() {
            // Only starts the change; the sheet closes through the DONE state observed above, not
            // here.
            vm.selectSubscription(SubPriceType.MONTHLY)
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }
}
