package com.garvotix.music.core.standalone.fragments.auth.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import com.garvotix.music.databinding.StandaloneFragmentAuthPhoneBinding

import kotlin.jvm.internal.FunctionReferenceImpl

internal object AuthPhoneFragmentClosure :
    FunctionReferenceImpl(3,StandaloneFragmentAuthPhoneBinding::class.java,"inflate",
    "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/garvotix/music/databinding/StandaloneFragmentAuthPhoneBinding;",0
    ),
    Function3<LayoutInflater, ViewGroup?, Boolean, StandaloneFragmentAuthPhoneBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): StandaloneFragmentAuthPhoneBinding {
        return StandaloneFragmentAuthPhoneBinding.inflate(p1, p2, p3)
    }
}
