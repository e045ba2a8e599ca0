// Stand-in for com.google.firebase:firebase-firestore-ktx (not served here): the Kotlin entry point
// the app calls, over the stand-in FirebaseFirestore (whose reads find no document).
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
