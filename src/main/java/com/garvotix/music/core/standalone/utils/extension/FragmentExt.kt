/*
 * Extension helpers that let a Fragment navigate inside the activity's fragment container, turn a
 * BaseViewModel's throwableLiveData into toasts, bottom-sheet error dialogs or a full-screen
 * no-internet/content-error fragment, and show a few UI bits such as emoji strings and pixel
 * sizes. The observe* functions register observers on viewLifecycleOwner, so they need the view to
 * exist and must be called from onCreateView or later. Error screens are found again by their
 * class-name tag: ErrorBottomFragment in the child fragment manager and
 * NoInternetOrContentFragment in the activity's manager.
 */
package com.garvotix.music.core.standalone.utils.extension

import android.content.Context
import android.view.Gravity
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.garvotix.music.R
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.baseVM.BaseViewModel.ConnectionMode.CONNECTED
import com.garvotix.music.core.ui.ErrorBottomFragment
import com.garvotix.music.core.ui.NoInternetOrContentFragment
import com.garvotix.music.core.util.ToastUtils
import com.garvotix.music.core.util.ElteBexInitializationData
import com.garvotix.music.repository.remote.RemoteServiceException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import ru.eltebex.chat_gui.chat.EltebexChatScreen

/**
 * Uses the activity's manager, not childFragmentManager; requireActivity throws
 * IllegalStateException when the fragment is detached.
 */
val Fragment.manager: FragmentManager
    get() = requireActivity().supportFragmentManager

fun Fragment.setFragment(fragment: Fragment) {
    // The class name becomes the tag, so at most one entry per fragment class can be looked up by
    // tag.
    val tag = fragment::class.java.name
    requireActivity().run {
        // The back-stack entry lets Back reverse the replace; the four animations are enter, exit,
        // pop-enter and pop-exit, in that order.
        supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .setCustomAnimations(
                R.anim.slide_enter_from_right,
                R.anim.slide_exit_to_left,
                R.anim.slide_enter_from_left,
                R.anim.slide_exit_to_right
            )
            .replace(R.id.fragment_container, fragment, tag)
            .commit()
    }
}

fun Fragment.backStack() {
    // Pops the activity's top back-stack entry asynchronously, not this fragment's child stack.
    requireActivity().supportFragmentManager.popBackStack()
}

fun Fragment.observeErrors(
    viewModel: BaseViewModel,
    isShowToastOnError: Boolean = true,
    onError: ((Throwable) -> Unit)? = null
) {
    viewModel.throwableLiveData.observe(viewLifecycleOwner) {
        // A RemoteServiceException without a message yields null text, and then showToastWithError
        // shows nothing.
        val text = when (it) {
            is IOException, -> getString(R.string.label_no_internet_check_connection)
            is RemoteServiceException, -> it.message // show server side message
            else -> getString(R.string.error_try_later)
        }
        if (isShowToastOnError) {
            showToastWithError(text = text)
        }
        onError?.invoke(it)
    }
}

fun Fragment.observeUserActionError(
    viewModel: BaseViewModel,
    isShowDialogOnError: Boolean = true,
    eventToLogOnError: FirebaseAnalyticEvent? = null,
    onError: ((Throwable) -> Unit)? = null,
    errorMessage: ((Throwable) -> String?)? = null,
    onRetryClicked: (() -> Unit)? = null
) {
    // onError and analytics logging run for every error, even when the dialog step below returns
    // early.
    viewModel.throwableLiveData.observe(viewLifecycleOwner) {
        onError?.invoke(it)
        eventToLogOnError?.let { event -> it.logErrorToAnalytics(event) }
        if (isShowDialogOnError) {
            // Skips showing a second dialog while one with the same tag is still attached.
            if (childFragmentManager.findFragmentByTag(ErrorBottomFragment::class.java.name) != null) {
                return@observe
            }
            // A null result from errorMessage falls through to the type-based text, and a null
            // message after that falls back to error_try_later on the next line.
            val msg = errorMessage?.invoke(it) ?: when (it) {
                is IOException, -> getString(R.string.label_no_internet_check_connection)
                is RemoteServiceException, -> it.message // show server side message
                else -> getString(R.string.error_try_later)
            }
            val errorFragment = ErrorBottomFragment.newInstance(msg ?: getString(R.string.error_try_later)).apply {
                setRetryAction(onRetryClicked)
                setSendLogsAction(FragmentExtObserveUserActionErrorClosure1x2x1(viewModel))
            }
            errorFragment.show(childFragmentManager, ErrorBottomFragment::class.java.name)
        }
    }
}

