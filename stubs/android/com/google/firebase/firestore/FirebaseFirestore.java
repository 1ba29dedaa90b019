package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here
 * serves. Only what CommonModule's provider calls: the shared instance and its settings; nothing in
 * the app reads or writes documents.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }
}
