// Stand-in for com.google.firebase:firebase-firestore (not served here): a read document's fields,
// null for a missing document (the only kind the stand-in reads).
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

import java.util.Map;

public class DocumentSnapshot {
    @Nullable
    private final Map<String, Object> data;

    DocumentSnapshot(@Nullable Map<String, Object> data) {
        this.data = data;
    }

    @Nullable
    public Map<String, Object> getData() {
        return data;
    }
}
