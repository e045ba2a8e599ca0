/*
 * Runs a feedback form screen where the user enters a phone number and a message and sends them
 * through VmFragmentFeedback. Phone edits pass through a PhoneChecker in the text watcher's
 * before, on and after callbacks, and whenever it reports a change the field is rewritten and the
 * digits are stored in vm.feedbackPhone. Message edits go to vm.message and slide a description
 * view out or back in. Send-state and connection LiveData are observed for the view's lifetime,
 * and FeedbackStateObserver turns each send state into a toast or a close. While the view exists,
 * the soft-input mode is resize and the activity's bottom navigation and player are hidden;
 * onDestroyView restores both.
 */
package com.garvotix.music.profile.ui

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.PhoneChecker
import com.garvotix.music.core.vm.VmNoInternet
import com.garvotix.music.profile.vm.VmFragmentFeedback
import com.google.android.material.bottomnavigation.BottomNavigationView


import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent

/**
 * Each accessor looks its view up again on every read through requireView(), so it throws if read
 * when the fragment has no view; the delayed Runnables below check view for null before using
 * them.
 */
private val FragmentFeedback.feedback_edittext_phone_container get() = requireView().findViewById<View>(R.id.feedback_edittext_phone_container)!!
private val FragmentFeedback.feedback_edittext_message_container get() = requireView().findViewById<View>(R.id.feedback_edittext_message_container)!!
private val FragmentFeedback.feedback_fields_required get() = requireView().findViewById<TextView>(R.id.feedback_fields_required)!!
private val FragmentFeedback.cross_button get() = requireView().findViewById<ImageView>(R.id.cross_button)!!
private val FragmentFeedback.toolbar get() = requireView().findViewById<Toolbar>(R.id.toolbar)!!
private val FragmentFeedback.message_edittext get() = requireView().findViewById<EditText>(R.id.message_edittext)!!
private val FragmentFeedback.phone_edittext get() = requireView().findViewById<EditText>(R.id.phone_edittext)!!
private val FragmentFeedback.send_button get() = requireView().findViewById<View>(R.id.send_button)!!
private val FragmentFeedback.player_stub get() = requireView().findViewById<View>(R.id.player_stub)!!
private val FragmentFeedback.feedback_description get() = requireView().findViewById<View>(R.id.feedback_description)!!

class FragmentFeedback : androidx.fragment.app.Fragment(), KoinComponent{

    companion object {
        /**
         * The bundle is empty, and the fragment reads no arguments from it.
         */
        fun newInstance(): FragmentFeedback {
            val bundle = Bundle()
            val fragment = FragmentFeedback()
            fragment.arguments = bundle
            return fragment
        }
    }




    private val prefs : Prefs by inject()
    /**
     * Guards close() so that repeated cross taps, or a Success state arriving during the back
     * press, call onBackPressed only once.
     */
    private var isClosing: Boolean = false
    private val checker = PhoneChecker()
    private val vm: VmFragmentFeedback by inject()
    /**
     * vmNoInternet comes from the activity's ViewModel store, so it is shared with the activity
     * rather than owned by this fragment.
     */
    private val vmNoInternet: VmNoInternet by activityViewModel()

