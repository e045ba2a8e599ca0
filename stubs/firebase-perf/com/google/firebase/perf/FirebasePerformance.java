// Stand-in for com.google.firebase:firebase-perf (Firebase Performance Monitoring), which no registry
// here serves, nor could its servers be reached: the entry points the app calls. Traces and HTTP
// metrics are handed out and can be started, stopped and given attributes, but nothing is measured,
// kept or sent.
package com.google.firebase.perf;

import androidx.annotation.NonNull;

import com.google.firebase.perf.metrics.HttpMetric;
import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private FirebasePerformance() {
    }

    @NonNull
    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    /** A new trace, already started. */
    @NonNull
    public static Trace startTrace(@NonNull String traceName) {
        Trace trace = getInstance().newTrace(traceName);
        trace.start();
        return trace;
    }

    @NonNull
    public Trace newTrace(@NonNull String traceName) {
        return new Trace(traceName);
    }

    @NonNull
    public HttpMetric newHttpMetric(@NonNull String url, @NonNull String httpMethod) {
        return new HttpMetric(url, httpMethod);
    }
}
