// Stand-in for Cloud Firestore, a server that can't be had here: a document store held in memory
// for as long as the app runs.
package com.google.firebase.firestore;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Maps beans to stored data and back through their getters and setters, as Firestore does. */
    final ObjectMapper mapper = new ObjectMapper();
    /** Each document's data, by its path "collection/id". */
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
