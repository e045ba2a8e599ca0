/*
 * Sets process-wide state when the application starts: logging off, a global RxJava error handler,
 * and Conscrypt as the first security provider. Koin starts last with all modules, so these
 * settings are in place before any module is built.
 */
package kz.meltetra.music.app

import android.app.Application

import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins

import java.security.Security

import kz.meltetra.music.app.di.getAllModules
import kz.meltetra.music.domain.Config

import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.conscrypt.Conscrypt
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        // Отключение логгирования
        Config.loggingEnabled = false

        initRxJavaErrorHandler()

        // Conscrypt как основной провайдер безопасности
        Security.insertProviderAt(Conscrypt.newProvider(), 1)

        GlobalContext.startKoin {
            androidContext(this@App)
            modules(getAllModules())
        }
    }

    private fun initRxJavaErrorHandler() {
        // Undeliverable errors are only recorded in Crashlytics, while any other throwable is
        // rethrown wrapped in RuntimeException.
        RxJavaPlugins.setErrorHandler { throwable ->
            when {
                throwable is UndeliverableException -> {
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
                throwable is Exception -> throw RuntimeException(throwable)
                else -> throw RuntimeException(throwable)
            }
        }
    }
}
