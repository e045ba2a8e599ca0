/*
 * Shows a language picker dialog when clicked. It reads the available languages, lists their
 * display names, and passes each tapped index with the full list to LanguageChoiceListener, which
 * looks up the code and reads profile and v back from this object.
 */
package com.garvotix.music.profile.ui

import android.app.AlertDialog
import android.view.ContextThemeWrapper
import android.view.View

import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Languages

internal class FragmentUserProfileOnViewCreatedClosure5(val profile: FragmentUserProfile, val v: View) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The dialog is themed by wrapping the fragment's activity in the light app style.
        val alertDialog = android.app.AlertDialog.Builder(ContextThemeWrapper(profile.activity, R.style.AppTheme_Light))
        val languageslist = Languages(profile.currContext).avaliableLanguages
        alertDialog.setTitle(R.string.user_profile_change_language)
        // Each entry is [code, display name]; the dialog lists the display names
        val langs = languageslist.map { it[1] }.toTypedArray()
        alertDialog.setItems(langs, LanguageChoiceListener(this, languageslist))
        alertDialog.show()
    }

}
