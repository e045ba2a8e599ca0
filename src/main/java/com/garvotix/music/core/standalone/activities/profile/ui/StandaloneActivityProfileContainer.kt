/*
 * Shows one profile-related screen, chosen by a route passed in the launch intent, inside a single
 * fragment container. onCreate applies the stored theme, then on a fresh start reads the route and
 * installs the matching fragment. After recreation the fragment manager restores the existing
 * fragment instead. Back presses go first to a web view fragment if one is present, and the
 * activity finishes once at most one back-stack entry remains.
 */
package com.garvotix.music.core.standalone.activities.profile.ui

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.fragments.auth.ui.FragmentAuthLocalization
import com.garvotix.music.core.standalone.fragments.favorites.ui.SelectGenresFragment
import com.garvotix.music.core.standalone.fragments.profile.ui.AboutServiceFragment
import com.garvotix.music.core.standalone.utils.enums.FavoritesFlowRoutes
import com.garvotix.music.core.standalone.utils.enums.SelectLanguageRoutes
import com.garvotix.music.core.standalone.utils.enums.StandaloneUserProfileRoutes
import com.garvotix.music.core.ui.BindingActivityAppCompat
import com.garvotix.music.core.ui.FragmentWebView
import com.garvotix.music.core.util.ElteBexInitializationData
import com.garvotix.music.databinding.ActivityStandaloneProfileContainerBinding
import com.garvotix.music.payment.PaymentFragment

import org.koin.android.ext.android.inject

import kotlin.reflect.KClass

import ru.eltebex.chat_gui.chat.EltebexChatScreen

class StandaloneActivityProfileContainer :
    BindingActivityAppCompat<ActivityStandaloneProfileContainerBinding>(ActivityStandaloneProfileContainerBinding::inflate) {

    /**
     * Koin supplies this lazily on first access; here it is read only to pick the theme.
     */
    private val prefs by inject<Prefs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so it applies to the activity's content.
        setTheme()
        super.onCreate(savedInstanceState)
        // On recreation savedInstanceState is non-null, so extra is null and no branch matches,
        // which keeps the restored fragment instead of stacking a duplicate. A missing or unknown
        // route also matches nothing and leaves the container empty.
        val extra = if (savedInstanceState == null) intent.extras?.get(PARAM_KEY) else null
        when (extra) {
            StandaloneUserProfileRoutes.GO_TO_SELECT_LANGUAGE -> {
                setFragment(
                    FragmentAuthLocalization.newInstance(
                        SelectLanguageRoutes.FROM_CATALOG_TO_CATALOG
                    )
                )
            }
            StandaloneUserProfileRoutes.GO_TO_SELECT_GENRES -> {
                setFragment(
                    SelectGenresFragment
                        .getInstance(
                            FavoritesFlowRoutes.ROUTE_WITH_RETURN
                        )
                )
            }
            StandaloneUserProfileRoutes.GO_TO_ABOUT_SERVICES -> {
                setFragment(
                    AboutServiceFragment.getInstance()
                )
            }
            StandaloneUserProfileRoutes.GO_TO_USER_FEEDBACK -> {
                setFragment(
                    EltebexChatScreen.newInstance(
                        ElteBexInitializationData.getChatConfig(this)
                    )
                )
            }
            StandaloneUserProfileRoutes.GO_TO_SELECT_SUBSCRIPTION -> {
                setFragment(
                    PaymentFragment.getInstance()
                )
            }
        }
    }

    /**
     * Each screen is pushed onto the back stack and tagged with its class name, which lets
     * findFragmentByTag locate it by class.
     */
    private fun setFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().addToBackStack(null)
            .replace(R.id.fragment_container, fragment, fragment::class.java.name).commit()
    }

    private fun setTheme() {
        // Any other stored value, including null, falls back to the light theme.
        if (prefs.theme == "dark")
            setTheme(R.style.AppTheme_Dark)
        else setTheme(R.style.AppTheme_Light)
    }

    override fun onBackPressed() {
        val webViewFragment =
            supportFragmentManager.findFragmentByTag(FragmentWebView::class.java.name) as FragmentWebView?
        // The web view consumes the back press while it can navigate back itself
        if (webViewFragment == null || !webViewFragment.wentBack()) {
            // The first screen is itself a back-stack entry, so popping it would leave an empty
            // container; with one or fewer entries the activity finishes instead.
            if (supportFragmentManager.backStackEntryCount <= 1) finish() else super.onBackPressed()
        }
    }

    /**
     * Returns false when no fragment carries the class-name tag.
     */
    private fun isFragmentVisible(kClass: KClass<*>) =
        supportFragmentManager.findFragmentByTag(kClass.java.name)?.isVisible ?: false

    companion object {
        /**
         * Intent extra key holding the route.
         */
        const val PARAM_KEY = "PARAM_KEY"
    }
}
