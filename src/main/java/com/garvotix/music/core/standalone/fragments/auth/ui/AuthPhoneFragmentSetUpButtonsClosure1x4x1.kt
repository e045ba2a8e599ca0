/*
 * Wraps dismissing the given fragment's error dialog as a function that takes no arguments.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import com.garvotix.music.core.standalone.utils.extension.dismissErrorDialog

internal class AuthPhoneFragmentSetUpButtonsClosure1x4x1(val fragment: AuthPhoneFragment) : () -> Unit{
    override fun invoke() {
        fragment.dismissErrorDialog()
    }
}
