/*
 * A Runnable that, when run, shows the no-internet or no-content screen, but only if the fragment
 * still has a view, showing was requested and the content holds no value. The second argument is
 * true whenever the connection mode is anything other than CONNECTED.
 */
package com.garvotix.music.core.standalone.utils.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import com.garvotix.music.core.standalone.baseVM.BaseViewModel

/**
 * Delayed check: shows the no-internet/no-content screen if the fragment still has no content.
 */
class FragmentExtObserveContentErrorInvokeInlinedPostDelayedClosure1x1(
    private val fragment: Fragment,
    private val isShowNoInternetFragment: Boolean,
    private val contentLiveData: LiveData<*>?,
    private val viewModel: BaseViewModel,
    private val onRetryClicked: (() -> Unit)?
) : Runnable {
    override fun run() {
        // A null contentLiveData also counts as no content, because the safe call yields null.
        if (fragment.view != null && isShowNoInternetFragment && contentLiveData?.value == null) {
            fragment.showNoInternetOrContentFragment(
                viewModel,
                viewModel.internetMode.value != BaseViewModel.ConnectionMode.CONNECTED,
                onRetryClicked = onRetryClicked
            )
        }
    }
}
