// Stand-in for a Cloud Firestore document of the in-memory store. Its Tasks complete on the main
// thread after the call has returned.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.call(TaskExecutors.MAIN_THREAD,
                () -> new DocumentSnapshot(firestore, firestore.documents.get(path)));
    }

    /** Replaces the document with the object's data. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        Map<String, Object> stored = firestore.mapper.convertValue(data, Map.class);
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            firestore.documents.put(path, stored);
            return null;
        });
    }
}
