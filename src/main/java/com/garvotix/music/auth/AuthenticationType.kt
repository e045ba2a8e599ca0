/*
 * Authentication modes, each carrying a fixed string label in its type property.
 */
package com.garvotix.music.auth

enum class AuthenticationType(val type: String) {
    STANDARD("Standard"), HEADER_ENRICHMENT("Header_Enrichment");
}
