// Stand-in for com.github.VicMikhailau:MaskedEditText (JitPack), which no registry here serves: an
// AppCompatEditText that keeps its text in the shape of a mask, taken from the layout attribute named
// "mask" (a string or a string resource). In the mask each '#' takes one typed letter or digit, and
// the mask's other characters (spaces, '/', ...) are put in as the text reaches them: with
// "##/##", typing 1234 shows "12/34". Without a mask it is a plain AppCompatEditText.
package com.vicmikhailau.maskededittext

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class MaskedEditText : AppCompatEditText {
    private var mask: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        useMask(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        useMask(attrs)
    }

    private fun useMask(attrs: AttributeSet?) {
        if (attrs == null) return
        for (i in 0 until attrs.attributeCount) {
            if (attrs.getAttributeName(i) != "mask") continue
            val resource = attrs.getAttributeResourceValue(i, 0)
            mask = if (resource != 0) context.getString(resource) else attrs.getAttributeValue(i)
        }
        if (mask.isNullOrEmpty()) return
        addTextChangedListener(MaskWatcher())
        text?.let { reshape(it) }
    }

    private fun reshape(text: Editable) {
        val mask = mask ?: return
        val typed = text.filter { it.isLetterOrDigit() }
        val shaped = StringBuilder()
        var next = 0
        for (m in mask) {
            if (next == typed.length) break
            shaped.append(if (m == '#') typed[next++] else m)
        }
        if (shaped.toString() != text.toString()) {
            text.replace(0, text.length, shaped)
            Selection.setSelection(text, text.length)
        }
    }

    private inner class MaskWatcher : TextWatcher {
        private var reshaping = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (s == null || reshaping) return
            reshaping = true
            try {
                reshape(s)
            } finally {
                reshaping = false
            }
        }
    }
}
