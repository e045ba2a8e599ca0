package kz.meltetra.music.app

import kz.meltetra.music.app.di.getAllModules
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.test.check.checkModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @After
    fun stopApp() = stopKoin()

    @Test
    fun theManifestsApplicationStartsKoinWithEveryModule() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)

        koinApplication {
            androidContext(app)
            modules(getAllModules())
        }.checkModules()
    }
}