    /**
     * Holds the player's visibility captured in onViewCreated, so manageBottomElements can give
     * the player back that same state when the screen goes away.
     */
    private var playerIsVisible = View.GONE
    /**
     * Used both as the slide animation length and as the delay before the description is set to
     * GONE, so the visibility change lands when the slide ends.
     */
    private val hideAnimationDuration: Long = 300

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Resize mode shrinks the layout above the keyboard; onDestroyView switches back to pan.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // If the fragment still has a view, that view is returned instead of inflating a new one.
        return view ?: inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.run {
            // Any theme value other than dark or light gets the light styling, and only the
            // non-dark branches tint the cross button.
            when (prefs.theme) {
                "dark"  -> {
                    feedback_edittext_phone_container.background = ContextCompat.getDrawable(this, R.drawable.bg_feedback_edittext_dark)
                    feedback_edittext_message_container.background = ContextCompat.getDrawable(this, R.drawable.bg_feedback_edittext_dark)
                    feedback_fields_required.setTextColor(ContextCompat.getColor(this, R.color.dark_feedback_fields_required))
                }
                "light" -> {
                    feedback_edittext_phone_container.background = ContextCompat.getDrawable(this, R.drawable.bg_feedback_edittext_light)
                    feedback_edittext_message_container.background = ContextCompat.getDrawable(this, R.drawable.bg_feedback_edittext_light)
                    feedback_fields_required.setTextColor(ContextCompat.getColor(this, R.color.light_feedback_fields_required))
                    cross_button.setColorFilter(ContextCompat.getColor(this, R.color.light_icon_tint), PorterDuff.Mode.SRC_ATOP)
                }
                else -> {
                    feedback_edittext_phone_container.background = ContextCompat.getDrawable(this, R.drawable.bg_feedback_edittext_light)
                    feedback_edittext_message_container.background = ContextCompat.getDrawable(this, R.drawable.bg_feedback_edittext_light)
                    feedback_fields_required.setTextColor(ContextCompat.getColor(this, R.color.light_feedback_fields_required))
                    cross_button.setColorFilter(ContextCompat.getColor(this, R.color.light_icon_tint), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }




        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_light)
        toolbar.setNavigationOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The keyboard is hidden before the back press so it does not stay open over
                    // the previous screen.
                    this@FragmentFeedback.hideKeyboard()
                    activity?.onBackPressed()
                }
            }
        )
        // Tapping anywhere in the message box, not only the EditText, focuses the message field
        // and asks the input method to show the keyboard.
        feedback_edittext_message_container.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val editText = message_edittext
                    editText?.run {
                        editText.requestFocus()
                        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.showSoftInput(this, 0)
                    }
                }
            }
        )

        // The checker sees each edit in order: beforeChanges with the old text, afterChanges with
        // the new text, then commit. Only when needUpdate is true does the field get the checker's
        // text and cursor, and the stored phone is the checker's digit list joined, so digits 7,
        // 0, 1 become "701".
        phone_edittext.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable) {
                checker.commit()
                if (checker.needUpdate()) {
                    // setText fires this watcher's callbacks again from inside afterTextChanged.
                    phone_edittext?.setText(checker.newText())
                    phone_edittext?.setSelection(checker.newSelection())
                    vm.feedbackPhone = checker.newPhone().joinToString("")
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                checker.beforeChanges(charSequence, start, count, after)

                phone_edittext?.run {
                    // Tells the checker whether the edit replaces a selected range (start differs
                    // from end) rather than acting at a single cursor position.
                    val isSpanLong : Boolean = selectionStart != selectionEnd
                    checker.spanIsLong = isSpanLong
                }
            }
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) { checker.afterChanges(charSequence, start, before, count) }
        })
        phone_edittext.setOnClickListener(object : View.OnClickListener { override fun onClick(v: View?) {
            // On tap, the cursor moves to the position the checker returns for the tapped index
            // and the current text.
            phone_edittext.setSelection(checker.getRightSelection(phone_edittext.selectionStart, phone_edittext.text))
        } })

        // show phone number to edit text from User object.
        phone_edittext.setText(checker.formatPhoneNumber((Auth.getUser()?.userInfo?.phone ?: "").filter { it.isDigit() }.map { Integer.parseInt(it.toString()) }), TextView.BufferType.SPANNABLE)

        // check if phone number is not full, then show keyboard to fill up the phone number.
        showKeyboard(vm.feedbackPhone.length != PhoneChecker.digitsCount)


        // alreadyHidden keeps the hide animation from replaying on every keystroke. Typing "a"
        // then "ab" hides the description once; clearing back to blank text shows it and resets
        // the flag, so the next non-blank text hides it again.
        message_edittext.addTextChangedListener(object : TextWatcher {
            private var alreadyHidden = false
            override fun afterTextChanged(editable: Editable) {
                val message = editable.toString()
                vm.message = message
                when {
                    // if message is input is blank, then show Description after hiding.
                    message.isBlank() -> {
                        showDescription()
                        alreadyHidden = false
                    }
                    // if message input becomes not blank, then hide description. If animation already happened, do nothing.
                    !alreadyHidden -> {
                        hideDescription()
                        alreadyHidden = true
                    }
                }
            }
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) { }
        })


        // The outcome is not read here; it arrives later through feedbackState and
        // FeedbackStateObserver.
        send_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                vm.sendFeedback()
            }
        })

        cross_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                close()
            }
        })


        // Feedback send state observe
        vm.feedbackState().observe(viewLifecycleOwner, FeedbackStateObserver(this))


        // Connection observe
        vmNoInternet.internetMode.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<VmNoInternet.ConnectionMode?>{
            // Only the two explicit modes are forwarded; null or any other mode leaves the view
            // model's connection state unchanged.
            override fun onChanged(mode: VmNoInternet.ConnectionMode?) {
                if (mode == VmNoInternet.ConnectionMode.NO_INTERNET) {
                    vm.onConnectionChanged(false)
                } else if (mode == VmNoInternet.ConnectionMode.CONNECTED) {
                    vm.onConnectionChanged(true)
                }
            }
        })

        // Get whether player was visible before opening this screen
        val playerView : ViewPlayer? = activity?.findViewById(kz.meltetra.music.R.id.player_view)
        // Falls back to GONE when there is no activity or no player view, so a missing player
        // counts as hidden and stays hidden when the screen closes.
        playerIsVisible = if (activity != null && playerView != null) { activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE } else { View.GONE }
        // The stub mirrors the player's visibility while the real player is hidden by the next
        // call.
        player_stub.visibility = playerIsVisible
        manageBottomElements(hide = true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the resize mode set in onCreateView and brings the bottom elements back using the
        // saved playerIsVisible.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        manageBottomElements(hide = false)
    }



    /**
     * Shows keyboard only when user has not entered the phone number.
     * If he had entered, then do nothing with keyboard.
     *
     */
    private fun showKeyboard(needEnterPhone: Boolean) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The focus and keyboard request run 300 ms later and are skipped if the view was
        // destroyed meanwhile. The cursor goes to checker.newSelection(). The caller passes true
        // when vm.feedbackPhone's length differs from PhoneChecker.digitsCount.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (view == null) return
                if (needEnterPhone) {
                    val editText = phone_edittext
                    editText?.run {
                        editText.requestFocus()
                        setSelection(checker.newSelection())
                        imm.showSoftInput(this, 0)
                    }
                }
            }
        }, 300)
    }

    fun hideKeyboard() {
        // Hides the keyboard for the activity's whole window, whichever field has focus.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        val windowToken = activity?.window?.decorView?.windowToken
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }

    fun close() {
        // If onBackPressed throws IllegalStateException, the flag is reset so a later close can
        // try again. On success the flag stays set for the rest of this instance.
        if (isClosing) return
        isClosing = true
        try {
            activity?.onBackPressed()
        } catch (e: IllegalStateException) {
            isClosing = false
            e.printStackTrace()
        }
    }

    /**
     * If we need to send feedback, then we show pre-defined description text.
     * When user wants to enter the description, we hide it.
     */
    private fun hideDescription() {
        // Slides the description up by its height plus its top offset, fully past its parent's top
        // edge. For a view 120 px tall at top 40 px, that is -160 px. fillAfter keeps it drawn
        // there until the delayed GONE.
        val animation = TranslateAnimation(
            0f,
            0f,
            0f,
            -((feedback_description.height + feedback_description.top).toFloat()))
        animation.duration = hideAnimationDuration
        animation.fillAfter = true
        feedback_description.startAnimation(animation)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (view == null) return
                feedback_description.visibility = View.GONE
            }
        }, hideAnimationDuration)
    }

    private fun showDescription() {
        // The view is made VISIBLE before the reverse slide, which runs from the same offset back
        // to its laid-out place.
        feedback_description.visibility = View.VISIBLE
        val animation = TranslateAnimation(
            0f,
            0f,
            -(feedback_description.height + feedback_description.top).toFloat(),
            0f
        )
        animation.duration = hideAnimationDuration
        animation.fillAfter = true
        feedback_description.startAnimation(animation)
    }


    /**
     * Hides or shows bottom elements such as Navigation bar, label offline mode and audio player.
     *
     * @param hide false - shows these elements,
     *             true - hides these elements
     */
    private fun manageBottomElements(hide: Boolean) {
        // All four views are looked up in the activity, and safe calls skip any that are missing.
        val navigation = activity?.findViewById<BottomNavigationView>(kz.meltetra.music.R.id.navigation)
        val player = activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)
        val labelOfflineMode = activity?.findViewById<RelativeLayout>(kz.meltetra.music.R.id.label_offline_mode)
        val labelOfflineModeText = activity?.findViewById<TextView>(kz.meltetra.music.R.id.label_offline_mode_text)

        // An offline label that is showing is reset at once, with zero duration, to full scale, no
        // offset and full text alpha.
        if (labelOfflineMode?.visibility == View.VISIBLE) {
            labelOfflineMode.animate().scaleY(1f).translationY(0f).duration = 0
            labelOfflineModeText?.animate()?.alpha(1f)?.setDuration(0)
        }

        if (hide) {
            // The label's bottom margin is cleared while navigation and player are hidden. The
            // cast requires the label to exist with ConstraintLayout params.
            val labelParams = labelOfflineMode?.layoutParams as ConstraintLayout.LayoutParams
            labelParams.setMargins(0, 0, 0, 0)
            navigation?.visibility = View.GONE
            player?.visibility = View.GONE
        } else {
            navigation?.visibility = View.VISIBLE
            player?.visibility = playerIsVisible
            // When the player comes back visible, the label gets a 50 dp bottom margin, converted
            // to pixels by Dimens.dpToPx. Otherwise the margin stays 0 from the hide step.
            if (playerIsVisible == View.VISIBLE) {
                val labelParams = labelOfflineMode?.layoutParams as ConstraintLayout.LayoutParams
                labelParams.setMargins(0, 0, 0, Dimens.dpToPx(context!!, 50))
            }
        }
    }




}



