/*
 * Handles a tap in the language dialog by saving the first element of the tapped entry as the
 * language through the view model. The activity is then recreated so the new language takes
 * effect.
 */
package com.garvotix.music.profile.ui

import android.content.DialogInterface
import android.widget.Toast

import timber.log.Timber

internal class LanguageChoiceListener(private val parent: FragmentUserProfileOnViewCreatedClosure5, private val languages: List<Array<String>>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        try {
            parent.profile.vm.setLanguage(parent.v.context, languages[which][0])
            parent.profile.activity?.recreate()
        } catch (e: IllegalArgumentException) {
            Toast.makeText(parent.profile.currContext, parent.profile.vm.language().toString(), Toast.LENGTH_SHORT).show()
            Timber.e(e)
        }
    }
}
