package com.garvotix.music.core.data

import com.garvotix.music.core.data.legacy.entity.SubStatus

/** The answer of the MSISDN hash check: the subscription status of the number. */
data class HashCheckResult(
    val msisdnHash: String? = null,
    val status: SubStatus? = null,
)
