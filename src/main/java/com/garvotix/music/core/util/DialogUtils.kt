/*
 * Builds and shows AlertDialogs from view-binding layouts: each function inflates its layout,
 * creates the dialog, styles its window, wires the button clicks and then calls show. Every button
 * click both dismisses the dialog and runs the caller's callback, but the order differs:
 * showDialogYesNo dismisses first, while the other functions run the callback first.
 * showCustomDialogWithEditText and showCustomDialog pass text and visibility setup to setVisible
 * and setVisibleStandalone, which hide any header, content or button whose string is null or
 * empty.
 */
package com.garvotix.music.core.util

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.annotation.DrawableRes

import com.garvotix.music.R
import com.garvotix.music.databinding.AlertDialogBigSmallButtonBinding
import com.garvotix.music.databinding.CustomDialogBinding
import com.garvotix.music.databinding.DialogDownloadAllBinding
import com.garvotix.music.databinding.StandaloneCustomDialogBinding

/**
 * Passes no strings, so the texts shown come from the layout itself.
 */
fun showDialogYesNo(
    context: Context,
    onPositiveClickListener: () -> Unit,
    onNegativeClickListener: () -> Unit
) {
    val builder = AlertDialog.Builder(context)
    val binding = DialogDownloadAllBinding.inflate(LayoutInflater.from(context))
    val view = binding.root
    builder.setView(view)
    val dialog = builder.create()
    // The safe call skips the rounded background when the dialog has no window.
    dialog.window?.setBackgroundDrawableResource(R.drawable.corner_dialog)

    binding.buttonPositiveDownloadAll.apply {
        setOnClickListener {
            dialog.dismiss()
            onPositiveClickListener()
        }
    }

    binding.buttonNegativeDownloadAll.apply {
        setOnClickListener {
            dialog.dismiss()
            onNegativeClickListener()
        }
    }

    dialog.show()
}

/**
 * Only the builder is themed with BottomSheetDialog through ContextThemeWrapper; the binding is
 * inflated from the plain context.
 */
fun showDialogBigSmallVerticalButtons(
    context: Context,
    title: String?,
    text: String?,
    bigButtonText: String,
    smallButtonText: String,
    onBigButtonClickListener: () -> Unit,
    onSmallButtonClickListener: () -> Unit
) {
    val builder =
        AlertDialog.Builder(ContextThemeWrapper(context, R.style.BottomSheetDialog))
    val binding = AlertDialogBigSmallButtonBinding.inflate(LayoutInflater.from(context))
    val view = binding.root
    builder.setView(view)
    val dialog = builder.create()
    // The window background is transparent, so only the layout's own drawing shows behind the
    // content.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    // A null or empty title sets the view to GONE, so it takes no space; for example, a null title
    // leaves only the text and the two buttons.
    if (!title.isNullOrEmpty()) {
        binding.title.text = title
    } else {
        binding.title.visibility = View.GONE
    }

    if (!text.isNullOrEmpty()) {
        binding.text.text = text
    } else {
        binding.text.visibility = View.GONE
    }

    binding.buttonBig.text = bigButtonText
    binding.buttonTextviewSmall.text = smallButtonText

    // The callback runs before dismiss, so the dialog is still showing while it executes.
    binding.buttonBig.setOnClickListener {
        onBigButtonClickListener()
        dialog.dismiss()
    }

    binding.buttonTextviewSmall.setOnClickListener {
        onSmallButtonClickListener()
        dialog.dismiss()
    }

    dialog.show()
}

/**
 * This is a text-entry dialog: the positive callback receives what is in binding.input when the
 * button is pressed.
 */
fun showCustomDialogWithEditText(
    context: Context,
    title: String? = null,
    text: String? = null,
    btnPositive: String? = null,
    btnNegative: String? = null,
    btnPositiveClickListener: ((String) -> Unit)? = null,
    btnNegativeClickListener: (() -> Unit)? = null,
    setUpEditText: ((EditText) -> Unit)? = null
) {
    val builder = AlertDialog.Builder(context)
    val binding = CustomDialogBinding.inflate(LayoutInflater.from(context))
    val view = binding.root
    builder.setView(view)
    val dialog = builder.create()
    // With the default null arguments, every part is hidden; for example, passing only a title
    // also hides both buttons, so the dialog can then be closed only by cancelling it.
    setVisible(
        dialog,
        binding,
        title,
        text,
        btnPositive,
        btnNegative
    )

    // Runs before show, so the caller can set a hint, input type or starting text on the field.
    setUpEditText?.invoke(binding.input)

    binding.buttonPositive.apply {
        setOnClickListener {
            // This is the raw current text and may be empty; any check on it is up to the
            // callback.
            btnPositiveClickListener?.invoke(binding.input.text.toString())
            dialog.dismiss()
        }
    }

    binding.buttonNegative.apply {
        setOnClickListener {
            btnNegativeClickListener?.invoke()
            dialog.dismiss()
        }
    }

    dialog.show()
}

