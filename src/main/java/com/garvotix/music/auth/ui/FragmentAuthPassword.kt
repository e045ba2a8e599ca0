/*
 * Runs the password step of sign-in. The user types digits into a field, and each edit is copied
 * into vmAuth.password as a list of Ints. A button asks VmAuth for a new password, and a help link
 * swaps in FragmentAuthCodeHelp. Observers on VmAuth LiveData (timer, remaining seconds, code
 * received, request state, check status) restyle the views, with the check status choosing
 * colours, hint text and the request button's enabled state and opacity. The VmNoInternet
 * connection mode is copied into vmAuth, and the keyboard is raised 300 ms after every resume.
 */
package com.garvotix.music.auth.ui

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.garvotix.music.R
import com.garvotix.music.auth.vm.VmAuth
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.core.vm.VmNoInternet


import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent

import pro.userx.UserX

/**
 * Each property runs findViewById again on every access, so nothing is cached. requireView throws
 * when no view exists, so these may only be used while the fragment's view is alive, and the !!
 * throws if the layout lacks the id.
 */
private val FragmentAuthPassword.password_edittext get() = requireView().findViewById<EditText>(R.id.password_edittext)!!
private val FragmentAuthPassword.get_new_password_button get() = requireView().findViewById<View>(R.id.get_new_password_button)!!
private val FragmentAuthPassword.sms_problem get() = requireView().findViewById<View>(R.id.sms_problem)!!
private val FragmentAuthPassword.get_new_password_progressbar get() = requireView().findViewById<View>(R.id.get_new_password_progressbar)!!
private val FragmentAuthPassword.edittext_hint get() = requireView().findViewById<TextView>(R.id.edittext_hint)!!
private val FragmentAuthPassword.check_mark get() = requireView().findViewById<View>(R.id.check_mark)!!
private val FragmentAuthPassword.get_new_password_textview get() = requireView().findViewById<TextView>(R.id.get_new_password_textview)!!
private val FragmentAuthPassword.edittext_description get() = requireView().findViewById<TextView>(R.id.edittext_description)!!
private val FragmentAuthPassword.auth_back_button get() = requireView().findViewById<ImageView>(R.id.auth_back_button)!!

/**
 * Keeps no UI state of its own: every visual change follows a VmAuth or VmNoInternet LiveData
 * value or a user action.
 */
class FragmentAuthPassword : Fragment(), KoinComponent {

    /**
     * Both view models are activity-scoped, so the help fragment that replaces this one and any
     * sibling fragments see the same auth state and timer.
     */
    private val vmAuth: VmAuth by activityViewModel()
    private val vmNoInternet: VmNoInternet by activityViewModel()
    private val themeUtils: ThemeUtils by inject()

    companion object {
        // Arguments are set to an empty Bundle; the screen reads all its input from the shared
        // view models, not from arguments.
        fun newInstance(): FragmentAuthPassword {
            val args = Bundle()
            val fragment = FragmentAuthPassword()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserX.addSensitiveView(password_edittext)

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        password_edittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Every character is parsed with toInt, so the field must hold digits only, or
                // NumberFormatException is thrown. For example "0472" becomes [0, 4, 7, 2], and an
                // empty field gives an empty list.
                vmAuth.password = ArrayList(password_edittext.text.map { it.toString().toInt() })
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })

        get_new_password_button.setOnClickListener {
            vmAuth.requestPassword()
        }

        sms_problem.setOnClickListener {
            activity?.apply {
                // The keyboard is closed before navigating so it does not stay over the help
                // screen.
                val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
            }
            // The back-stack name and tag come from this instance's class name, while a second new
            // instance is what replace puts into the parent container of this fragment's view;
            // pressing back restores this screen with the reverse slide animations.
            val fragment = FragmentAuthCodeHelp.newInstance()
            activity?.supportFragmentManager?.let {
                it.beginTransaction()
                        .setCustomAnimations(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left,
                                R.anim.slide_enter_from_left, R.anim.slide_exit_to_right)
                        .replace((view.parent as ViewGroup).id, FragmentAuthCodeHelp.newInstance(), fragment.javaClass.name)
                        .addToBackStack(fragment.javaClass.name)
                        .commit()
            }
        }

        // Rerenders when the timer starts or stops. A null remaining time becomes 0, and a
        // negative one becomes 30, so -1 shows "30". The countdown is never shown once the
        // password is ACCEPTED.
        vmAuth.timerIsRunning().observe(this, Observer {
            val passwordProgressTime = vmAuth.passwordProgressTime().value ?: 0
            val time = if (passwordProgressTime < 0) 30 else passwordProgressTime
            showRemainingTime(it!! && vmAuth.currentCheckPasswordState().value != VmAuth.CheckPasswordStatus.ACCEPTED,
                    time)
        })

