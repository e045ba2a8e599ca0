/*
 * Two language-selection routes, each returning to the screen it started from.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class SelectLanguageRoutes {
    FROM_CATALOG_TO_CATALOG, FROM_ON_BOARDING_TO_ON_BOARDING
}
