/*
 * Enumerates a fixed set of company identifiers, NONE among them, with no data or behavior
 * attached.
 */
package com.garvotix.music.core.data

enum class CompanyName {
    BEELINE, DEVELOP, ZETMOBILE, MEGAFON, MOBIUZ, MELTETRA, LIFECELL, TCELL, MOBICOM, NONE
}
