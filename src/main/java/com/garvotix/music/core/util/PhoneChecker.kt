/*
 * Reformats phone-number input against a per-build mask while the user edits it, and reports where
 * the cursor should go. For each edit, beforeChanges and then afterChanges record the text before
 * and after the change. commit then rebuilds the text from its digits, and needUpdate, newText and
 * newSelection expose the result. The companion fixes the prefix, mask and complete-number pattern
 * once per process. getRightSelection clamps a cursor, and formatPhoneNumber fills the mask from
 * stored digits.
 */
package com.garvotix.music.core.util

import android.text.Spannable
import android.text.SpannableString
import com.garvotix.music.BuildConfig
import com.garvotix.music.core.data.CompanyName

class PhoneChecker {

    companion object {

        const val digitPlaceholder: Char = 'X'
        val mask: String
        private lateinit var prefix: String
        private lateinit var phoneCompleteRegex: Regex
        val digitsCount: Int

        /**
         * Each build branch must assign prefix, mask and phoneCompleteRegex. The prefix digits
         * also occupy mask placeholders, so stored digit lists include them.
         */
        init {
            when (BuildConfig.COMPANY) {

                CompanyName.BEELINE, CompanyName.MOBIUZ -> {
                    prefix = "+998 "
                    mask = "+XXX XXXXXXXXX"
                    phoneCompleteRegex = "\\+998 [0-9]{9}".toRegex()
                }
                CompanyName.TCELL, CompanyName.ZETMOBILE, CompanyName.MEGAFON -> {
                    prefix = "+992 "
                    mask = "+XXX XXXXXXXXX"
                    phoneCompleteRegex = "\\+992 [0-9]{9}".toRegex()
                }
                CompanyName.MELTETRA -> {
                    prefix = "+77 "
                    mask = "+XX XXXXXXXXX"
                    phoneCompleteRegex = "\\+77 [0-9]{9}".toRegex()
                }
                CompanyName.DEVELOP -> {
                    // Develop builds pick the format by the API host
                    if ("api.streaming.example".contains("meltetra")) {
                        prefix = "+77 "
                        mask = "+XX XXXXXXXXX"
                        phoneCompleteRegex = "\\+77 [0-9]{9}".toRegex()
                    } else {
                        prefix = "+998 "
                        mask = "+XXX XXXXXXXXX"
                        phoneCompleteRegex = "\\+998 [0-9]{9}".toRegex()
                    }
                }
                CompanyName.LIFECELL -> {
                    prefix = "+38 "
                    mask = "+XX XXXXXXXXXX"
                    phoneCompleteRegex = "\\+38 [0-9]{10}".toRegex()
                }
                CompanyName.MOBICOM -> TODO()
                CompanyName.NONE -> {
                    prefix = "+998 "
                    mask = "+XXX XXXXXXXXX"
                    phoneCompleteRegex = "\\+998 [0-9]{9}".toRegex()
                }
            }
            // For "+XXX XXXXXXXXX" this counts 12 placeholders, prefix digits included.
            digitsCount = mask.count { it == digitPlaceholder }
        }
    }

    private var posChanges = 0
    private var removedCount = 0
    private var insertedCount = 0
    private var firstSequence = ""
    private var secondSequence = ""
    private var newText = ""
    /**
     * Cursor position computed by commit; it starts just after the prefix.
     */
    private var newSpan = prefix.length
    private var needRefreshText = false
    /**
     * When true, handleRemoving leaves digits alone on a single-character deletion.
     */
    var spanIsLong = false

    /**
     * Must run before afterChanges and commit, because commit uses pos and the insert count
     * recorded here to place the cursor.
     */
    fun beforeChanges(charSequence: CharSequence, pos: Int, toRemove: Int, toInsert: Int) {
        firstSequence = charSequence.toString()
        posChanges = pos
        removedCount = toRemove
        insertedCount = toInsert
    }

    fun afterChanges(charSequence: CharSequence, pos: Int, toRemove: Int, toInsert: Int) {
        secondSequence = charSequence.toString()
    }

