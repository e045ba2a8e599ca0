/*
 * Checks under Robolectric that the manifest's application class has started Koin. It also checks
 * that all modules verify when Context and Application come from outside, and that the shared
 * factory builds the splash ViewModel. Koin is stopped after each test, so the next one starts it
 * afresh.
 */
package kz.meltetra.music.app

import kz.meltetra.music.app.di.getAllModules
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kz.meltetra.music.app.ui.screens.splash.SplashViewModel
import kz.meltetra.music.app.ui.screens.viewModelFactory
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.test.verify.verify
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @After
    fun stopApp() = stopKoin()

    @Test
    fun theManifestsApplicationStartsKoinWithEveryModuleAndMakesViewModels() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertTrue(GlobalContext.getOrNull() != null)

        // Context and Application are passed as extra types because the modules receive them from
        // the Android side rather than defining them.
        module { includes(getAllModules()) }.verify(extraTypes = listOf(Context::class, Application::class))
        val store = ViewModelStore()
        ViewModelProvider(store, viewModelFactory)[SplashViewModel::class.java]
        // Clearing the store calls the ViewModel's onCleared, so it does not outlive the test.
        store.clear()
    }
}