/**
 * Maps each send state to a toast or, on Success, a long toast followed by close().
 * InternetConnected and null do nothing.
 */
private class FeedbackStateObserver(private val fragment : FragmentFeedback) : androidx.lifecycle.Observer<VmFragmentFeedback.FeedbackState?> {

    override fun onChanged(feedbackState: VmFragmentFeedback.FeedbackState?) {
        when (feedbackState) {
            VmFragmentFeedback.FeedbackState.Success                    -> feedbackSent()
            // Error toasts use the fragment's context and are skipped when it is detached.
            VmFragmentFeedback.FeedbackState.IncorrectPhoneNumber       -> fragment.context?.shortToast(R.string.error_message_phone)
            VmFragmentFeedback.FeedbackState.IncorrectEmptyMessage      -> fragment.context?.shortToast(R.string.error_message_message)
            VmFragmentFeedback.FeedbackState.InternetDisconnected       -> fragment.context?.shortToast(R.string.error_message_connection)
            VmFragmentFeedback.FeedbackState.InternetConnected          -> { }
            VmFragmentFeedback.FeedbackState.ServerNotAvailableError    -> fragment.context?.shortToast(R.string.error_server_not_available)
            null -> { }
        }
    }

    private fun feedbackSent() {
        // The long toast is shown from the activity before close() pops the screen.
        fragment.activity?.toast(R.string.message_feedback)
        fragment.close()
    }

}

/**
 * Short and long toast helpers on any Context, each taking a string resource id.
 */
private fun Context.shortToast(@StringRes resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()

private fun Context.toast(@StringRes resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
