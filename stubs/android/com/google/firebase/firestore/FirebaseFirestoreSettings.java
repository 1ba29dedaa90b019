/*
 * Keeps only the persistence flag, unlike Firestore's settings, which also hold host, SSL and
 * cache size.
 */
package com.google.firebase.firestore;

/**
 * Stand-in for Cloud Firestore's settings (see FirebaseFirestore).
 */
public class FirebaseFirestoreSettings {
    private final boolean persistenceEnabled;

    private FirebaseFirestoreSettings(boolean persistenceEnabled) {
        this.persistenceEnabled = persistenceEnabled;
    }

    public static class Builder {
        private boolean persistenceEnabled = true;

        public Builder setPersistenceEnabled(boolean enabled) {
            this.persistenceEnabled = enabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(persistenceEnabled);
        }
    }
}
