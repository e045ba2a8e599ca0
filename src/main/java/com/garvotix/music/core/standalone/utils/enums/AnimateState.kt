/*
 * Two values telling whether an animation should be playing or stopped.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class AnimateState {
    PLAYING, STOP
}
