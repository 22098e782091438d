// Stand-in for Firebase Installations' FirebaseInstallations under its shortened name
// (com.google.firebase.installations.c_2): s() is the instance, j() deletes the installation (a completed
// Task; nothing is stored here).
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class c_2 {
    private static c_2 instance;

    private c_2() {
    }

    public static synchronized c_2 s() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public Task<Void> j() {
        return Tasks.forResult(null);
    }
}
