/*
 * Checks that a signed-in number with an active subscription gets a saved track's audio written to
 * a file, and that the track's saved record is marked loaded with that file's path.
 */
package kz.meltetra.music.data

import java.io.File
import kz.meltetra.music.data.impl.datasource.SavedTracksInfoDatasource
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.data.repository.DownloadsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DownloadsRepositoryTest : DataTest() {

    @Test
    fun aSavedTrackIsDownloadedToFiles() {
        signIn()
        // The subscription is made active on the backend before the download is asked for.
        backend.post("test/subscription?msisdn=77001234567&status=ACTIVE")

        get<DownloadsRepository>().download(SavedTrackInfo("101")).await()

        val info = get<SavedTracksInfoDatasource>().getByTrackId("101").toSingle().await()
        assertTrue(info.isLoaded())
        assertEquals(SavedTrackInfo.LOAD_STATUS_LOADED, info.musicLoadStatus)
        // The file's first four bytes must read RIFF, the header a WAV file starts with.
        assertEquals("RIFF", File(info.musicPath!!).readBytes().copyOf(4).decodeToString())
    }
}
