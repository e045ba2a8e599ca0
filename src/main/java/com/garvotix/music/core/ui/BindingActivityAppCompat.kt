/*
 * An abstract base activity that builds its view binding from a factory in onCreate and serves
 * resources for the language stored in preferences, wrapped by Restring. It also wraps the
 * AppCompat delegate so that views inflate through a Restring-wrapped context. Two recursive
 * fragment lifecycle callbacks are registered on the support fragment manager. One logs attach,
 * resume, pause and stop; the other reports each resumed fragment as a Firebase screen view and a
 * UserX screen name.
 */
package com.garvotix.music.core.ui

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.logging.logger.ILogger
import com.google.firebase.analytics.FirebaseAnalytics
import dev.b3nedikt.restring.Restring
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import pro.userx.UserX

/**
 * Subclasses pass an inflater-to-binding function, which is called once in each onCreate.
 */
abstract class BindingActivityAppCompat<viewBinding : ViewBinding>(
    private val bindingFactory: (LayoutInflater) -> viewBinding
) : AppCompatActivity(), KoinComponent {

    private var firebaseCallbackWasAdded = false
    private val preferences: Prefs by inject()
    private val context: Context by inject()
    private val logger: ILogger by inject()

    private lateinit var internalBinding: viewBinding

    /**
     * Reading this before onCreate assigns internalBinding throws
     * UninitializedPropertyAccessException.
     */
    val binding: viewBinding
        get() = internalBinding

    // Resources for the language saved in preferences, wrapped by Restring
    private val res: Resources by lazy {
        // The language is read once per activity instance because of the lazy delegate, so a later
        // preference change takes effect only in new instances.
        val language = preferences.language
        val locale = Locale(language)
        val configuration = Configuration().apply {
            setLocale(locale)
        }
        val context = createConfigurationContext(configuration)
        Restring.wrapContext(context).resources
    }

    /**
     * Every caller, including the framework, gets the cached localized resources instead of the
     * base context's.
     */
    override fun getResources(): Resources {
        return res
    }

    /**
     * Assets come from the same localized resources, keeping both consistent.
     */
    override fun getAssets(): AssetManager {
        return resources.assets
    }

    /**
     * Lazy, so super.getDelegate() is called only on the first getDelegate call and the base
     * delegate is wrapped exactly once.
     */
    private val appCompatDelegate: AppCompatDelegate by lazy {
        ViewPumpAppCompatDelegate(
            baseDelegate = super.getDelegate(),
            baseContext = this,
            wrapContext = { baseContext -> Restring.wrapContext(baseContext) }
        )
    }

    override fun getDelegate(): AppCompatDelegate = appCompatDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so that fragments restored from savedInstanceState are
        // logged as well; the trailing true also covers child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                super.onFragmentAttached(fm, f, context)
                logger.info("${f::class.java.simpleName} attached")
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                logger.info("${f::class.java.simpleName} resumed")
            }

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                super.onFragmentPaused(fm, f)
                logger.info("${f::class.java.simpleName} paused")
            }

            override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
                super.onFragmentStopped(fm, f)
                logger.info("${f::class.java.simpleName} stopped")
            }

        }, true)
        super.onCreate(savedInstanceState)
        internalBinding = bindingFactory(layoutInflater)
        setContentView(internalBinding.root)

        firebaseCallbackWasAdded = true
        // This runs after super.onCreate, but restored fragments are still reported because they
        // resume later than this point.
        supportFragmentManager.registerFragmentLifecycleCallbacks(firebaseSetScreenCallback, true)
    }

    /**
     * As a property initializer, this object exists at construction, before onCreate registers it.
     */
    private val firebaseSetScreenCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
            super.onFragmentResumed(fragmentManager, fragment)
            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, fragment::class.java.simpleName)
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, fragment::class.java.name)
            // Analytics.run lets the addBaseParams extension add to params, and its result is the
            // bundle that gets logged.
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Analytics.run { params.addBaseParams() })
            UserX.addScreenName(fragment, fragment::class.java.simpleName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(firebaseSetScreenCallback)
    }
}
