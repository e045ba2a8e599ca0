/*
 * Runs the bonus flow in a single fragment container and swaps fragments as the LiveData streams
 * from VmBonus change. The bonus status decides which screen to show, or closes the activity. The
 * loading state shows a splash only while the container is still empty. A successful activation
 * shows a confirmation, and a failed activation asks for the status again, so the status observer
 * chooses the screen once more. An OK result from the auth request starts activation.
 */
package com.garvotix.music.bonus.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garvotix.music.R
import com.garvotix.music.bonus.vm.VmBonus
import com.garvotix.music.core.data.BonusState
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.ui.ActivityAppCompatBase
import com.garvotix.music.core.util.InternetModeUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityBonus : ActivityAppCompatBase() {

    private val vmBonus: VmBonus by viewModel()
    private val internetModeUtils: InternetModeUtils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_Dark)
        setContentView(R.layout.activity_bonus)

        // Auth.isAuth() is checked first, so an unauthorized user always gets the not-authorized
        // screen whatever status arrives. AVAILABLE, ACTIVE and PENDING all share the authorized
        // screen. A null status matches no branch and leaves the current fragment in place.
        vmBonus.bonusStatus().observe(this, Observer {
            when {
                !Auth.isAuth() -> showFragment(FragmentGetBonusNotAuthorized())
                it?.bonusState() == BonusState.AVAILABLE -> showFragment(FragmentGetBonusAuthorized())
                it?.bonusState() == BonusState.ACTIVE -> showFragment(FragmentGetBonusAuthorized())
                it?.bonusState() == BonusState.PENDING -> showFragment(FragmentGetBonusAuthorized())
                it?.bonusState() == BonusState.CLOSED -> finish()
                it?.bonusState() == BonusState.UNDEFINED -> finish()
            }
        })

        vmBonus.getBonusStatusState().observe(this, Observer {
            when (it) {
                VmBonus.GetBonusState.IN_PROGRESS -> {
                    // Shows the splash only when no fragment is present, so a reload never covers
                    // a screen that is already showing.
                    if (supportFragmentManager.fragments.isEmpty()) {
                        showFragment(FragmentBonusSplash())
                    }
                }
                VmBonus.GetBonusState.FAILED -> finish()
                VmBonus.GetBonusState.NOT_AUTHORIZED -> showFragment(FragmentGetBonusNotAuthorized())
                else -> {}
            }
        })

        vmBonus.activationState().observe(this, Observer {
            when (it) {
                VmBonus.ActivationState.SUCCESS -> showFragment(FragmentBonusJustActivated())
                VmBonus.ActivationState.FAILED -> vmBonus.checkCurrentBonusStatus()
                else -> {}
            }
        })
        vmBonus.errorMessage().observe(this, Observer {
            // The message is toasted only when showInternetModeToastIfNeed returns false, and a
            // null message is skipped.
            if (!internetModeUtils.showInternetModeToastIfNeed()) {
                if (it != null) {
                    Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                }
            }
        })

        findViewById<ImageView>(R.id.cross).setOnClickListener { onBackPressed() }
    }

    private fun showFragment(fragment: Fragment) {
        // The fragment is tagged with its class name. commitAllowingStateLoss lets these
        // observer-driven swaps commit even after the state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment::class.java.name)
            .commitAllowingStateLoss()
    }

    companion object {
        /**
         * The request code that onActivityResult matches before it activates the bonus.
         */
        const val AUTH_FOR_BONUS_REQUEST = 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AUTH_FOR_BONUS_REQUEST && resultCode == Activity.RESULT_OK) {
            vmBonus.activateBonus()
        }
    }
}