/**
 * Same flow as the edit-text variant, plus an optional header image and a cancelable flag.
 */
fun showCustomDialog(
    context: Context,
    title: String? = null,
    text: String? = null,
    btnPositive: String? = null,
    btnNegative: String? = null,
    btnPositiveClickListener: (() -> Unit)? = null,
    btnNegativeClickListener: (() -> Unit)? = null,
    @DrawableRes headerImage: Int? = null,
    cancelable: Boolean = true
) {
    val builder = AlertDialog.Builder(context)
    val binding = StandaloneCustomDialogBinding.inflate(LayoutInflater.from(context))
    val view = binding.root
    // With cancelable set to false, back or outside touches do not close the dialog, leaving only
    // the buttons to dismiss it.
    builder.setCancelable(cancelable) // Set cancelable
    builder.setView(view)
    val dialog = builder.create()

    setVisibleStandalone(
        dialog,
        binding,
        title,
        text,
        btnPositive,
        btnNegative
    )

    binding.buttonPositive.apply {
        setOnClickListener {
            btnPositiveClickListener?.invoke()
            dialog.dismiss()
        }
    }

    binding.buttonNegative.apply {
        setOnClickListener {
            btnNegativeClickListener?.invoke()
            dialog.dismiss()
        }
    }

    // The header image is shown only when a resource id is given; otherwise the layout's default
    // visibility stays.
    headerImage?.let {
        binding.headerImage.visibility = View.VISIBLE
        binding.headerImage.setImageResource(it)
    }

    dialog.show()
}

/**
 * Applies the rounded window background, then for each of the four strings either sets its text or
 * hides its view; the safe calls leave any view the binding lacks untouched.
 */
private fun setVisible(
    dialog: AlertDialog,
    binding: CustomDialogBinding,
    title: String?,
    text: String?,
    btnPositive: String?,
    btnNegative: String?
) {
    dialog.window?.setBackgroundDrawableResource(R.drawable.corner_dialog)
    if (!title.isNullOrEmpty()) {
        binding.header?.text = title
    } else {
        binding.header?.visibility = View.GONE
    }
    if (!text.isNullOrEmpty()) {
        binding.content?.text = text
    } else {
        binding.content?.visibility = View.GONE
    }
    if (!btnPositive.isNullOrEmpty()) {
        binding.buttonPositive?.text = btnPositive
    } else {
        binding.buttonPositive?.visibility = View.GONE
    }
    if (!btnNegative.isNullOrEmpty()) {
        binding.buttonNegative?.text = btnNegative
    } else {
        binding.buttonNegative?.visibility = View.GONE
    }
}

/**
 * Applies the same rules as setVisible to the standalone binding, so the two functions must be
 * changed together to keep both dialogs consistent.
 */
private fun setVisibleStandalone(
    dialog: AlertDialog,
    binding: StandaloneCustomDialogBinding,
    title: String?,
    text: String?,
    btnPositive: String?,
    btnNegative: String?
) {
    dialog.window?.setBackgroundDrawableResource(R.drawable.corner_dialog)
    if (!title.isNullOrEmpty()) {
        binding.header?.text = title
    } else {
        binding.header?.visibility = View.GONE
    }
    if (!text.isNullOrEmpty()) {
        binding.content?.text = text
    } else {
        binding.content?.visibility = View.GONE
    }
    if (!btnPositive.isNullOrEmpty()) {
        binding.buttonPositive?.text = btnPositive
    } else {
        binding.buttonPositive?.visibility = View.GONE
    }
    if (!btnNegative.isNullOrEmpty()) {
        binding.buttonNegative?.text = btnNegative
    } else {
        binding.buttonNegative?.visibility = View.GONE
    }
}
