/*
 * Three destinations a favorites flow can route the user to.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class FavoritesFlowRoutes {
    ROUTE_TO_SELECTION_SUBSCRIPTION, ROUTE_TO_MAIN_SCREEN, ROUTE_WITH_RETURN
}
