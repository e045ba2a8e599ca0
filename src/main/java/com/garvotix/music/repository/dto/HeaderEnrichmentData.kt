package com.garvotix.music.repository.dto

/**
 * Local model for header-enrichment inputs.
 */
data class HeaderEnrichmentData(
    val msisdnHash: String,
    val headerPartnerId: String?
)