        // Fires on each tick of remaining seconds; a null timer value counts as not running. The
        // it!! throws if a null time is emitted.
        vmAuth.passwordProgressTime().observe(this, Observer {
            showRemainingTime((vmAuth.currentCheckPasswordState().value != VmAuth.CheckPasswordStatus.ACCEPTED &&
                    (vmAuth.timerIsRunning().value ?: false)), it!!)
        })

        // Fills the field from the received digits, e.g. [5, 1, 9, 3] becomes "5193". setText then
        // fires afterTextChanged, which writes the same list back into vmAuth.password.
        vmAuth.codeReceived().observe(this, Observer {
            if (it) {
                password_edittext.setText(vmAuth.password.joinToString(""))
            }
        })

        // Only NONE and IN_PROGRESS touch the progress bar; any other request state leaves it as
        // the check-status observer last set it.
        vmAuth.requestPasswordState().observe(this, Observer {
            it?.let {
                when (it) {
                    VmAuth.RequestPasswordState.NONE -> get_new_password_progressbar.visibility = View.GONE
                    VmAuth.RequestPasswordState.IN_PROGRESS -> get_new_password_progressbar.visibility = View.VISIBLE
                    else -> {}
                }
            }
        })

        // Theme colours are resolved once per view creation and captured by the observers below.
        // redColor stays 0 if there is no context at this point.
        val defaultEditTextColor = themeUtils.getColor(view.context, R.attr.text_color)
        val buttonTextColor = themeUtils.getColor(view.context, R.attr.button_text_color)
        val accentColor = themeUtils.getColor(view.context, R.attr.colorAccent)
        var redColor = 0
        context?.apply {
            redColor = ContextCompat.getColor(this, R.color.auth_edit_text_bottom_error)
        }

        // Each status resets the field, hint, check mark, request button and its label and
        // progress bar together, so the screen never mixes styling from two states.
        vmAuth.currentCheckPasswordState().observe(viewLifecycleOwner, Observer {
            it?.let {
                when (it) {

                    // Normal input: the field is editable with theme colours and an accent
                    // underline, and the hint is faint at 25% alpha.
                    VmAuth.CheckPasswordStatus.ENTERING -> {
                        password_edittext.isEnabled = true

                        password_edittext.setTextColor(defaultEditTextColor)
                        edittext_hint.setTextColor(defaultEditTextColor)

                        context?.apply {
                            password_edittext.background.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
                        }
                        edittext_hint.text = getString(R.string.auth_enter_password_hint)
                        edittext_hint.alpha = 0.25f

                        check_mark.visibility = View.GONE

                        get_new_password_button.alpha = 1f
                        get_new_password_textview.text = getString(R.string.auth_get_new_password)
                        get_new_password_textview.setTextColor(buttonTextColor)
                        get_new_password_progressbar.visibility = View.GONE
                    }

                    // While the server checks the password, input and the request button are
                    // locked and the progress bar is shown under a "checking" label.
                    VmAuth.CheckPasswordStatus.CHECKING -> {
                        password_edittext.isEnabled = false
                        password_edittext.setTextColor(defaultEditTextColor)
                        edittext_hint.text = getString(R.string.auth_enter_password_hint)
                        edittext_hint.setTextColor(defaultEditTextColor)
                        edittext_hint.alpha = 0.25f
                        get_new_password_button.isEnabled = false
                        get_new_password_button.alpha = 0.5f
                        check_mark.visibility = View.GONE
                        get_new_password_textview.text = getString(R.string.auth_password_check)
                        get_new_password_textview.setTextColor(buttonTextColor)
                        get_new_password_progressbar.visibility = View.VISIBLE
                    }

                    // Accepted: the field turns accent-coloured and locked, the hint and
                    // description vanish, the request button becomes fully transparent and
                    // disabled, and the check mark shows with a confirmation label.
                    VmAuth.CheckPasswordStatus.ACCEPTED -> {
                        password_edittext.isEnabled = false
                        context?.let {
                            password_edittext.setTextColor(accentColor)
                            password_edittext.background.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
                        }
                        edittext_hint.alpha = 0f
                        edittext_description.visibility = View.GONE
                        get_new_password_button.isEnabled = false
                        get_new_password_button.alpha = 0f
                        check_mark.visibility = View.VISIBLE
                        get_new_password_textview.text = getString(R.string.auth_password_confirmed)
                        get_new_password_textview.setTextColor(accentColor)

                        get_new_password_progressbar.visibility = View.GONE
                    }

                    // Declined: the field stays editable so the user can retry. The error colour
                    // is applied to the text and underline, and the hint becomes a 75%-alpha error
                    // message.
                    VmAuth.CheckPasswordStatus.DECLINED -> {
                        password_edittext.isEnabled = true
                        context?.let {
                            password_edittext.setTextColor(ContextCompat.getColor(context!!, R.color.auth_edit_text_bottom_error))
                            password_edittext.background.setColorFilter(ContextCompat.getColor(context!!, R.color.auth_edit_text_bottom_error), PorterDuff.Mode.SRC_ATOP)
                        }

                        edittext_hint.text = getString(R.string.auth_password_wrong)
                        edittext_hint.setTextColor(redColor)
                        edittext_hint.alpha = 0.75f
                        // Only an explicit false re-enables the button. When the timer is running
                        // or unknown, the button is just dimmed to half alpha and keeps whatever
                        // enabled state it had.
                        if (vmAuth.timerIsRunning().value == false) {
                            get_new_password_button.isEnabled = true
                            get_new_password_button.alpha = 1f
                        } else {
                            get_new_password_button.alpha = 0.5f
                        }

                        check_mark.visibility = View.GONE
                        get_new_password_textview.text = getString(R.string.auth_get_new_password)
                        get_new_password_textview.setTextColor(buttonTextColor)
                        get_new_password_progressbar.visibility = View.GONE
                    }

                    // Offline: typing is still allowed, but requesting a new password is disabled
                    // and dimmed until the status changes.
                    VmAuth.CheckPasswordStatus.NO_INTERNET -> {
                        password_edittext.isEnabled = true
                        password_edittext.setTextColor(defaultEditTextColor)
                        edittext_hint.setTextColor(defaultEditTextColor)

                        password_edittext.background.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
                        edittext_hint.text = getString(R.string.auth_enter_password_hint)
                        edittext_hint.alpha = 0.25f
                        check_mark.visibility = View.GONE
                        get_new_password_button.alpha = 0.5f
                        get_new_password_button.isEnabled = false
                        get_new_password_textview.text = getString(R.string.auth_get_new_password)
                        get_new_password_textview.setTextColor(buttonTextColor)
                        get_new_password_progressbar.visibility = View.GONE
                    }
                }
            }
        })

