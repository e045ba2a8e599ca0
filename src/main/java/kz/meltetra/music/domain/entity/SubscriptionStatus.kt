/*
 * Subscription lifecycle states; canListen treats only ACTIVE and DEACTIVATING as playable.
 */
package kz.meltetra.music.domain.entity

enum class SubscriptionStatus {
    ACTIVE,
    ACTIVATING,
    IDLE,
    DISABLED,
    BLOCKED,
    DEACTIVATING
}
