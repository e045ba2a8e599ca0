package com.garvotix.music.core.standalone.fragments.selection.vm

import android.app.Application
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.workmanager.InstanceWorkerManager
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.Sharer
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.repository.api.ProductApi
import com.garvotix.music.repository.api.SelectionApi

/**
 * The view model of the standalone selection screen, with what the screen works with: the selections from
 * the backend and the database, likes, playing, sharing and downloading.
 */
class StandaloneSelectionViewModel(
    application: Application,
    private val selectionApi: SelectionApi,
    private val selectionDaoApi: SelectionDaoApi,
    private val likeDaoApi: LikeDaoApi,
    private val prefs: Prefs,
    private val navigation: Navigation,
    private val sharer: Sharer,
    private val playerHelper: PlayerHelper,
    private val downloader: Downloader,
    private val localBroadcastManager: LocalBroadcastManager,
    private val workerManager: InstanceWorkerManager,
    private val productApi: ProductApi
) : BaseViewModel(application)
