package com.garterix.device_impl.data

import android.app.Application
import kz.meltetra.music.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The first commit's R.java ids must name the same resources in the table that aapt builds.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesManagerImplTest {

    @Test
    fun readsStringsByTheFirstCommitsIds() {
        // The plain Application from @Config is used, so the app's own start-up does not run. Only
        // resources are needed.
        val manager = ResourcesManagerImpl(RuntimeEnvironment.getApplication())

        assertEquals("Meltetra Music", manager.getString(R.string.app_name))
    }
}
