/*
 * Maps a status int to its constant. fromInt scans values() and gives NO_SUBSCRIPTION for any
 * unknown value, so 7 gives NO_SUBSCRIPTION.
 */
package com.garvotix.music.core.data.legacy.entity;

/** The status of a subscription, as SubStatus.status holds it. */
public enum SubStatusStatus {
    NO_SUBSCRIPTION(0),
    ACTIVE_SUBSCRIPTION(1),
    SUSPEND_SUBSCRIPTION_NO_MONEY(2),
    STOPPED_SUBSCRIPTION(3);

    public final int value;

    SubStatusStatus(int value) {
        this.value = value;
    }

    public static SubStatusStatus fromInt(int value) {
        for (SubStatusStatus status : values()) {
            if (status.value == value) return status;
        }
        return NO_SUBSCRIPTION;
    }
}
