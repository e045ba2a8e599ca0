/*
 * Shows a bottom-sheet error dialog whose image, title, message, text gravity and two optional
 * buttons are written into the argument bundle by newInstance and read back lazily.
 * setupFragmentViews runs the base setup and then setupErrorState, which hides each view whose
 * value is absent. The cancel, retry and send-logs callbacks are not kept in the bundle; callers
 * set them with the setters after creating the instance. The retry button dismisses and then runs
 * its callback, while the send-logs button dismisses, asks the injected logger manager to send
 * logs, and then runs its callback.
 */
package com.garvotix.music.core.ui

import android.content.DialogInterface
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.garvotix.music.R
import com.garvotix.music.core.standalone.baseUI.BindingBottomSheetFragment
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.databinding.FragmentErrorBottomBinding
import com.garvotix.music.logging.manager.ILoggerManager
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

class ErrorBottomFragment :
    BindingBottomSheetFragment<FragmentErrorBottomBinding>(
        FragmentErrorBottomBinding::inflate,
    ),
    KoinComponent {

    /**
     * Resolved through Koin on first use; only the send-logs click reads it.
     */
    private val loggerManager by inject<ILoggerManager>()

    /**
     * Every argument field is lazy, so the bundle is first read when setupErrorState runs.
     * requireArguments throws if the fragment has no bundle, and newInstance always supplies one.
     */
    private val errorText: CharSequence?
            by lazy {
                requireArguments().getCharSequence(TEXT, null)
            }
    private val textGravity: Int
            by lazy {
                requireArguments().getInt(TEXT_GRAVITY, Gravity.CENTER)
            }
    private val titleText: String?
            by lazy {
                requireArguments().getString(TITLE, null)
            }
    private val firstButtonText: String?
            by lazy {
                requireArguments().getString(FIRST_BUTTON, null)
            }
    private val secondButtonText: String?
            by lazy {
                requireArguments().getString(SECOND_BUTTON, null)
            }
    // A stored 0 means no image
    private val imageResId: Int?
            by lazy {
                // Passing imageResId = null to newInstance stores null under the key, so getInt
                // returns the default 0. takeIf then turns that 0 back into null, which hides the
                // image, and an explicit 0 behaves the same way.
                requireArguments()
                    .getInt(IMAGE_RES_ID, 0)
                    .takeIf { it != 0 }
            }

    /**
     * Each callback stays null until its setter is called, and a null callback is skipped through
     * the safe call.
     */
    private var onCancel: (() -> Unit)? = null
    private var retryAction: (() -> Unit)? = null
    private var sendLogsAction: (() -> Unit)? = null

    override fun setupFragmentViews() {
        super.setupFragmentViews()
        setupErrorState()
    }

    /**
     * The caller's cancel callback runs before the base cancel handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        onCancel?.invoke()
        super.onCancel(dialog)
    }

    override fun listenButtonsClicks() {
        with(binding) {
            super.listenButtonsClicks()
            // Dismiss is requested before the retry callback runs.
            bRetry.setOnClickListener {
                dismiss()
                retryAction?.invoke()
            }
            // The logs are sent whether or not a send-logs callback was set, and the callback runs
            // after them.
            bSendLogs.setOnClickListener {
                dismiss()
                loggerManager.sendLogs()
                sendLogsAction?.invoke()
            }
        }
    }

    override fun getTheme() = R.style.BottomSheetDialog

    fun setRetryAction(action: (() -> Unit)?) {
        retryAction = action
    }

    fun setSendLogsAction(action: (() -> Unit)?) {
        sendLogsAction = action
    }

    fun setOnCancel(action: (() -> Unit)?) {
        onCancel = action
    }

    private fun setupErrorState() = binding.run {
        ivActionError.isVisible = imageResId != null
        ivActionError.setImageDrawable(imageResId?.let { ContextCompat.getDrawable(requireContext(), it) })
        // Without an image, the container's top padding becomes Dimens.dpToPx(context, 32), while
        // the left, right and bottom padding keep their current values.
        if (imageResId == null) {
            mainContainer.setPadding(
                mainContainer.paddingLeft,
                Dimens.dpToPx(mainContainer.context, 32),
                mainContainer.paddingRight,
                mainContainer.paddingBottom
            )
        }

        tvActionErrorTitle.text = titleText
        // A null title hides the view, and the same rule holds for the subtitle and both buttons.
        // A dialog from newInstance() with all defaults therefore shows only the warning image.
        tvActionErrorTitle.isVisible = titleText != null
        tvActionErrorTitle.gravity = textGravity

        tvActionErrorSubtitle.text = errorText
        tvActionErrorSubtitle.isVisible = errorText != null
        tvActionErrorSubtitle.gravity = textGravity

        pbRetying.isVisible = false
        bRetry.isVisible = firstButtonText != null
        bRetry.text = firstButtonText

        bSendLogs.isVisible = secondButtonText != null
        bSendLogs.text = secondButtonText
    }

    private fun setupRetryingState() = binding.run {
        ivActionError.setImageResource(0)
        tvActionErrorTitle.text = ""
        tvActionErrorSubtitle.text = ""
        bRetry.text = ""

        pbRetying.isVisible = true
        bRetry.isVisible = false
        bSendLogs.isVisible = true
    }

    private fun setupLogsSentState() = binding.run {
        ivActionError.setImageResource(0)
        tvActionErrorTitle.text = ""
        tvActionErrorSubtitle.text = ""
        bRetry.text = ""

        pbRetying.isVisible = false
        bRetry.isVisible = true
        bSendLogs.isVisible = false
        bRetry.setOnClickListener { }
    }

    /**
     * Nothing is posted if the view is already null. The view check inside the runnable skips the
     * dismissal if the view is gone by the time the delay ends.
     */
    private fun dismissWithDelay(delay: Long) {
        view?.postDelayed(
            {
                if (view != null) {
                    dismissAllowingStateLoss()
                }
            },
            delay
        )
    }

    companion object {

        private const val DISMISS_AFTER_RETRY_CLICK_TIME = 3000L
        private const val DISMISS_AFTER_SEND_LOGS_CLICK_TIME = 3000L

        private const val TEXT = "ErrorBottomFragment.TEXT"
        private const val TEXT_GRAVITY = "ErrorBottomFragment.TEXT_GRAVITY"
        private const val TITLE = "ErrorBottomFragment.TITLE"
        private const val FIRST_BUTTON = "ErrorBottomFragment.FIRST_BUTTON"
        private const val SECOND_BUTTON = "ErrorBottomFragment.SECOND_BUTTON"
        private const val IMAGE_RES_ID = "ErrorBottomFragment.IMAGE_RES_ID"

        /**
         * Every parameter is optional; the defaults give the warning drawable, centered text and
         * no title, message or buttons.
         */
        fun newInstance(
            text: CharSequence? = null,
            title: String? = null,
            firstButtonText: String? = null,
            secondButtonText: String? = null,
            @DrawableRes imageResId: Int? = R.drawable.ic_warning,
            textGravity: Int = Gravity.CENTER
        ) = ErrorBottomFragment()
            .also {
                it.arguments = bundleOf(
                    TEXT to text,
                    TITLE to title,
                    FIRST_BUTTON to firstButtonText,
                    SECOND_BUTTON to secondButtonText,
                    IMAGE_RES_ID to imageResId,
                    TEXT_GRAVITY to textGravity
                )
            }
    }
}
