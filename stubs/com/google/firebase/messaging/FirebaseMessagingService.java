// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging): the
// service base class the project extends. Nothing arrives by itself; a test hands the project's service a
// RemoteMessage or a token directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
