/*
 * Shows a choice between a monthly and a daily price on the auth flow and passes the chosen price
 * to the activity-scoped VmAuth when the next button is pressed. onViewCreated reads the first
 * monthly and first daily price from vmAuth.subscriptions and sets the starting selection. It then
 * runs the configure methods, which fill the price rows, the description, the change link, the
 * next button and the help icon. highlightMonthly and highlightDaily restyle both rows, rewrite
 * the description and flip isMonthlySelected, which the next button and the change link read
 * later. Texts and dialogs differ by BuildConfig.COMPANY, mainly between LIFECELL and all other
 * companies.
 */
package com.garvotix.music.auth.ui

import android.app.AlertDialog
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.auth.vm.VmAuth
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.entity.SubPrice
import com.garvotix.music.core.data.legacy.entity.SubPriceType
import com.garvotix.music.core.data.legacy.entity.SubStatus
import com.garvotix.music.core.data.legacy.entity.SubStatusStatus
import com.garvotix.music.core.util.ThemeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import android.os.Bundle

class FragmentAuthSubscription : Fragment(), KoinComponent {

    companion object {

        /**
         * One decimal place with the currency after it, so 2.5f gives "2.5 " plus the currency;
         * String.format uses the default locale, so the separator may be a comma.
         */
        private const val PRICE_FORMAT_FLOAT = "%.1f %s"
        /**
         * Whole-number format; Java rounds half up here, so 29.9f prints as "30" followed by the
         * currency.
         */
        private const val PRICE_FORMAT_PRICE = "%.0f %s"

        /**
         * The Bundle is empty and nothing in this class reads arguments back; all input comes from
         * VmAuth.
         */
        fun newInstance(): FragmentAuthSubscription {
            val fragmentAuthSubscription = FragmentAuthSubscription()
            fragmentAuthSubscription.arguments = Bundle()
            return fragmentAuthSubscription
        }
    }

