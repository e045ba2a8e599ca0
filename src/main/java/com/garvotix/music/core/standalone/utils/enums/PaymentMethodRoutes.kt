/*
 * Two deprecated routes to the catalog, one with a way back to settings.
 */
package com.garvotix.music.core.standalone.utils.enums

@Deprecated("Удалить когда выпилим старую оплату")
enum class PaymentMethodRoutes {
    ROUTE_TO_CATALOG_WITH_BACK_TO_SETTINGS, ROUTE_TO_CATALOG
}
