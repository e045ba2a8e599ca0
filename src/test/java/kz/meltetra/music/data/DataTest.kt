package kz.meltetra.music.data

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kz.meltetra.music.Backend
import kz.meltetra.music.data.repository.AuthRepository
import kz.meltetra.music.data.repository.ProfileRepository
import android.content.ContentProvider
import android.os.Looper
import java.time.Duration
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The classes as the App's Koin modules build them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class DataTest {
    /**
     * Every test gets its own backend through this rule.
     */
    @get:Rule
    val backend = Backend()

    // What the device does and Robolectric doesn't: create the manifest's content providers (WorkManager, Firebase),
    @Suppress("UNCHECKED_CAST")
    @Before
    fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        // Providers with a higher initOrder are set up first, as on a device.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach { Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority) }
        // and the device is online
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // These new capabilities hold INTERNET only.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun goOffline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // Empty capabilities, without INTERNET, make the active network count as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
    }

    // The next test's App starts Koin again
    @After
    fun stopApp() = stopKoin()

    /**
     * This reads from Koin's global context, which the App starts for every test.
     */
    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    // Room refuses the main thread, which is the test's
    fun <T : Any> Single<T>.await(): T = subscribeOn(Schedulers.io()).blockingGet()

    /**
     * The Completable runs on the io scheduler too, for the same reason.
     */
    fun Completable.await() = subscribeOn(Schedulers.io()).blockingAwait()

    /** Waits for the condition while the main thread runs, and its clock moves, as on a device (the services' callbacks). */
    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idleFor runs the main looper's tasks over 20 ms of its clock; the sleep lets
            // background threads move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * This requests a code for the number and verifies the code the backend sent.
     */
    fun signIn(msisdn: String = "77001234567") {
        get<AuthRepository>().requestCode(msisdn).await()
        verify(msisdn, backend.lastCode(msisdn))
    }

    fun verify(msisdn: String, code: String) {
        // sendCode returns the access and refresh tokens; they are saved through ProfileRepository
        // so that the profile tests can read them from ProfilePreferences.
        val (access, refresh) = get<AuthRepository>().sendCode(msisdn, code).await()
        get<ProfileRepository>().saveTokens(access, refresh).await()
    }
}
