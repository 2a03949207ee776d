// Stand-in for a Cloud Firestore document read from the in-memory store.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final FirebaseFirestore firestore;
    private final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, Map<String, Object> data) {
        this.firestore = firestore;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /**
     * A stored field with no matching property throws here through Jackson, whereas Firestore only
     * logs a warning.
     */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : firestore.mapper.convertValue(data, valueType);
    }
}
