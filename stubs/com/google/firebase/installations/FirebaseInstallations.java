// Stand-in for Firebase Installations' FirebaseInstallations (com.google.firebase.installations): delete()
// deletes the installation (a completed Task; nothing is stored here).
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstallations {
    private static FirebaseInstallations instance;

    private FirebaseInstallations() {
    }

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    public Task<Void> delete() {
        return Tasks.forResult(null);
    }
}
