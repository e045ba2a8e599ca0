/*
 * Feeds a catalog screen with showcases. loadShowCasesFromDB watches the stored selection group,
 * combines it with the liked-tracks flow, and posts each result to _showCasesLiveData.
 * loadRadioList fetches radio items first and keeps them in radioShowCase when there are any, then
 * starts that DB load. The remaining methods pass track actions on to navigation, downloader,
 * likeUseCase and playerHelper. transformShowCaseItems rebuilds day-album and chart showcases
 * around their first selection.
 */
package com.garvotix.music.core.standalone.fragments.catalog.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.LikeUseCase
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.ShowCase
import com.garvotix.music.app_entities.model.IShowCase
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.enums.TypeRenderSelection
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.db.dao_api.CatalogDaoApi
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.repository.api.CatalogApi
import com.garvotix.music.repository.api.ProductApi
import com.garvotix.music.track.model.Track

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest

import org.koin.core.component.KoinComponent

class CatalogViewModel(
    app: Application,
    private val catalogApi: CatalogApi,
    private val catalogDaoApi: CatalogDaoApi,
    private val playerHelper: PlayerHelper,
    private val navigation: Navigation,
    private val downloader: Downloader,
    private val prefs: Prefs,
    internal val likeDaoApi: LikeDaoApi,
    private val broadcastManager: LocalBroadcastManager,
    private val productApi: ProductApi,
    private val likeUseCase: LikeUseCase
) : BaseViewModel(app), KoinComponent {

    /**
     * Set only by loadRadioList, and only when the radio list is non-empty; otherwise it keeps its
     * previous value, null at start.
     */
    internal var radioShowCase: ShowCase? = null

    /**
     * Filled with postValue from the collecting coroutine, so it may be updated off the main
     * thread.
     */
    internal val _showCasesLiveData = MutableLiveData<List<ShowCase>>()
    fun getShowCasesLiveData(): LiveData<List<ShowCase>> = _showCasesLiveData

    @ExperimentalCoroutinesApi
    fun loadShowCasesFromDB() = launchWithHandler {
        // Null and repeated consecutive groups are skipped. transformLatest cancels the
        // liked-tracks stream of the previous list once a new one arrives, so like changes are
        // joined only with the newest showcases. Each call launches a separate collector.
        catalogDaoApi.getSelectionGroup()
            .filterNotNull()
            .distinctUntilChanged()
            .let { CatalogViewModelLoadShowCasesFromDBInvokeSuspendInlinedMapClosure1x1(it, this@CatalogViewModel) }
            .transformLatest { showCases ->
                emitAll(CatalogViewModelLoadShowCasesFromDBInvokeSuspendLambdaInlinedMapClosure1x5x1(likeDaoApi.getLikedTracksFlow(), showCases))
            }
            .let { CatalogViewModelLoadShowCasesFromDBInvokeSuspendInlinedMapClosure1x2(it, this@CatalogViewModel) }
            .collectLatest { _showCasesLiveData.postValue(it) }
    }

    /**
     * Only triggers the sync; new data reaches the screen through the DB flow watched in
     * loadShowCasesFromDB.
     */
    fun syncShowcasesFromApi() = launchWithHandler { catalogApi.syncSelectionGroup() }

    fun loadRadioList() = launchWithHandler {
        catalogApi.getRadioList()
            .takeIf { it.isNotEmpty() }
            ?.let {
                radioShowCase =  ShowCase(
                    1234,
                    TypeRenderSelection.GRID.value,
                    emptyMap(),
                    it,
                    ""
                )
            }
        // Runs in the same coroutine, so the DB load begins only after getRadioList has returned.
        loadShowCasesFromDB()
    }

    fun showTrackMenu(track: Track) {
        navigation.showTrackMenu(track, null)
    }

    fun download(track: Track) {
        // Does nothing when playback is not allowed or the track is already downloaded.
        if (Auth.isAllowPlay() && !track.isDownloaded) {
            downloader.startDownloadTrack(track)
        }
    }

    fun like(track: Track) = launchWithHandler {
        likeUseCase.changeLike(track)
    }

    fun playSelectionTracks(showCase: IShowCase, selectedTrack: Track) {
        val list: List<Track> = showCase.showCaseElementList.filterIsInstance<Track>()
        // The position is counted in the track-only list. For elements [header, t1, t2] with t2
        // selected, it is 1, not 2.
        val position = list.indexOfFirst { it.id == selectedTrack.id }
        if (position == -1) return

        (showCase.parentShowCaseElementList as? Selection)?.let {
            // Nothing plays unless the parent is a Selection. A null sysName is passed as an empty
            // string.
            playerHelper.playSelection(it.id, it.getName(), list, position, it.sysName ?: "")
        }
    }

    fun wasStingrayOnboardingShown(): Boolean {
        // Returns the stored value and then marks the onboarding as shown, so the first call gives
        // false and later calls give true.
        val wasShown = prefs.wasStingrayOnboardingShown
        if (!wasShown) prefs.wasStingrayOnboardingShown = true
        return wasShown
    }

    internal suspend fun transformShowCaseItems(showCases: List<ShowCase>): List<ShowCase> {
        val result = mutableListOf<ShowCase>()
        showCases.forEach {
            var showCase: ShowCase? = it
            // Only these two template types are rebuilt; all others pass through unchanged and
            // keep their order.
            if (it.templateTypeId == TypeRenderSelection.SELECTION_DAY_ALBUM.value
                || it.templateTypeId == TypeRenderSelection.SELECTION_CHART_TRACKS.value) {
                // The showcase is also dropped when the first selection's tracks are null or
                // empty. So three showcases where the chart one has no tracks give a two-item
                // result.
                showCase = it.iShowCaseElements
                    .filterIsInstance<Selection>().getOrNull(0)
                    ?.let { selection ->
                        selection.tracks
                            ?.takeIf { tracks -> tracks.isNotEmpty() }
                            ?.let { tracks -> it.copy(iShowCaseElements = tracks, parentIShowCaseElements = selection) }
                    }   // если не получилось найти селекшон, не берем шоукейс
            }
            showCase?.let(result::add)
        }
        return result
    }

}
