// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging): n() is the
// instance, C(..) the auto-init switch (recorded), k() deletes the token (there is none here; a completed Task).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private boolean autoInitEnabled;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging n() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void C(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public Task<Void> k() {
        return Tasks.forResult(null);
    }
}