    // Deleting a separator also blanks out the nearest digit before it
    private fun handleRemoving() {
        // Only a one-character deletion of a non-digit qualifies. Characters before pos are not
        // shifted by that deletion, so the backward walk from pos-1 reads them as they were and
        // stops at the prefix. Example: deleting the placeholder at 7 in "+998 12XXXXXXX" blanks
        // the 2, and commit then yields "+998 1XXXXXXXX".
        if (insertedCount == 0 && removedCount == 1 && !spanIsLong && !firstSequence[posChanges].isDigit()) {
            var i = posChanges - 1
            while (i >= prefix.length) {
                if (secondSequence[i].isDigit()) {
                    secondSequence = secondSequence.replaceRange(i, i + 1, " ")
                    break
                }
                if (i == prefix.length)
                    break
                i--
            }
        }
    }

    fun commit() {
        // Skipped when the text is exactly what the previous commit produced, so applying newText
        // does not trigger another reformat; blank text is still processed.
        if (newText != secondSequence || newText.trim().isEmpty()) {
            handleRemoving()

            val cleanString = secondSequence.filter { it.isDigit() }
            // Only digits up to the end of the inserted text decide where the cursor lands.
            val cleanNumber = secondSequence.substring(0, posChanges + insertedCount).filter { it.isDigit() }
            val realDigitsCount = cleanNumber.length
            var formattedString = mask

            newSpan = prefix.length
            var currentDigitsCount = 0
            for (digit in cleanString) {
                currentDigitsCount++
                formattedString = formattedString.replaceFirst(digitPlaceholder, digit)
                // The cursor goes on the first unfilled placeholder once the digits left of the
                // edit are placed. Example: "+998 12" after typing 2 at 6 gives 5 digits, the text
                // "+998 12XXXXXXX" and cursor 7. If every slot is filled, the cursor goes to the
                // end.
                if (currentDigitsCount >= realDigitsCount && newSpan == prefix.length) {
                    newSpan = formattedString.indexOfFirst { it == digitPlaceholder }
                    newSpan =
                        if (newSpan == -1) formattedString.length else maxOf(
                            newSpan,
                            prefix.length
                        )
                }
            }

            // Unless the number is complete, the fixed prefix is written over the leading
            // characters, undoing digits that shifted into the prefix slots. Unfilled slots keep
            // the placeholder character.
            if (!formattedString.matches(phoneCompleteRegex))
                formattedString = "$prefix${formattedString.substring(prefix.length)}"

            if (newText != formattedString || secondSequence != formattedString) {
                newText = formattedString
                needRefreshText = true
            } else {
                needRefreshText = false
            }
        } else {
            needRefreshText = false
        }
    }

    fun needUpdate(): Boolean {
        return needRefreshText
    }

    fun newText(): String {
        return newText
    }

    fun newPhone(): ArrayList<Int> {
        // The digits include the prefix ones, so formatPhoneNumber refills the same slots from
        // this list.
        return ArrayList(newText.filter { it.isDigit() }.map { it.digitToInt() })
    }

    fun newSelection(): Int {
        return newSpan
    }

    fun getRightSelection(pos: Int, text: CharSequence): Int {

        if (text.length < prefix.length)
            return text.length
        // First placeholder after the prefix; this is 5 for the "+998 " mask.
        var index = prefix.length + mask.substring(prefix.length).indexOfFirst { it == digitPlaceholder }
        if (pos < index)
            return index
        // Finds the last digit at or after that slot and caps the cursor just past it. Without
        // such a digit, the cap stays at the first slot.
        var i = text.length - 1
        if (i >= index) {
            while (true) {
                if (text[i].isDigit()) {
                    index = i + 1
                    break
                }
                if (i == index) {
                    break
                }
                i--
            }
        }
        if (pos > index)
            return index
        return pos
    }

    fun formatPhoneNumber(phoneNumberList: List<Int>?): Spannable {
        var formattedNumber = mask
        // A null list yields the bare mask. Items past the last placeholder find no slot and
        // change nothing.
        phoneNumberList?.forEach {
            formattedNumber =
                formattedNumber.replaceFirst(digitPlaceholder.toString(), it.toString(), false)
        }
        return SpannableString(formattedNumber)
    }
}
