// Stand-in for com.google.firebase:firebase-firestore, which no registry here serves, nor could its
// servers be reached: the document read the app makes (collection -> document -> get). No document
// can be had, so every get() completes successfully with a snapshot of a missing document (no data).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    @NonNull
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
