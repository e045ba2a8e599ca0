/*
 * Binds the Player type to a new PlayerImpl; get<Context>() asks the Koin scope explicitly for a
 * Context, which PlayerImpl receives as its only argument.
 */
package com.garvotix.music.core.standalone.di

import android.content.Context
import com.garvotix.music.core.standalone.fragments.favorites.player.Player
import com.garvotix.music.core.standalone.fragments.favorites.player.PlayerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x16: Scope.(ParametersHolder) -> Player = { PlayerImpl(get<Context>()) }
