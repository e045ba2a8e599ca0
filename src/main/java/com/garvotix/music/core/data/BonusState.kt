/*
 * Converts bonus states to and from lowercase strings, with UNDEFINED standing in for any text
 * that matches no other state.
 */
package com.garvotix.music.core.data

import java.io.Serializable

enum class BonusState : Serializable {
    UNDEFINED, AVAILABLE, PENDING, ACTIVE, CLOSED;

    override fun toString() = when (this) {
        AVAILABLE -> AVAILABLE_STR
        PENDING -> PENDING_STR
        ACTIVE -> ACTIVE_STR
        CLOSED -> CLOSED_STR
        UNDEFINED -> UNDEFINED.name.lowercase()
    }

    companion object {
        const val ACTIVE_STR = "active"
        const val PENDING_STR = "pending"
        private const val CLOSED_STR = "closed"
        private const val AVAILABLE_STR = "available"

        /**
         * Matching is exact and case-sensitive, so "Active" or an empty string falls through to
         * UNDEFINED.
         */
        fun fromString(value: String) = when (value) {
            AVAILABLE_STR -> AVAILABLE
            PENDING_STR -> PENDING
            ACTIVE_STR -> ACTIVE
            CLOSED_STR -> CLOSED
            else -> UNDEFINED
        }
    }
}
