/*
 * A dialog with two buttons: one, labelled with the replenish_score string, opens an external web
 * page, and the other closes the dialog. It overrides the base dialog's view-setup and
 * click-listener hooks, and each calls super first so the base behaviour runs before these
 * additions.
 */
package com.garvotix.music.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.garvotix.music.R
import com.garvotix.music.core.standalone.baseUI.BindingDialogFragment
import com.garvotix.music.databinding.DialogFragmentBundleUserErrorBinding
import com.garvotix.music.logging.logError

class BundleUserErrorDialogFragment : BindingDialogFragment<DialogFragmentBundleUserErrorBinding>(DialogFragmentBundleUserErrorBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the title bar, and setStyle must run here in onCreate, before the
        // dialog is created.
        setStyle(
            STYLE_NO_TITLE,
            R.style.BottomSheetDialog
        )
    }

    override fun setupFragmentViews() = with(binding) {
        super.setupFragmentViews()
        accountButton.setText(getString(R.string.replenish_score))
        accountButton.setVisibility(true)

    }

    override fun listenButtonsClicks() = with(binding) {
        super.listenButtonsClicks()
        accountButton.setAction {
            try {
                // When no installed app handles ACTION_VIEW for this URI, startActivity throws,
                // and the catch logs the error instead of letting it crash.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://operator.example/uz/topup")))
            }catch (e: Exception){
                logError(e)
            }

        }
        // This button only dismisses the dialog and does nothing else.
        lateButton.setOnClickListener { dismiss() }

    }
}
