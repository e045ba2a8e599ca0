// Stand-in for com.google.firebase:firebase-firestore (not served here): a collection's path, from
// which a document reference is made.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class CollectionReference {
    private final String path;

    CollectionReference(@NonNull String path) {
        this.path = path;
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(path + "/" + documentPath);
    }
}
