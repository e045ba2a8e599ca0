/*
 * Converts a nullable TypeRenderSelection into the ShowCaseType that chooses a show case layout.
 * Only four render types map to a real layout, and null and every other value fall back to NONE.
 * The JvmName annotation fixes the name of the Java class that holds this extension.
 */
@file:JvmName("ShowCaseTypeKt")

package com.garvotix.music.app_entities.model

import com.garvotix.music.core.standalone.utils.enums.TypeRenderSelection

/**
 * For example, GRID gives SELECTION_GRID_2_LINES, SELECTION_VERTICAL gives SELECTION_LINEAR, and
 * LIST gives NONE.
 */
fun TypeRenderSelection?.toShowCaseType(): ShowCaseType {
    // The when has no else branch, so adding a TypeRenderSelection constant stops compilation here
    // until it is mapped.
    return when (this) {
        null -> ShowCaseType.NONE
        TypeRenderSelection.LIST -> ShowCaseType.NONE
        TypeRenderSelection.WIDE_LIST -> ShowCaseType.NONE
        TypeRenderSelection.GRID -> ShowCaseType.SELECTION_GRID_2_LINES
        TypeRenderSelection.CAROUSEL -> ShowCaseType.NONE
        TypeRenderSelection.SLIDER -> ShowCaseType.NONE
        TypeRenderSelection.SELECTION_CAROUSEL -> ShowCaseType.SELECTION_CAROUSEL
        TypeRenderSelection.SELECTION_SLIDER -> ShowCaseType.NONE
        TypeRenderSelection.SELECTION_VERTICAL -> ShowCaseType.SELECTION_LINEAR
        TypeRenderSelection.SELECTION_DAY_ALBUM -> ShowCaseType.SELECTION_TRACKS_GRID_3_LINES
        TypeRenderSelection.SELECTION_CHART_TRACKS -> ShowCaseType.SELECTION_4_LINES_WITHOUT_SCROLL
    }
}
