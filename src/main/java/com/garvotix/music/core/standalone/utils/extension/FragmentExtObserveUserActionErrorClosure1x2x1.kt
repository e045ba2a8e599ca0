/*
 * A function object that, when invoked, asks the view model to send its logs.
 */
package com.garvotix.music.core.standalone.utils.extension

import com.garvotix.music.core.standalone.baseVM.BaseViewModel

internal class FragmentExtObserveUserActionErrorClosure1x2x1(private val viewModel: BaseViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.sendLogs()
    }
}
