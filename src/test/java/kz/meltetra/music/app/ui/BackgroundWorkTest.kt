/*
 * Launches MainActivity so the splash enqueues its four works, then runs them through
 * WorkManager's test driver against the test backend. Each test checks what a worker leaves on the
 * server or in local storage. startAndRunWork() waits for the enqueued works, marks their
 * constraints met, and pumps the main looper until all are finished or 20 seconds pass. It returns
 * each worker's state keyed by its class's short name. Tests seed repositories or sign in before
 * calling it, then read test/state or the datasources.
 */
package kz.meltetra.music.app.ui

import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import kz.meltetra.music.data.impl.datasource.SavedTracksDatasource
import kz.meltetra.music.data.impl.datasource.StatisticItemDatasource
import kz.meltetra.music.data.impl.local.db.entity.SavedArtist
import kz.meltetra.music.data.impl.local.db.entity.SavedTrack
import kz.meltetra.music.data.repository.CollectionRepository
import kz.meltetra.music.data.repository.FavoritesRepository
import kz.meltetra.music.data.repository.LocalSettingsRepository
import kz.meltetra.music.data.repository.StatisticRepository
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The work that the splash enqueues through WorkerStarterImpl, run to its end on the backend stand-in. */
class BackgroundWorkTest : UiTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    // WorkManager's test instance stands in front of the one the manifest's initializer made, and holds the work
    // until its constraints are said to be met
    @Before
    fun testWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS
    )

    /** Starts the program, lets the splash enqueue its work, runs it online and gives each worker's end state. */
    private fun startAndRunWork(): Map<String, WorkInfo.State> {
        val workManager = WorkManager.getInstance(context)
        val enqueued = WorkQuery.Builder.fromStates(listOf(WorkInfo.State.ENQUEUED)).build()
        ActivityScenario.launch(MainActivity::class.java).use {
            // Waits until exactly four works are queued. The activity is closed only then, so the
            // snapshot taken below holds all of them.
            compose.waitUntil(20_000) { workManager.getWorkInfos(enqueued).get().size == 4 }
        }
        val work = workManager.getWorkInfos(enqueued).get()
        // Each work's constraints are marked met, so each one may run now.
        work.forEach { WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(it.id) }
        // The work list is fixed, but each state is read fresh on every call. The tag that
        // contains a dot is taken as the worker's class name. For example, a tag ending in
        // .AppOpenedWorker gives the key AppOpenedWorker that the tests look up.
        val states = { work.associate { it.tags.first { tag -> '.' in tag }.substringAfterLast('.') to workManager.getWorkInfoById(it.id).get().state } }
        val deadline = System.currentTimeMillis() + 20_000
        // a worker is started from the main looper, which is the test's
        while (!states().values.all { it.isFinished } && System.currentTimeMillis() < deadline) {
            // Idling runs what is posted to the main looper, where workers start and post their
            // results.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Once the deadline has passed, some states may still be unfinished; the tests' assertions
        // then fail.
        return states()
    }

    /**
     * The backend's stored record for the signed-in test number, parsed as JSON.
     */
    private fun stored() = JSONObject(backend.get("test/state?msisdn=77001234567"))

    @Test
    fun theAppOpeningIsReported() {
        assertEquals(WorkInfo.State.SUCCEEDED, startAndRunWork()["AppOpenedWorker"])
        // One start of the app counts exactly one ANDROID opening.
        assertEquals(1, stored().getJSONObject("opened").getInt("ANDROID"))
    }

    @Test
    fun theFirstStartRegistersThePushTokenAndTheNextLeavesItSo() {
        assertEquals(WorkInfo.State.SUCCEEDED, startAndRunWork()["PushTokenWorker"])
        // Without a number, test/state returns the server's whole state, which holds the push
        // registrations.
        val registered = JSONObject(backend.get("test/state")).getJSONArray("push")
        assertEquals(1, registered.length())
        assertEquals(get<LocalSettingsRepository>().getSavedPushToken(), registered.getJSONObject(0).getString("token"))

        // A second start with the same saved token leaves the registration count at one.
        assertEquals(WorkInfo.State.SUCCEEDED, startAndRunWork()["PushTokenWorker"])
        assertEquals(1, JSONObject(backend.get("test/state")).getJSONArray("push").length())
    }

    @Test
    fun theRecordedStatisticsAreSentAndRemoved() {
        // Signing in lets the upload succeed; the next test skips it and expects FAILED.
        signIn()
        get<StatisticRepository>().updateItem("103", 1_000L, 10).await()
        get<StatisticRepository>().updateItem("104", 2_000L, 5).await()

        assertEquals(WorkInfo.State.SUCCEEDED, startAndRunWork()["UploadStatisticWorker"])
        // Each uploaded item appears in the listened collection, and the local queue is emptied.
        assertEquals(setOf("103", "104"), get<CollectionRepository>().getListened().await().content.map { it.id }.toSet())
        assertTrue(get<StatisticItemDatasource>().getItemPage().await().isEmpty())
    }

    @Test
    fun statisticsThatCouldNotBeSentAreKept() {
        get<StatisticRepository>().updateItem("103", 1_000L, 10).await()

        assertEquals(WorkInfo.State.FAILED, startAndRunWork()["UploadStatisticWorker"])
        // After the failed upload, the item is still queued locally.
        assertEquals(listOf("103"), get<StatisticItemDatasource>().getItemPage().await().map { it.trackId })
    }

    @Test
    fun savedTracksThatAreFavoritesAreMarked() {
        signIn()
        get<FavoritesRepository>().addToFavorites("102").await()
        val saved = get<SavedTracksDatasource>()
        // Both tracks are saved with addedToFavorite false, so only the worker can set the flag on
        // 102.
        for (id in listOf("101", "102")) saved.saveTrack(SavedTrack(id, id, SavedArtist("11", "Aru Sky", null), false, 0L)).await()

        assertEquals(WorkInfo.State.SUCCEEDED, startAndRunWork()["SyncFavoritesForSavedWorker"])
        assertTrue(saved.getById("102").toSingle().await().addedToFavorite)
        assertFalse(saved.getById("101").toSingle().await().addedToFavorite)
    }
}
