/*
 * Hosts the bonus screen: the build-time company constant chooses which fragment to show, and a
 * web view fragment gets first claim on the back button. A web view takes part in back handling
 * only if it is added under its class name as tag.
 */
package com.garvotix.music.bonus.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.bonusgb.BonusGBFragment
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.ui.BindingActivityAppCompat
import com.garvotix.music.core.ui.FragmentWebView
import com.garvotix.music.databinding.ActivityBonusBinding

class BonusActivity : BindingActivityAppCompat<ActivityBonusBinding>(ActivityBonusBinding::inflate) {


    // -----------------------------------------------------------------------------------------
    // override

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it is in place when the views are
        // inflated.
        setTheme(R.style.AppTheme_Dark)
        super.onCreate(savedInstanceState)

        // Any other company gets no fragment, so the container stays empty.
        when (BuildConfig.COMPANY) {
            CompanyName.MOBIUZ -> showFragment(BonusGBFragment())
            CompanyName.BEELINE -> showFragment(BonusInfoFragment.newInstance())
            else -> {

            }
        }
    }

    override fun onBackPressed() {
        with(
            supportFragmentManager.findFragmentByTag(FragmentWebView::class.java.name) as? FragmentWebView
        ) {
            // The default back action runs only when no web view is found or its wentBack()
            // returns false.
            if (this == null || !wentBack()) {
                super.onBackPressed()
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    // inner

    private fun showFragment(fragment: Fragment) {
        // replace removes any fragment already in the container, and commitAllowingStateLoss does
        // not throw if state was already saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

}
