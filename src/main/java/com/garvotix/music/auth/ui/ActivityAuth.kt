/*
 * Runs the sign-in flow as one container activity whose visible fragment is chosen by VmAuth.
 * onCreate applies the saved theme, restores the view-model state and observes the view model's
 * LiveData. Screen changes go through setScreen, which swaps fragments in fragment_container.
 * Other flags show toasts, set RESULT_OK, close the activity or open a renewal dialog. While the
 * activity is resumed, a local broadcast receiver stacks a feedback web view over the current
 * screen. Back presses go to the view model unless one of the stacked helper fragments is found by
 * its class-name tag.
 */
package com.garvotix.music.auth.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.R
import com.garvotix.music.auth.vm.VmAuth
import com.garvotix.music.auth.vm.VmAuth.Screen
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.SubStatus
import com.garvotix.music.core.ui.ActivityAppCompatBase
import com.garvotix.music.core.ui.FragmentWebView
import com.garvotix.music.core.util.InternetModeUtils
import com.garvotix.music.core.util.LinkTextViewHelper
import com.garvotix.music.core.util.Locale
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.core.vm.VmNoInternet
import com.garvotix.music.profile.ui.FragmentFeedback
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ActivityAuth : ActivityAppCompatBase() {

    private val vmAuth by viewModel<VmAuth>()
    private val vmNoInternet by viewModel<VmNoInternet>()

    private val prefs by inject<Prefs>()
    private val internetModeUtils by inject<InternetModeUtils>()
    private val themeUtils by inject<ThemeUtils>()
    private val bm by inject<LocalBroadcastManager>()

    /**
     * Last screen passed to setScreen. It stays null until the first one, so the very first
     * fragment appears without animation.
     */
    private var prevScreen: Screen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any value other than "light" falls back to the dark theme. The theme is set before
        // setContentView so the layout is inflated with it.
        if (prefs.theme == "light") {
            setTheme(R.style.AppTheme_Light)
        } else {
            setTheme(R.style.AppTheme_Dark)
        }

        setContentView(R.layout.activity_auth)

        // prevScreen is restored here so that, when the observer below delivers the current screen
        // again, setScreen sees no change and does not animate.
        if (savedInstanceState != null) {
            vmAuth.restoreState(savedInstanceState)
            prevScreen = savedInstanceState.get("prevScreen") as Screen
        }

        vmAuth.currentScreen().observe(this, {
            setScreen(it)
        })
        vmAuth.noInternet().observe(this, {
            if (it == true) {
                internetModeUtils.showInternetModeToastIfNeed()
            }
        })
        // The emitted mode value is ignored; any change only triggers the same toast check as the
        // noInternet flag.
        vmNoInternet.getInternetMode().observe(this, {
            internetModeUtils.showInternetModeToastIfNeed()
        })

        vmAuth.showAuthError().observe(this, {
            if (it == true) {
                Toast.makeText(this, getString(R.string.auth_error), Toast.LENGTH_SHORT).show()
            }
        })
        vmAuth.finish().observe(this, {
            if (it == true) {
                finish()
            }
        })
        // This only records the result for the caller; closing the activity is left to the finish
        // observer or to Screen.NONE.
        vmAuth.haveBeenAuthorized().observe(this, {
            if (it == true) {
                setResult(Activity.RESULT_OK)
            }
        })

        // Every emission opens a new dialog, built from the subscription status and the intent
        // that confirmation will broadcast.
        vmAuth.showSubRenewalDialog().observe(this) {
            showRenewalConfirmationDialog(it.subs, it.intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        vmAuth.saveState(outState)
        outState.putSerializable("prevScreen", prevScreen)
    }

    /**
     * The helper fragments are looked up by their class name as tag, which is how the feedback
     * receiver below adds FragmentWebView. If none is present, the view model picks the previous
     * screen; otherwise default handling pops the stacked fragment.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag(FragmentWebView::class.java.name) == null
            && supportFragmentManager.findFragmentByTag(FragmentFeedback::class.java.name) == null
            && supportFragmentManager.findFragmentByTag(FragmentAuthCodeHelp::class.java.name) == null
        ) {
            vmAuth.backPressed()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Animation is decided before prevScreen is overwritten, because the decision depends on
     * comparing the old and new screens. Example: PHONE then PASSWORD slides in, while PASSWORD
     * delivered again after recreation does not.
     */
    private fun setScreen(screen: Screen) {
        // Transitions to or from the header enrichment screens are not animated
        val animate =
            prevScreen != null
                    && prevScreen != screen
                    && prevScreen != Screen.HEADER_ENRICHMENT_CHECK
                    && prevScreen != Screen.HEADER_ENRICHMENT_AUTH
                    && screen != Screen.HEADER_ENRICHMENT_CHECK
                    && screen != Screen.HEADER_ENRICHMENT_AUTH

        prevScreen = screen

        when (screen) {
            Screen.PHONE -> showPhoneFragment(animate)
            Screen.PASSWORD -> showPasswordFragment(animate)
            Screen.NOT_MELTETRA -> showNotMeltetraFragment(animate)
            Screen.WELCOME -> showWelcomeFragment(animate)
            Screen.SELECT_SUBSCRIPTION -> showSubscriptionFragment(animate)
            Screen.HEADER_ENRICHMENT_CHECK -> showHEFragment(animate)
            // Both header enrichment screens use the same fragment class, and a fresh instance
            // replaces the old one even when moving between them.
            Screen.HEADER_ENRICHMENT_AUTH -> showHEFragment(animate)
            // NONE closes the activity instead of showing a fragment.
            Screen.NONE -> finish()
        }
    }

    private fun showPhoneFragment(animate: Boolean) {
        setFragment(FragmentAuthPhone.newInstance(), animate)
    }

    private fun showNotMeltetraFragment(animate: Boolean) {
        setFragment(FragmentAuthNotMeltetra.newInstance(), animate)
    }

    private fun showPasswordFragment(animate: Boolean) {
        setFragment(FragmentAuthPassword.newInstance(), animate)
    }

    private fun showWelcomeFragment(animate: Boolean) {
        setFragment(FragmentAuthWelcome.newInstance(), animate)
    }

    private fun showSubscriptionFragment(animate: Boolean) {
        setFragment(FragmentAuthSubscription.newInstance(), animate)
    }

    private fun showHEFragment(animate: Boolean) {
        setFragment(FragmentAuthHE.newInstance(), animate)
    }

    /**
     * replace is used without addToBackStack, so flow screens never pile up on the back stack and
     * backward navigation stays with the view model.
     */
    private fun setFragment(fragment: Fragment, animate: Boolean) {
        val ft = supportFragmentManager.beginTransaction()
        if (animate) {
            ft.setCustomAnimations(
                R.anim.slide_enter_from_right,
                R.anim.slide_exit_to_left
            )
        }
        ft.replace(R.id.fragment_container, fragment)
        ft.commit()
    }

    /**
     * The receiver is registered only between onResume and onPause, so feedback broadcasts sent
     * while paused are not handled.
     */
    override fun onResume() {
        super.onResume()
        subscribe()
    }

    override fun onPause() {
        super.onPause()
        unsubscribe()
    }

    /**
     * The feedback web view replaces the current screen under its class-name tag and is added to
     * the back stack. That way onBackPressed takes the default path and popping restores the flow
     * fragment. commitAllowingStateLoss lets the commit go through even after state has been
     * saved.
     */
    private val navigationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_SHOW_FEEDBACK" -> {
                    val feedbackUrl = FlavorConstants.feedbackUrl
                    val feedbackTitle = getString(R.string.user_profile_feedback)
                    val fragment = FragmentWebView.newInstance(feedbackUrl, feedbackTitle)
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, fragment, fragment::class.java.name)
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
                }
                else -> throw NotImplementedError()
            }
        }
    }

    private fun subscribe() {
        val filter = IntentFilter().apply {
            addAction("ACTION_SHOW_FEEDBACK")
        }
        bm.registerReceiver(navigationReceiver, filter)
    }

    private fun unsubscribe() {
        bm.unregisterReceiver(navigationReceiver)
    }

    /**
     * Builds the subscription-stopped dialog from a custom layout with the dark theme wrapper.
     * Each way out either closes the dialog only or also moves the flow back.
     */
    private fun showRenewalConfirmationDialog(subs: SubStatus?, nextIntent: Intent) {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                this,
                R.style.AppTheme_Dark
            )
        )

        // The view is inflated with no parent because the AlertDialog provides its own container.
        val inflater = LayoutInflater.from(this)
        val dialog = inflater.inflate(R.layout.dialog_renewal_confirmation, null)

        val titleView = dialog.findViewById<TextView>(R.id.title)
        val rulesView = dialog.findViewById<TextView>(R.id.rules_textview)
        val changeSubTypeView = dialog.findViewById<TextView>(R.id.change_sub_type)
        val notNowView = dialog.findViewById<TextView>(R.id.not_now)
        val confirmButton = dialog.findViewById<Button>(R.id.button_confirm)

        builder.setView(dialog)
        val dialogAlert = builder.create()

        LinkTextViewHelper.makeLink(
            this,
            rulesView,
            getString(R.string.auth_sub_stopped_agreement),
            getString(R.string.auth_sub_stopped_rules)
        ) {
            // The language parameter comes from Locale.currentCode. If no app can handle the URI,
            // the error is only logged.
            val link =
                "https://api.media-portal.example/?method=staticcontent&format=html&language=${Locale.currentCode}&slug=oferta_mobile"

            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } catch (e: ActivityNotFoundException) {
                Timber.e(e)
            }
        }

        // Only "day" picks the day name; a null status or any other period type shows the month
        // name.
        val periodName =
            if (subs?.periodType == "day") getString(R.string.period_name_day)
            else getString(R.string.period_name_month)

        titleView.text = getString(R.string.auth_sub_stopped_title, periodName)

        // The change-subscription option is shown only when a status exists and lists at least one
        // available change.
        if (subs != null && subs.changesAvailable.isNotEmpty()) {
            changeSubTypeView.visibility = View.VISIBLE
        } else {
            changeSubTypeView.visibility = View.GONE
        }

        // This opens the subscription fragment directly, without animation, and then closes the
        // dialog.
        changeSubTypeView.setOnClickListener {
            showSubscriptionFragment(animate = false)
            dialogAlert.dismiss()
        }
        // Confirmation forwards the prepared intent as a local broadcast; handling is left to a
        // receiver registered for its action.
        confirmButton.setOnClickListener {
            bm.sendBroadcast(nextIntent)
            dialogAlert.dismiss()
        }
        // Not now and cancelling (back key or touch outside) both move the flow one step back
        // through the view model. dismiss does not fire the cancel listener, so backPressed runs
        // once.
        notNowView.setOnClickListener {
            dialogAlert.dismiss()
            vmAuth.backPressed()
        }

        dialogAlert.setOnCancelListener {
            vmAuth.backPressed()
        }

        dialogAlert.show()
    }
}
