/*
 * Two values telling whether playback is playing or stopped.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class PlayingState {
    PLAYING, STOP
}
