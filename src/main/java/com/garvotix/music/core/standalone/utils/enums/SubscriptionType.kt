/*
 * Two subscription kinds, flexible or monthly, with no extra data attached.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class SubscriptionType {
    FLEXIBLE, MONTHLY
}
