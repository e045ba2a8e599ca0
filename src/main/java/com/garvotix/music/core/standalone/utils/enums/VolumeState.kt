/*
 * Declares a two-constant enum, MUTE and UN_MUTE, with no attached values or methods.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class VolumeState {
    MUTE, UN_MUTE
}
