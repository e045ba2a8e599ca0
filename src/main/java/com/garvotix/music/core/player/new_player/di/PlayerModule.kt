/*
 * Registers NewPlayer as the single shared IPlayer in Koin. All six constructor arguments are
 * resolved from the container, so they must be defined in other loaded modules.
 */
package com.garvotix.music.core.player.new_player.di

import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.player.new_player.NewPlayer

import org.koin.dsl.module

object PlayerModule {
    val module = module {
        single<IPlayer> {
            NewPlayer(
                context = get(),
                trackManager = get(),
                stingrayRepository = get(),
                trackRemoteDataSource = get(),
                trackLocalDataSource = get(),
                prefs = get()
            )
        }
    }
}
