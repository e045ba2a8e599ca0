// Stand-in for com.google.firebase:firebase-firestore (not served here): a document's path. get()
// completes at once, successfully, with a snapshot of a missing document, as no server can be reached.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final String path;

    DocumentReference(@NonNull String path) {
        this.path = path;
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(null));
    }
}
