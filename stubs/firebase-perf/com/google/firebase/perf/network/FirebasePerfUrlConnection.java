// Stand-in for com.google.firebase:firebase-perf (not served here): the URLConnection instrumentation
// entry point. It measures nothing and hands back the connection it is given, unchanged.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /** The connection itself (callers cast it back to its own type). */
    public static Object instrument(URLConnection connection) throws IOException {
        return connection;
    }
}
