/*
 * Reacts to each change of the formatted phone mask that the decoro format watcher reports. For
 * the +998 and +992 country codes, it first strips a country code that was typed again in front of
 * the number. It then hands the text, without spaces or underscores, to the callback.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import android.text.Editable
import android.text.SpannableStringBuilder
import android.widget.EditText
import android.widget.TextView

import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.FormatWatcher

class AuthPhoneFragmentSetTextWatcherForCheckingPhoneMaskClosure internal constructor(
    private val countryCode: String,
    private val view: EditText,
    private val onPhoneEntered: (Editable?) -> Unit
) : FormattedTextChangeListener {

    override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean = false

    override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String?) {
        // Drop a country code that was typed again into the masked field
        if (countryCode == "+998" || countryCode == "+992") {
            if (!newFormattedText.isNullOrEmpty() && (newFormattedText.startsWith("99 8") || newFormattedText.startsWith(
                    "99 2"
                ))
            )
                // For example, "99 890 123" loses its first four characters, giving " 90 123", and
                // then its spaces, so the field holds "90123".
                view.setText(
                    newFormattedText.removeRange(0, 4).replace(" ", "").replace("_", "").trim(),
                    TextView.BufferType.EDITABLE
                )
        }
        onPhoneEntered(
            SpannableStringBuilder(
                newFormattedText?.replace(" ", "")?.replace("_", "")
            )
        )
    }

}
