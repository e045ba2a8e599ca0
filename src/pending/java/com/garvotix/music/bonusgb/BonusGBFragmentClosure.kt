package com.garvotix.music.bonusgb

import android.view.LayoutInflater
import android.view.ViewGroup

import com.garvotix.music.databinding.FragmentBonusbgBinding

import kotlin.jvm.internal.FunctionReferenceImpl

internal object BonusGBFragmentClosure : FunctionReferenceImpl(
    3, FragmentBonusbgBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/garvotix/music/databinding/FragmentBonusbgBinding;", 0
), Function3<LayoutInflater, ViewGroup?, Boolean, FragmentBonusbgBinding> {
    override operator fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentBonusbgBinding = FragmentBonusbgBinding.inflate(p1, p2, p3)
}
