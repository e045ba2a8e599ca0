package com.garvotix.music.core.data

/** A value that a screen's [State] can carry. */
interface IState
