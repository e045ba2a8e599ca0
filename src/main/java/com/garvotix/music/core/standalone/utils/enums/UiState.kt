package com.garvotix.music.core.standalone.utils.enums

/** The state of a screen's main button. */
enum class UiState {
    /**
     * Screens map each value to how the main button looks and reacts.
     */
    BUTTON,
    CLICKABLE,
    DISABLE,
    LOADING,
}