fun Fragment.observeContentError(
    viewModel: BaseViewModel,
    contentLiveData: LiveData<*>? = null,
    isShowNoInternetFragment: Boolean = true,
    isShowContentErrorFragment: Boolean = true,
    eventToLogOnError: FirebaseAnalyticEvent? = null,
    onError: ((Throwable) -> Unit)? = null,
    contentErrorMessage: ((Throwable) -> String?)? = null,
    onRetryClicked: (() -> Unit)? = null
) {
    viewModel.throwableLiveData.observe(viewLifecycleOwner) {
        onError?.invoke(it)
        eventToLogOnError?.let { event -> it.logErrorToAnalytics(event) }
        // For an IOException this message is not used, because that branch goes through the
        // delayed closure instead.
        val msg = contentErrorMessage?.invoke(it) ?: when (it) {
            is RemoteServiceException, -> it.message
            else -> getString(R.string.label_load_error_try_later)
        }

        when (it) {
            is IOException, -> {
                // The closure runs 3000 ms later and only if the view still exists; with no view
                // nothing is posted.
                view?.postDelayed(
                    FragmentExtObserveContentErrorInvokeInlinedPostDelayedClosure1x1(
                        fragment = this,
                        isShowNoInternetFragment = isShowNoInternetFragment,
                        contentLiveData = contentLiveData,
                        viewModel = viewModel,
                        onRetryClicked = onRetryClicked
                    ), 3_000
                )
            }

            else -> if (isShowContentErrorFragment && contentLiveData?.value == null) {
                // The screen chooses the no-internet variant from the current connection state,
                // not from the exception type.
                showNoInternetOrContentFragment(
                    viewModel, viewModel.internetMode.value != CONNECTED,
                    msg ?: getString(R.string.label_load_error_try_later), onRetryClicked
                )
            }
        }
    }
    viewModel.internetMode.observe(viewLifecycleOwner) {
        // On reconnect the retry runs before the screen closes, so reloading starts while the
        // screen is still on top.
        if (it == CONNECTED && isNoInternetFragmentVisible()) {
            onRetryClicked?.invoke()
            hideNoInternetFragment()
        }
    }
}

fun Fragment.showNoInternetOrContentFragment(
    viewModel: BaseViewModel,
    isNoInternet: Boolean,
    contentErrorText: String = "",
    onRetryClicked: (() -> Unit)? = null
) {
    val tag = NoInternetOrContentFragment::class.java.name
    // An existing instance is reused as is, so a new isNoInternet, text or retry action is not
    // applied to it.
    val noInternetFragment = (requireActivity().supportFragmentManager.findFragmentByTag(tag)
                as? NoInternetOrContentFragment)
        ?: NoInternetOrContentFragment.newInstance(isNoInternet, contentErrorText).apply {
            setRetryAction(onRetryClicked)
            // Sending logs also opens the chat screen via setFragment, which replaces the
            // container content.
            setSendLogsAction {
                viewModel.sendLogs()
                setFragment(
                    EltebexChatScreen.newInstance(
                        ElteBexInitializationData.getChatConfig(requireContext())
                    )
                )
            }
        }

    requireActivity().supportFragmentManager.beginTransaction().apply {
        if (noInternetFragment.isAdded) {
            show(noInternetFragment)
        } else {
            add(R.id.fragment_container, noInternetFragment, tag)
            show(noInternetFragment)
        }
        // Each call adds a back-stack entry; hideNoInternetFragment relies on it to close the
        // screen with Back.
        addToBackStack(null)
        // State loss is allowed so a late error after onSaveInstanceState does not throw.
        commitAllowingStateLoss()
    }
}

