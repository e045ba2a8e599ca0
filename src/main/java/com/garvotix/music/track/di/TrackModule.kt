/*
 * Registers the track stack with Koin as singletons, so each interface resolves to one shared,
 * lazily created instance.
 */
package com.garvotix.music.track.di

import com.garvotix.music.track.ITrackManager
import com.garvotix.music.track.TrackManager
import com.garvotix.music.track.repository.ITrackRepository
import com.garvotix.music.track.repository.TrackRepository
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource
import com.garvotix.music.track.repository.datasource.local.LocalTrackDataSource
import com.garvotix.music.track.repository.datasource.remote.ITrackRemoteDataSource
import com.garvotix.music.track.repository.datasource.remote.RemoteTrackDataSource
import org.koin.dsl.module

object TrackModule {
    val module = module {
        // get() resolves the repository binding below, because Koin lookup does not depend on
        // declaration order.
        single<ITrackManager> { TrackManager(get()) }
        single<ITrackRemoteDataSource> { RemoteTrackDataSource(get(), get()) }
        single<ITrackLocalDataSource> { LocalTrackDataSource(get(), get()) }
        // Each get() is resolved by constructor parameter type, which includes the two data
        // sources registered above.
        single<ITrackRepository> { TrackRepository(get(), get(), get()) }
    }
}
