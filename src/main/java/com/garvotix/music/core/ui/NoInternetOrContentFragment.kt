/*
 * Shows either a no-internet screen or a content-load-error screen in one layout. The choice comes
 * from the arguments that newInstance puts in the bundle and from the offline flag in the injected
 * Prefs. setupFragmentViews applies one of three states: only the content-error state shows the
 * send-logs button and sets a message. The host supplies the refresh and send-logs behaviour
 * through the setter callbacks, and taps do nothing until it does.
 */
package com.garvotix.music.core.ui

import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.databinding.FragmentNoInternetBinding
import org.koin.android.ext.android.inject

class NoInternetOrContentFragment : BindingFragment<FragmentNoInternetBinding>(FragmentNoInternetBinding::inflate) {

    private val prefs: Prefs by inject()

    private val isNoInternet : Boolean by lazy {
        // requireArguments throws if the fragment has no arguments bundle, so create it through
        // newInstance.
        requireArguments().getBoolean(IS_NO_INTERNET_FRAGMENT)
    }

    private val contentErrorText : String by lazy {
        // A missing key gives an empty string, which later selects the default error message.
        requireArguments().getString(CONTENT_ERROR_TEXT, "")
    }

    /**
     * Stays null until the host sets it, so the button's click listener invokes nothing.
     */
    private var retryAction : (() -> Unit)? = null
    private var sendLogsAction : (() -> Unit)? = null

    override fun setupFragmentViews() {
        super.setupFragmentViews()

        when {
            // With isNoInternet true and prefs.isOffline false, the no-internet state is chosen.
            // Any false isNoInternet goes to the content-error state whatever the offline flag is.
            isNoInternet && !prefs.isOffline -> setupNoInternetState()
            isNoInternet && prefs.isOffline -> setupOfflineState()
            else -> setupContentErrorState()
        }

    }

    override fun listenButtonsClicks() {
        super.listenButtonsClicks()
        with(binding) {
            ivClose.setOnClickListener { removeThisFragmentAndPrevious() }
            bRefresh.setOnClickListener { retryAction?.invoke() }
            bSendLogs.setOnClickListener { sendLogsAction?.invoke() }
        }
    }

    private fun removeThisFragmentAndPrevious() {
        // Close hands off to the activity's back handling instead of removing the fragment
        // directly.
        activity?.onBackPressed()
    }

    //Устанавливаем действие кнопки обновить
    fun setRetryAction(action: (() -> Unit)?) {
        retryAction = action
    }

    //Устанавливаем действие кнопки отправить логи
    fun setSendLogsAction(action: () -> Unit) {
        sendLogsAction = action
    }

    fun isNoInternetFragment() = isNoInternet

    //No internet and not offline mode
    private fun setupNoInternetState() = with(binding) {
        bSendLogs.isGone = true
    }

    private fun setupContentErrorState() = with(binding) {
        bSendLogs.isVisible = true

        // Blank text such as "  " is mapped to null, so the elvis falls back to the string
        // resource.
        tvNoInternet.text =
            contentErrorText.let { if (it.isBlank()) null else it} ?:
            getString(R.string.label_load_error_try_later)
    }

    //Offline mode & no internet
    private fun setupOfflineState() = with(binding) {
      bSendLogs.isGone = true
    }

    companion object {

        private const val IS_NO_INTERNET_FRAGMENT = "IS_NO_INTERNET_FRAGMENT"
        private const val CONTENT_ERROR_TEXT = "CONTENT_ERROR_TEXT"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param isNoInternet NoInternetFragment or ContentErrorFragment.
         * @return A new instance of fragment NoInternetOrContentFragment.
         */
        fun newInstance(isNoInternet : Boolean, contentErrorText : String = "") =
            NoInternetOrContentFragment().apply {
                // These keys must match the ones the lazy properties read back.
                arguments = bundleOf(
                    IS_NO_INTERNET_FRAGMENT to isNoInternet,
                    CONTENT_ERROR_TEXT to contentErrorText
                )
            }
    }


}
