/*
 * Two values for toggling an item between selected and unselected.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class SelectState {
    SELECT, UNSELECT
}
