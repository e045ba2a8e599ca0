/*
 * Shows a screen for switching between a monthly and a daily subscription, fills in prices from
 * the SubPrice list it is given, and reports the chosen plan to the host through the
 * subscriptionSelected callback. onViewCreated builds the texts from that list and the user's
 * current plan in Prefs, wires both plan cards, and selects the monthly card. selectMonthly and
 * selectDaily each restyle both cards, so either one leaves a single card highlighted. The
 * isMonthlySelected flag, set by the card clicks, decides which SubPriceType the continue button
 * sends. BuildConfig.COMPANY switches the price format, a help bottom sheet, and a confirmation
 * dialog shown when the daily card is tapped.
 */
package com.garvotix.music.profile.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.SubPrice
import com.garvotix.music.core.data.legacy.entity.SubPriceType
import com.garvotix.music.core.data.legacy.entity.SubStatus
import com.garvotix.music.core.util.ThemeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The price list lives only in this constructor property; newInstance passes it straight through.
 */
class FragmentChangeSubscription(private val availableSubs: ArrayList<SubPrice>?) : Fragment(), KoinComponent {
    private val themeUtils: ThemeUtils by inject()
    private val prefs: Prefs by inject()

    /**
     * Starts true to match the monthly card that onViewCreated selects first.
     */
    private var isMonthlySelected: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This changes the soft input mode on the host activity's window, so it stays in force
        // after this fragment leaves.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Reuses the fragment's existing view if it still has one; otherwise inflates the layout
        // without attaching it to the container.
        return view ?: inflater.inflate(R.layout.fragment_change_subscription, container, false)
    }

    /**
     * Set by the host. If it is still null, the continue button does nothing.
     */
    var subscriptionSelected: ((SubPriceType) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            this.setNavigationIcon(R.drawable.ic_left_arrow_light)
            this.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }

        // Each price is the first entry whose subtype matches, or 0 when the list is null or has
        // no match, so a missing plan shows as "0" plus the currency.
        val monthlySub = availableSubs?.firstOrNull { it.subtype == "month" }?.price ?: 0F
        val dailySub = availableSubs?.firstOrNull { it.subtype == "day" }?.price ?: 0F
        val currency = getString(R.string.currency_name_sum)
        // The user's current plan alias picks which price goes into the title; with no stored user
        // or subscription it falls back to an empty string.
        val currentPeriod = prefs.user?.userSubscription?.alias?.valueString.orEmpty()
        val sub = availableSubs?.firstOrNull { it.subtype == currentPeriod }
        // When no price entry matches the current plan, or the plan is neither "month" nor "day",
        // the title falls back to the generic active-subscription text.
        val text: String = if (sub != null) {
            when (currentPeriod) {
                "month" -> if (BuildConfig.COMPANY == CompanyName.LIFECELL) {
                    // This build fills the monthly template with both prices. Other builds pass
                    // only the matched monthly price, so the same string resource is formatted
                    // with different argument counts per build.
                    getString(R.string.float_auth_sub_end_subtitle_monthly, monthlySub, currency, dailySub, currency)
                } else {
                    getString(R.string.float_auth_sub_end_subtitle_monthly, sub.price, currency)
                }
                "day" -> getString(
                    R.string.float_auth_sub_end_subtitle_daily, sub.price, currency,
                )
                else -> getString(
                    R.string.user_profile_subscription_active_description,
                )
            }
        } else {
            getString(
                R.string.user_profile_subscription_active_description,
            )
        }
        requireView().findViewById<TextView>(R.id.title).text = text
        if (BuildConfig.COMPANY == CompanyName.LIFECELL) {
            requireView().findViewById<TextView>(R.id.monthly_price).text =
                getString(R.string.auth_lifecell_sub_monthly_price, monthlySub, currency, dailySub, currency)
            requireView().findViewById<TextView>(R.id.monthly_percent).text =
                getString(R.string.profile_subscription_more_profitable)
            requireView().findViewById<TextView>(R.id.daily_percent).text =
                getString(R.string.profile_subscription_more_expensive)
            // The daily price keeps one decimal here, while the other branch rounds to whole
            // units. For example, 12.4 shows as "12.4" here and "12" there.
            requireView().findViewById<TextView>(R.id.daily_price).text = "%.1f %s".format(dailySub, currency)
        } else {
            requireView().findViewById<TextView>(R.id.monthly_price).text = "%.0f %s".format(monthlySub, currency)
            // The percentage comes from SubStatus.monthSubBenefit(). The branch above formats
            // these same resources without that argument.
            requireView().findViewById<TextView>(R.id.monthly_percent).text =
                getString(R.string.profile_subscription_more_profitable, SubStatus.monthSubBenefit())
            requireView().findViewById<TextView>(R.id.daily_percent).text =
                getString(R.string.profile_subscription_more_expensive, SubStatus.monthSubBenefit())
            requireView().findViewById<TextView>(R.id.daily_price).text = "%.0f %s".format(dailySub, currency)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_monthly).setOnClickListener {
            selectMonthly()
            isMonthlySelected = true
        }

        requireView().findViewById<LinearLayout>(R.id.ll_daily).setOnClickListener {
            selectDaily()
            // Only the two listed company builds ask for confirmation before moving to the daily
            // plan. The dialog does not block, so the flag below is set right after it appears.
            if (BuildConfig.COMPANY == CompanyName.BEELINE || BuildConfig.COMPANY == CompanyName.LIFECELL) {
                showDialog()
            }
            isMonthlySelected = false
        }

        // Runs before selectMonthly. For builds other than the one that gets the help icon, it
        // returns at once.
        configureMonthlyHelpButton()
        selectMonthly()

        // The flag is read at click time, so the plan sent is whichever card was tapped last.
        requireView().findViewById<Button>(R.id.button_continue).setOnClickListener {
            if (isMonthlySelected) subscriptionSelected?.invoke(SubPriceType.MONTHLY)
            else subscriptionSelected?.invoke(SubPriceType.DAILY)
        }
    }

    /**
     * Highlights the monthly card: selected border, full icon, theme text colour and accent for
     * the percent line. The daily card gets the plain border, the unselected icon and gray text.
     * Both cards are restyled, so the result does not depend on the previous state.
     */
    private fun selectMonthly() {
        requireView().findViewById<TextView>(R.id.subtitle).setText(R.string.auth_sub_subtitle_monthly)
        requireView().findViewById<ImageView>(R.id.monthly_icon).setImageResource(R.drawable.ic_subscription_monthly)
        requireView().findViewById<LinearLayout>(R.id.ll_monthly).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_subscription_borders_selected)
        requireView().findViewById<TextView>(R.id.monthly_title)
            .setTextColor(themeUtils.getColor(requireContext(), R.attr.text_color))
        requireView().findViewById<TextView>(R.id.monthly_price)
            .setTextColor(themeUtils.getColor(requireContext(), R.attr.text_color))
        requireView().findViewById<TextView>(R.id.monthly_percent)
            .setTextColor(themeUtils.getColor(requireContext(), R.attr.colorAccent))

        // The daily card must be reset here too; otherwise both cards would look selected after
        // switching back from daily.
        requireView().findViewById<ImageView>(R.id.daily_icon).setImageResource(R.drawable.ic_subscription_daily_unselected)
        requireView().findViewById<LinearLayout>(R.id.ll_daily).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_subscription_borders)
        requireView().findViewById<TextView>(R.id.daily_title).setTextColor(
            ResourcesCompat.getColor(resources, R.color.gray, null),
        )
        requireView().findViewById<TextView>(R.id.daily_price).setTextColor(
            ResourcesCompat.getColor(resources, R.color.gray, null),
        )
        requireView().findViewById<TextView>(R.id.daily_percent).setTextColor(
            ResourcesCompat.getColor(resources, R.color.gray, null),
        )
    }

    /**
     * Mirror of selectMonthly with the roles swapped. It also swaps the subtitle to the daily
     * text.
     */
    private fun selectDaily() {
        requireView().findViewById<TextView>(R.id.subtitle).setText(R.string.auth_sub_subtitle_daily)
        requireView().findViewById<ImageView>(R.id.monthly_icon).setImageResource(R.drawable.ic_subscription_monthly_unselected)
        requireView().findViewById<LinearLayout>(R.id.ll_monthly).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_subscription_borders)
        requireView().findViewById<TextView>(R.id.monthly_title).setTextColor(
            ResourcesCompat.getColor(resources, R.color.gray, null),
        )
        requireView().findViewById<TextView>(R.id.monthly_price).setTextColor(
            ResourcesCompat.getColor(resources, R.color.gray, null),
        )
        requireView().findViewById<TextView>(R.id.monthly_percent).setTextColor(
            ResourcesCompat.getColor(resources, R.color.gray, null),
        )

        requireView().findViewById<ImageView>(R.id.daily_icon).setImageResource(R.drawable.ic_subscription_daily)
        requireView().findViewById<LinearLayout>(R.id.ll_daily).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_subscription_borders_selected)
        requireView().findViewById<TextView>(R.id.daily_title)
            .setTextColor(themeUtils.getColor(requireContext(), R.attr.text_color))
        requireView().findViewById<TextView>(R.id.daily_price)
            .setTextColor(themeUtils.getColor(requireContext(), R.attr.text_color))
        requireView().findViewById<TextView>(R.id.daily_percent)
            .setTextColor(themeUtils.getColor(requireContext(), R.attr.colorAccent))
    }

    /**
     * The help icon is made visible and clickable only for one company build; in other builds it
     * stays as the layout defines it.
     */
    private fun configureMonthlyHelpButton() {
        if (BuildConfig.COMPANY != CompanyName.LIFECELL) return

        requireView().findViewById<ImageView>(R.id.monthly_help).visibility = View.VISIBLE
        // Brought to the front so it is drawn over, and takes touches ahead of, the overlapping
        // views in the card.
        requireView().findViewById<ImageView>(R.id.monthly_help).bringToFront()

        requireView().findViewById<ImageView>(R.id.monthly_help).setOnClickListener {
            // A new sheet and view are inflated on every tap, so no dialog state is kept between
            // opens.
            val bottomSheetView = LayoutInflater.from(context)
                .inflate(R.layout.bottom_dialog_w_textview, null, false)
            val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
            bottomSheetView.findViewById<ImageView>(R.id.cross).setOnClickListener {
                dialog.dismiss()
            }
            dialog.setContentView(bottomSheetView)
            // Open the sheet fully expanded, without a collapsed state
            dialog.setOnShowListener {
                // design_bottom_sheet is the Material library's id for the sheet container inside
                // BottomSheetDialog. It is only found once the dialog is shown, which is why this
                // runs in the show listener.
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.skipCollapsed = true
                // With skipCollapsed and isHideable both true, dragging the sheet down hides it
                // completely instead of stopping at a peek height.
                behavior.isHideable = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            dialog.show()
        }
    }

    private fun showDialog() {
        // The dark app theme is applied through a wrapper so the AlertDialog is styled by it,
        // whatever theme the activity uses.
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                activity,
                R.style.AppTheme_Dark
            )
        )
        val inflater = LayoutInflater.from(context)

        // The custom layout supplies its own title and buttons; the builder sets no title or
        // buttons of its own.
        val dialog = inflater.inflate(R.layout.dialog_subscription_change, null)
        val btnContinue = dialog.findViewById<TextView>(R.id.button_yes)
        val btnCancel = dialog.findViewById<Button>(R.id.of_course_no)

        builder.setView(dialog)

        val alertDialog = builder.create()

        // As with the price texts, one build formats the title without the benefit argument and
        // the others pass monthSubBenefit().
        val title = if (BuildConfig.COMPANY == CompanyName.LIFECELL) {
            getString(
                R.string.profile_subscription_change_title,
            )
        } else {
            getString(
                R.string.profile_subscription_change_title,
                SubStatus.monthSubBenefit(),
            )
        }

        dialog.findViewById<TextView>(R.id.title).text = title

        // Confirming only closes the dialog, so the daily card stays selected.
        btnContinue.setOnClickListener {
            alertDialog.dismiss()
        }

        // Declining closes the dialog and restyles the monthly card as selected again.
        btnCancel.setOnClickListener {
            alertDialog.dismiss()
            selectMonthly()
        }
        alertDialog.show()
    }

    companion object {
        /**
         * Returns a fragment with an empty arguments bundle; the price list is passed only through
         * the constructor.
         */
        fun newInstance(subPrices: ArrayList<SubPrice>?): FragmentChangeSubscription {
            val args = Bundle()
            val fragment = FragmentChangeSubscription(subPrices)
            fragment.arguments = args
            return fragment
        }
    }
}
