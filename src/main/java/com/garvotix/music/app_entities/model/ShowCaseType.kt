/*
 * The layouts a show case can take; toShowCaseType falls back to NONE for unmapped render types.
 */
package com.garvotix.music.app_entities.model

enum class ShowCaseType {
    SELECTION_GRID_2_LINES,
    SELECTION_TRACKS_GRID_3_LINES,
    SELECTION_CAROUSEL,
    SELECTION_LINEAR,
    SELECTION_4_LINES_WITHOUT_SCROLL,
    NONE,
}
