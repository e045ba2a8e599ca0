/*
 * Shows the bonus screen for a signed-in user, driven by the activity-scoped VmBonus: its stored
 * prefs.bonusStatus and its activation state together decide whether the get-bonus button is
 * enabled and what the date line says. setButtonEnabled runs once when the view is created and
 * again on every activation-state change, each time re-reading prefs.bonusStatus, so the button
 * follows the latest stored status. A tap on the button only calls activateBonus(). The resulting
 * state changes come back through the observer, which swaps the button text and the progress bar.
 */
package com.garvotix.music.bonus.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.garvotix.music.R
import com.garvotix.music.bonus.vm.VmBonus
import com.garvotix.music.bonus.vm.VmBonus.ActivationState
import com.garvotix.music.core.data.BonusState
import com.garvotix.music.core.util.LinkTextViewHelper
import com.garvotix.music.core.util.ThemeUtils

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FragmentGetBonusAuthorized : Fragment() {

    /**
     * Scoped to the host activity, so this fragment shares one VmBonus and its activation state
     * with the other fragments of that activity.
     */
    private val vmBonus: VmBonus by activityViewModel()

    private val themeUtils: ThemeUtils by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_get_bonus_authorized, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bonusStatus = vmBonus.prefs.bonusStatus
        // Sets the button's initial look before any observer callback. A null bonusStatus gives a
        // null state, which takes the disabled branch.
        setButtonEnabled(bonusStatus?.bonusState(), vmBonus.activationState().value)
        bonusStatus?.also {
            when (it.bonusState()) {
                BonusState.ACTIVE,
                BonusState.AVAILABLE -> setNextActivationInNDays(if (it.daysLeft == 0) 30 else it.daysLeft)
                // PENDING replaces the date line with a request-sent message. Every other state
                // leaves the layout's own text.
                BonusState.PENDING -> requireView().findViewById<TextView>(R.id.bonus_date_for).setText(R.string.bonus_request_was_sent)
                else -> {
                }
            }
        }

        val clickable = getString(R.string.bonus_continuing_you_agree_1)
        val notClickable = getString(R.string.bonus_continuing_you_agree_2)

        // The tap action tries the https rules page first and retries with the http form only if
        // no activity can handle it. If neither resolves, the tap does nothing.
        LinkTextViewHelper.makeLink(first = clickable, second = notClickable, textView = requireView().findViewById(R.id.rules_textview), context = context!!) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://bonus-app.example/about/rules4g")
            if (intent.resolveActivity(context!!.packageManager) != null) {
                activity?.startActivity(intent)
            } else {
                intent.data = Uri.parse("http://bonus-app.example/about/rules4g")
                if (intent.resolveActivity(context!!.packageManager) != null) {
                    activity?.startActivity(intent)
                }
            }
        }

        // Bound to viewLifecycleOwner, so callbacks stop when the view is destroyed and
        // requireView() inside them has a view. Enablement reads the state again via value instead
        // of using the lambda argument.
        vmBonus.activationState().observe(viewLifecycleOwner, Observer { activationState ->
            setButtonEnabled(vmBonus.prefs.bonusStatus?.bonusState(), vmBonus.activationState().value)
            // Only IN_PROGRESS and FAILED change the button text. Any other value, including
            // SUCCESS and null, keeps the current text and shows the progress bar.
            when (activationState) {
                ActivationState.IN_PROGRESS -> {
                    requireView().findViewById<Button>(R.id.get_bonus_button).setText(R.string.profile_subscription_just_moment)
                    requireView().findViewById<Button>(R.id.get_bonus_button).isAllCaps = false
                    requireView().findViewById<ProgressBar>(R.id.activate_progressbar).visibility = View.VISIBLE
                }

                // Restores the all-caps title and hides the spinner; setButtonEnabled has already
                // re-enabled the button if the status is AVAILABLE, so the user can retry.
                ActivationState.FAILED -> {
                    requireView().findViewById<Button>(R.id.get_bonus_button).setText(R.string.bonus_banner_title)
                    requireView().findViewById<Button>(R.id.get_bonus_button).isAllCaps = true
                    requireView().findViewById<ProgressBar>(R.id.activate_progressbar).visibility = View.GONE
                }

                else -> requireView().findViewById<ProgressBar>(R.id.activate_progressbar).visibility = View.VISIBLE

            }

        })


        // No guard is needed here while activation runs, because setButtonEnabled disables the
        // button during IN_PROGRESS and SUCCESS.
        requireView().findViewById<Button>(R.id.get_bonus_button).setOnClickListener {
            vmBonus.activateBonus()
        }


    }

    /**
     * A value of 0 hides the date line entirely instead of showing zero days.
     */
    private fun setNextActivationInNDays(days: Int) {
        if (days == 0) {
            requireView().findViewById<TextView>(R.id.bonus_date_for).visibility = View.GONE
            return
        }

        val baseString = getString(R.string.bonus_you_can_activate_next_bonus_in_n_days_1)
        val daysString = getString(R.string.bonus_you_can_activate_next_bonus_in_n_days_2)
        // The span start is taken from the unformatted base string. It matches the position in the
        // output only while no text before %s changes length during formatting.
        val daysWilldBeReplaced = baseString.indexOf("%s")
        // For example, days = 5 fills daysString's placeholder, and that whole phrase replaces %s
        // in baseString. The span then covers exactly that phrase's length.
        val formattedDaysString = String.format(daysString, days)
        val output = String.format(baseString, formattedDaysString)

        // Highlight the inserted days part with the accent color
        val spannableString = SpannableStringBuilder(output)
        spannableString.setSpan(
            ForegroundColorSpan(themeUtils.getColor(context!!, R.attr.colorAccent)),
            daysWilldBeReplaced,
            daysWilldBeReplaced + formattedDaysString.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        requireView().findViewById<TextView>(R.id.bonus_date_for).text = spannableString
        requireView().findViewById<TextView>(R.id.bonus_date_for).visibility = View.VISIBLE
    }

    /**
     * The button is enabled only for AVAILABLE with no running or finished activation. For
     * example, AVAILABLE with FAILED is enabled, AVAILABLE with IN_PROGRESS is disabled, and
     * ACTIVE with any state is disabled.
     */
    private fun setButtonEnabled(bonusState: BonusState?, activationState: ActivationState?) {
        if (bonusState == BonusState.AVAILABLE && activationState != ActivationState.IN_PROGRESS && activationState != ActivationState.SUCCESS) {
            requireView().findViewById<Button>(R.id.get_bonus_button).background = ContextCompat.getDrawable(
                context!!,
                R.drawable.button_shape
            )
            requireView().findViewById<Button>(R.id.get_bonus_button)
                .setTextColor(themeUtils.getColor(context!!, R.attr.button_text_color))
            requireView().findViewById<Button>(R.id.get_bonus_button).isEnabled = true
        } else {
            // API 21 and above use a fixed disabled drawable. Older versions resolve the drawable
            // resource id from a theme attribute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requireView().findViewById<Button>(R.id.get_bonus_button).background =
                    ContextCompat.getDrawable(context!!, R.drawable.button_disabled_shape)
            } else {
                requireView().findViewById<Button>(R.id.get_bonus_button).background =
                    ContextCompat.getDrawable(
                        context!!,
                        themeUtils.getDrawable(context!!, R.attr.disabled_button_drawable)
                    )
            }
            // Disabled text uses a fixed dark grey instead of a theme colour.
            requireView().findViewById<Button>(R.id.get_bonus_button).setTextColor(Color.rgb(51, 51, 51))
            requireView().findViewById<Button>(R.id.get_bonus_button).isEnabled = false
        }


    }
}
