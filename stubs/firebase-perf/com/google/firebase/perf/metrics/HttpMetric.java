// Stand-in for com.google.firebase:firebase-perf (not served here): an HTTP request metric that
// measures and sends nothing; its calls are accepted and have no effect.
package com.google.firebase.perf.metrics;

import androidx.annotation.NonNull;

public class HttpMetric {
    private final String url;
    private final String httpMethod;

    public HttpMetric(@NonNull String url, @NonNull String httpMethod) {
        this.url = url;
        this.httpMethod = httpMethod;
    }

    public void start() {
    }

    public void stop() {
    }

    public void setHttpResponseCode(int responseCode) {
    }

    public void putAttribute(@NonNull String attribute, @NonNull String value) {
    }
}
