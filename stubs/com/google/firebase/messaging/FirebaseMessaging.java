// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging): the auto-init
// switch is recorded; deleteToken deletes the token (there is none here; a completed Task).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private boolean autoInitEnabled;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public Task<Void> deleteToken() {
        return Tasks.forResult(null);
    }
}