private fun Fragment.hideNoInternetFragment() {
    // close no internet fragment
    if (isNoInternetFragmentVisible()) {
        // Back pops the entry that showNoInternetOrContentFragment added, removing or hiding the
        // screen.
        activity?.onBackPressed()
    }
}

private fun Fragment.isNoInternetFragmentVisible(): Boolean {
    val tag = NoInternetOrContentFragment::class.java.name
    val noInternetFragment = requireActivity().supportFragmentManager.findFragmentByTag(tag)
        as? NoInternetOrContentFragment
    // The screen counts as visible only when it is the no-internet variant and actually shown; a
    // content-error screen returns false.
    return noInternetFragment?.isNoInternetFragment() == true && noInternetFragment.isVisible
}

fun Fragment.showDialog(
    title: String? = getString(R.string.error_loading_data_title),
    errorText: CharSequence? = getString(R.string.error_loading_data_subtitle),
    firstButtonText: String? = getString(R.string.label_load_error_retry),
    secondButtonText: String? = getString(R.string.report_an_error),
    onCancel: (() -> Unit)? = null,
    @DrawableRes imageResId: Int? = R.drawable.ic_warning,
    onSecondButtonClick: (() -> Unit)? = {
        setFragment(
            EltebexChatScreen.newInstance(
                ElteBexInitializationData.getChatConfig(requireContext())
            )
        )
    },
    textGravity: Int = Gravity.CENTER,
    onFirstButtonClick: (() -> Unit)? = null
) {
    // Closes any earlier error dialog first, so only one stays on screen.
    dismissErrorDialog()

    val fragment = ErrorBottomFragment.newInstance(
        errorText, title, firstButtonText, secondButtonText, imageResId, textGravity
    ).apply {
        setOnCancel(onCancel)
        setRetryAction(onFirstButtonClick)
        setSendLogsAction(onSecondButtonClick)
    }
    // The DialogFragment.show extension tags it with its runtime class name, which is what
    // dismissErrorDialog looks up.
    fragment.show(childFragmentManager)
}

fun Fragment.dismissErrorDialog() {
    val errorFragment = childFragmentManager.findFragmentByTag(ErrorBottomFragment::class.java.name)
        as? ErrorBottomFragment
    errorFragment?.dismissAllowingStateLoss()
}

/**
 * Character.toChars turns the code point into UTF-16 chars, two for a code point above 0xFFFF, and
 * the result fills the string's first format argument.
 */
fun Fragment.getStringWithEmoji(@StringRes stringRes: Int, emojiCode: Int) =
    getString(stringRes, String(Character.toChars(emojiCode)))

fun Fragment.showToastWithError(@StringRes resId: Int? = null, text: String? = null) {
    // Does nothing when the fragment has no view, is hidden or is detached.
    if (view?.rootView == null || !isVisible || !isAdded) return
    val context = this.context ?: return
    // resId wins when both are given; with neither, no toast is shown.
    if (resId != null) {
        val msg = getString(resId)
        ToastUtils.showToast(context, msg, 0)
    } else if (text != null) {
        ToastUtils.showToast(context, text, 0)
    }
}

fun Context.getDimenInPx(@DimenRes dimenRes: Int): Int {
    return try {
        // getDimensionPixelSize rounds to whole pixels, and a nonzero size never rounds down to 0.
        resources.getDimensionPixelSize(dimenRes)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
        // Callers get 0 when the resource cannot be read, for example a missing id.
        0
    }
}

/**
 * Shows the dialog only if the fragment manager state is not saved yet
 */
fun DialogFragment.show(fragmentManager: FragmentManager) {
    // Showing commits a transaction, which would throw IllegalStateException once the state is
    // saved.
    if (fragmentManager.isStateSaved) return
    // The tag is the runtime class name, so a subclass gets its own tag.
    show(fragmentManager, this::class.java.name)
}