        // Copies each connection mode into vmAuth. On reconnect the field is parsed again into
        // vmAuth.password, under the same digits-only rule as the text watcher, so the view model
        // holds what is currently typed.
        vmNoInternet.getInternetMode().observe(viewLifecycleOwner, Observer {
            vmAuth.internetMode = it
            if (it == VmNoInternet.ConnectionMode.CONNECTED) {
                vmAuth.password = ArrayList(password_edittext.text.map { it.toString().toInt() })
            }

        })

        // Back goes through the activity's back handling, which pops this fragment if it was added
        // to a back stack.
        auth_back_button.setOnClickListener { activity?.onBackPressed() }

        auth_back_button.setImageResource(themeUtils.getDrawable(view.context, R.attr.auth_left_arrow))
    }

    /**
     * The isRunning argument decides between the countdown layout and the idle layout. While
     * running, the request button and label are INVISIBLE, so they keep their layout space, and
     * the help link is shown. When idle, the help link is GONE and the old-or-new password prompt
     * appears.
     */
    private fun showRemainingTime(isRunning: Boolean, secondsRemains: Int) {
        if (isRunning) {
            // With no context the format falls back to "%d", so 17 seconds renders as just "17".
            edittext_description.text = String.format(context?.getString(R.string.auth_get_new_password_after_n_sec) ?: "%d", secondsRemains)
            get_new_password_button.visibility = View.INVISIBLE
            get_new_password_textview.visibility = View.INVISIBLE
            sms_problem.visibility = View.VISIBLE
        } else {
            edittext_description.text = getString(R.string.auth_pass_enter_old_or_new_pass)
            get_new_password_button.visibility = View.VISIBLE
            get_new_password_textview.visibility = View.VISIBLE
            sms_problem.visibility = View.GONE
        }


    }

    /**
     * The cast to a non-null InputMethodManager throws if there is no activity. The Runnable looks
     * the field up through the nullable view, so if the view is gone after the delay nothing
     * happens.
     */
    private fun showKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The 300 ms delay gives the view time to be laid out and attached before focus is
        // requested; Handler() binds to the calling thread's looper, which is the main thread
        // here.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                view?.findViewById<EditText>(R.id.password_edittext)?.let {
                    it.requestFocus()
                    imm.showSoftInput(it, 0)
                }
            }
        }, 300)
    }

    /**
     * Runs on every resume, including a return from the help screen, so the keyboard comes back
     * each time.
     */
    override fun onResume() {
        super.onResume()
        showKeyboard()
    }
}