    /**
     * Scoped to the host activity, so this fragment reads the same subscriptions and
     * selected-subscription state that other screens of that activity see.
     */
    private val vmAuth by activityViewModel<VmAuth>()
    /**
     * Set once in onViewCreated to the first monthly price, or null when there is none; every
     * later method reads it instead of going back to the view model.
     */
    private var monthlySub: SubPrice? = null
    /**
     * Same as monthlySub but for the first daily price; null when no daily price exists.
     */
    private var dailySub: SubPrice? = null
    private val themeUtils by inject<ThemeUtils>()
    /**
     * Single source of the current choice: written by onViewCreated and by both highlight methods,
     * read by the next button and the change link when they are clicked.
     */
    private var isMonthlySelected: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_auth_subscription, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        monthlySub = vmAuth.subscriptions?.prices?.firstOrNull { it.isMonthly() }
        dailySub = vmAuth.subscriptions?.prices?.firstOrNull { it.isDaily() }
        // Monthly is chosen when the view model already holds MONTHLY's string, or when nothing is
        // selected yet and a monthly price exists. For example, a saved "DAILY" gives false, no
        // selection with a monthly price gives true, and no selection without one gives false.
        isMonthlySelected = vmAuth.getSelectedSubscription() == SubPriceType.MONTHLY.toString() || (vmAuth.getSelectedSubscription() == null && monthlySub != null)
        // The prices and the flag must be set before these calls. configureChangeTextView may call
        // a highlight method, whose description text configureDescription then overwrites, so
        // swapping these two calls changes which description stays on screen.
        configureChangeTextView()
        configureDescription()
        configureNextButton()
        configureButtons()
        configureMonthlyHelpButton()
    }

    private fun configureButtons() {
        // A missing price falls back to 0f, so the row shows a zero amount instead of being
        // hidden.
        val monthlyPrice = monthlySub?.price ?: 0f
        val dailyPrice = dailySub?.price ?: 0f
        val currencySum = getString(R.string.currency_name_sum)

        when {
            // LIFECELL
            BuildConfig.COMPANY == CompanyName.LIFECELL -> {
                // The LIFECELL monthly row uses one resource that takes both prices, each followed
                // by the currency, instead of a single formatted price.
                requireView().findViewById<TextView>(R.id.monthly_price)!!.text =
                    getString(
                        R.string.auth_lifecell_sub_monthly_price,
                        monthlyPrice,
                        currencySum,
                        dailyPrice,
                        currencySum
                    )
                // For LIFECELL the percent labels get no format argument; the other branch passes
                // SubStatus.monthSubBenefit() into the same two resources.
                requireView().findViewById<TextView>(R.id.monthly_percent)!!.text =
                    getString(R.string.profile_subscription_more_profitable)
                requireView().findViewById<TextView>(R.id.daily_percent)!!.text =
                    getString(R.string.profile_subscription_more_expensive)
                // LIFECELL prints the daily price with one decimal, while the other branch rounds
                // it to a whole number.
                requireView().findViewById<TextView>(R.id.daily_price)!!.text = String.format(
                    PRICE_FORMAT_FLOAT,
                    dailyPrice,
                    currencySum
                )
            }
            // all other companies
            else -> {
                requireView().findViewById<TextView>(R.id.monthly_price)!!.text = String.format(
                    PRICE_FORMAT_PRICE,
                    monthlyPrice,
                    currencySum
                )
                requireView().findViewById<TextView>(R.id.monthly_percent)!!.text =
                    getString(
                        R.string.profile_subscription_more_profitable,
                        SubStatus.monthSubBenefit()
                    )
                requireView().findViewById<TextView>(R.id.daily_percent)!!.text =
                    getString(
                        R.string.profile_subscription_more_expensive,
                        SubStatus.monthSubBenefit()
                    )
                requireView().findViewById<TextView>(R.id.daily_price)!!.text =
                    String.format(PRICE_FORMAT_PRICE, dailyPrice, currencySum)
            }
        }

        // Tapping a row only restyles it and flips isMonthlySelected; nothing is sent to the view
        // model until the next button is pressed.
        requireView().findViewById<LinearLayout>(R.id.ll_monthly)!!.setOnClickListener {
            highlightMonthly()
        }

        // For BEELINE and LIFECELL, choosing daily also opens a dialog whose "no" button switches
        // the selection back to monthly.
        requireView().findViewById<LinearLayout>(R.id.ll_daily)!!.setOnClickListener {
            highlightDaily()
            if (BuildConfig.COMPANY == CompanyName.BEELINE || BuildConfig.COMPANY == CompanyName.LIFECELL)
                showDialog()
        }
    }


    private fun configureChangeTextView() {
        // The price list is copied once at setup and captured by the click listener below, so the
        // listener uses these prices even if vmAuth.subscriptions changes later.
        val prices = vmAuth.subscriptions?.prices?.toList() ?: null
        if (vmAuth.subscriptions != null) {
            // With a stopped subscription both rows are shown at once and the change link is
            // hidden, so the user picks a period right away with the current choice already
            // highlighted.
            if (vmAuth.subscriptions!!.status == SubStatusStatus.STOPPED_SUBSCRIPTION.value) {
                requireView().findViewById<TextView>(R.id.change_textview)!!.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_monthly)!!.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_daily)!!.visibility = View.VISIBLE
                if (isMonthlySelected) { // highlight the currently selected period
                    highlightMonthly()
                } else {
                    highlightDaily()
                }
            }
        }
        // nothing to switch to with fewer than two prices
        if (prices.isNullOrEmpty() || prices.size <= 1) {
            requireView().findViewById<TextView>(R.id.change_textview)!!.visibility = View.GONE
        }

        // The listener reads isMonthlySelected at click time, so it highlights whichever row was
        // chosen last. Only LIFECELL also reveals the monthly help icon here.
        requireView().findViewById<TextView>(R.id.change_textview)!!.setOnClickListener {
            if (!prices.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.change_textview)!!.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_monthly)!!.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_daily)!!.visibility = View.VISIBLE
                if (BuildConfig.COMPANY == CompanyName.LIFECELL) requireView().findViewById<ImageView>(R.id.monthly_help)!!.visibility =
                    View.VISIBLE
                if (isMonthlySelected) { // highlight the currently selected period
                    highlightMonthly()
                } else {
                    highlightDaily()
                }
            }
        }
    }


    private fun configureDescription() {
        // The description is shown only when both a monthly and a daily price exist; otherwise it
        // is hidden and none of the text below is set.
        if (monthlySub == null || dailySub == null) requireView().findViewById<TextView>(R.id.description)!!.visibility =
            View.GONE
        else {
            val selectedSubscription = vmAuth.getSelectedSubscription()
            val currencySum = getString(R.string.currency_name_sum)
            // For a stopped subscription the title changes and the description is hidden, but its
            // text is still filled in below and a later highlight call can set it again.
            if (vmAuth.subscriptions != null && vmAuth.subscriptions!!.status == SubStatusStatus.STOPPED_SUBSCRIPTION.value) {
                requireView().findViewById<TextView>(R.id.trial_title)!!.text = getString(R.string.select_subscription)
                requireView().findViewById<TextView>(R.id.description)!!.visibility = View.GONE
            }

            // These lambdas delay the !! reads until a branch picks one; both prices were checked
            // non-null at the top of this else-branch.
            val configureForMonthly: () -> Unit = {
                if (BuildConfig.COMPANY == CompanyName.LIFECELL) {
                    // LIFECELL passes four format arguments, both prices with the currency, to the
                    // same resource that other companies fill with two.
                    requireView().findViewById<TextView>(R.id.description)!!.text =
                        getString(
                            R.string.float_sub_selection_after_trial_monthly,
                            monthlySub!!.price,
                            currencySum,
                            dailySub!!.price,
                            currencySum
                        )
                } else {
                    requireView().findViewById<TextView>(R.id.description)!!.text = getString(
                        R.string.float_sub_selection_after_trial_monthly,
                        monthlySub!!.price,
                        currencySum
                    )
                }
            }

            val configureForDaily: () -> Unit = {
                requireView().findViewById<TextView>(R.id.description)!!.text =
                    getString(
                        R.string.float_sub_selection_after_trial_daily,
                        dailySub!!.price,
                        currencySum
                    )
            }

            when {
                // An explicit selection saved in the view model decides the text first. With no
                // selection, monthlySub is non-null in this branch, so the monthly text is used.
                selectedSubscription == SubPriceType.MONTHLY.toString() -> configureForMonthly()
                selectedSubscription == SubPriceType.DAILY.toString() -> configureForDaily()
                monthlySub != null -> configureForMonthly()
                dailySub != null || selectedSubscription == SubPriceType.DAILY.toString() -> configureForDaily()
                else -> requireView().findViewById<TextView>(R.id.description)!!.visibility = View.GONE
            }
        }
    }


    private fun configureNextButton() {
        requireView().findViewById<Button>(R.id.next_button)!!.setOnClickListener {
            // The price sent follows the flag, not which rows exist, so it can be null when the
            // flag points at a period that has no price.
            val selectedSub = if (isMonthlySelected) monthlySub else dailySub
            vmAuth.selectSubscription(selectedSub, true)
        }
    }


    private fun configureMonthlyHelpButton() {
        // Raises the icon above its overlapping siblings so it is drawn on top and receives taps.
        requireView().findViewById<ImageView>(R.id.monthly_help)!!.bringToFront()
        requireView().findViewById<ImageView>(R.id.monthly_help)!!.setOnClickListener {
            // Inflated without a parent because the BottomSheetDialog gets the view through
            // setContentView below.
            val view = LayoutInflater.from(context).inflate(
                R.layout.bottom_dialog_w_textview,
                null, false
            )
            val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
            view.findViewById<View>(R.id.cross)!!.setOnClickListener {
                dialog.dismiss()
            }
            dialog.setContentView(view)
            // Once the sheet is shown the content has been laid out, so its height is known.
            // Setting the peek height to that height opens the sheet at full content height
            // instead of the default partial peek.
            dialog.setOnShowListener {
                BottomSheetBehavior.from(
                    dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
                ).peekHeight =
                    view.height
            }
            dialog.show()
        }
    }


    private fun highlightMonthly() {
        // Without a monthly price the description falls back to a fixed subtitle, with no amount
        // in it.
        val monthlyPrice = monthlySub?.price ?: null
        val dailyPrice = dailySub?.price ?: null
        if (monthlyPrice == null) {
            requireView().findViewById<TextView>(R.id.description)!!.setText(R.string.auth_sub_subtitle_monthly)
        } else {
            val currencySum = getString(R.string.currency_name_sum)

            // LIFECELL
            if (BuildConfig.COMPANY == CompanyName.LIFECELL) {
                // The LIFECELL monthly string needs both prices, so a missing daily price also
                // falls back to the fixed subtitle.
                if (dailyPrice != null) {
                    requireView().findViewById<TextView>(R.id.description)!!.text =
                        getString(
                            R.string.float_sub_selection_after_trial_monthly,
                            monthlyPrice, currencySum, dailyPrice, currencySum
                        )
                } else requireView().findViewById<TextView>(R.id.description)!!.setText(R.string.auth_sub_subtitle_monthly)
            }
            else {
                requireView().findViewById<TextView>(R.id.description)!!.text = getString(
                    R.string.float_sub_selection_after_trial_monthly,
                    monthlyPrice, currencySum
                )
            }
        }

        // The flag is set here, so the next button and the change link treat monthly as chosen
        // even if the styling calls below throw.
        isMonthlySelected = true
        // selected: monthly
        requireView().findViewById<ImageView>(R.id.monthly_icon)!!.setImageResource(R.drawable.ic_subscription_monthly)
        // The monthly row gets the selected border and themed colors, while the daily row below is
        // reset to plain border and gray, so only one row looks selected.
        requireView().findViewById<LinearLayout>(R.id.ll_monthly)!!.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_subscription_borders_selected)
        requireView().findViewById<TextView>(R.id.monthly_title)!!.setTextColor(
            themeUtils.getColor(
                requireContext(),
                R.attr.text_color
            )
        )
        requireView().findViewById<TextView>(R.id.monthly_price)!!.setTextColor(
            themeUtils.getColor(
                requireContext(),
                R.attr.text_color
            )
        )
        requireView().findViewById<TextView>(R.id.monthly_percent)!!.setTextColor(
            themeUtils.getColor(
                requireContext(),
                R.attr.colorAccent
            )
        )

        // not selected: daily
        requireView().findViewById<ImageView>(R.id.daily_icon)!!.setImageResource(R.drawable.ic_subscription_daily_unselected)
        // Resets the daily row's border here; the text colors that follow use the fixed gray color
        // resource instead of a theme attribute.
        requireView().findViewById<LinearLayout>(R.id.ll_daily)!!.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_subscription_borders)
        requireView().findViewById<TextView>(R.id.daily_title)!!.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.gray,
                null
            )
        )
        requireView().findViewById<TextView>(R.id.daily_price)!!.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.gray,
                null
            )
        )
        requireView().findViewById<TextView>(R.id.daily_percent)!!.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.gray,
                null
            )
        )
    }


    private fun highlightDaily() {
        // Without a daily price the description uses a fixed subtitle. Otherwise the daily
        // resource string is formatted with the price and the currency.
        val dailyPrice = dailySub?.price ?: null
        if (dailyPrice == null) {
            requireView().findViewById<TextView>(R.id.description)!!.setText(R.string.auth_sub_subtitle_daily)
        } else {
            val currencySum = getString(R.string.currency_name_sum)
            requireView().findViewById<TextView>(R.id.description)!!.text = String.format(
                getString(R.string.float_sub_selection_after_trial_daily),
                dailyPrice,
                currencySum
            )
        }

        // Marks daily as chosen; the rest of this method mirrors highlightMonthly with the roles
        // of the two rows swapped.
        isMonthlySelected = false
        // not selected: monthly
        requireView().findViewById<ImageView>(R.id.monthly_icon)!!.setImageResource(R.drawable.ic_subscription_monthly_unselected)
        requireView().findViewById<LinearLayout>(R.id.ll_monthly)!!.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_subscription_borders)
        requireView().findViewById<TextView>(R.id.monthly_title)!!.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.gray,
                null
            )
        )
        requireView().findViewById<TextView>(R.id.monthly_price)!!.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.gray,
                null
            )
        )
        requireView().findViewById<TextView>(R.id.monthly_percent)!!.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.gray,
                null
            )
        )

        // selected: daily
        requireView().findViewById<ImageView>(R.id.daily_icon)!!.setImageResource(R.drawable.ic_subscription_daily)
        requireView().findViewById<LinearLayout>(R.id.ll_daily)!!.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_subscription_borders_selected)
        requireView().findViewById<TextView>(R.id.daily_title)!!.setTextColor(
            themeUtils.getColor(
                requireContext(),
                R.attr.text_color
            )
        )
        requireView().findViewById<TextView>(R.id.daily_price)!!.setTextColor(
            themeUtils.getColor(
                requireContext(),
                R.attr.text_color
            )
        )
        requireView().findViewById<TextView>(R.id.daily_percent)!!.setTextColor(
            themeUtils.getColor(
                requireContext(),
                R.attr.colorAccent
            )
        )
    }

    private fun showDialog() {
        // Wrapping the activity in AppTheme_Dark styles this dialog apart from the fragment's own
        // theme.
        val dialogBuilder = AlertDialog.Builder(
            ContextThemeWrapper(
                activity,
                R.style.AppTheme_Dark
            )
        )
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.dialog_subscription_change, null
        )
        val buttonYes = dialogView.findViewById<View>(R.id.button_yes)!!
        val ofCourseNo = dialogView.findViewById<View>(R.id.of_course_no)!!

        dialogBuilder.setView(dialogView)
        val dialog = dialogBuilder.create()

        val profileSubscriptionDialogTitle = dialogView.findViewById<TextView>(R.id.title)
        // The LIFECELL title gets no argument; other companies insert the monthly benefit value
        // into the same resource.
        profileSubscriptionDialogTitle.text = if (BuildConfig.COMPANY == CompanyName.LIFECELL)
            getString(R.string.profile_subscription_change_title)
        else getString(
            R.string.profile_subscription_change_title,
            SubStatus.monthSubBenefit()
        )

        // "Yes" only closes the dialog and keeps the daily choice that highlightDaily already made
        // before the dialog opened.
        buttonYes.setOnClickListener {
            dialog.dismiss()
        }
        // This button closes the dialog and restores the monthly choice, including the flag the
        // next button reads.
        ofCourseNo.setOnClickListener {
            dialog.dismiss()
            highlightMonthly()
        }
        dialog.show()
    }
}
