/*
 * Sends the older API's request messages to Timber as verbose or warning logs, through static
 * calls only.
 */
package com.garvotix.music.core.data.legacy;

import timber.log.Timber;

/** The older API's request log. */
public final class L {
    private L() {
    }

    public static void v(String message) {
        Timber.v(message);
    }

    public static void w(String message) {
        Timber.w(message);
    }
}
