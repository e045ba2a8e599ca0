/*
 * Supplies the function that builds the phone-entry screen's view binding, passing the inflater,
 * the optional parent and the attach flag straight to the generated binding's inflate.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import com.garvotix.music.databinding.StandaloneFragmentAuthPhoneBinding


internal object AuthPhoneFragmentClosure :
    Function3<LayoutInflater, ViewGroup?, Boolean, StandaloneFragmentAuthPhoneBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): StandaloneFragmentAuthPhoneBinding {
        return StandaloneFragmentAuthPhoneBinding.inflate(p1, p2, p3)
    }
}
