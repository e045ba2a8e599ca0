// Stand-in for com.google.firebase:firebase-perf (not served here): a named trace that measures and
// sends nothing; start, stop and putAttribute are accepted and have no effect.
package com.google.firebase.perf.metrics;

import androidx.annotation.NonNull;

public class Trace {
    private final String name;

    public Trace(@NonNull String name) {
        this.name = name;
    }

    public void start() {
    }

    public void stop() {
    }

    public void putAttribute(@NonNull String attribute, @NonNull String value) {
    }
}
