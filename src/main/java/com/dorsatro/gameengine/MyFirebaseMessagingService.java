package com.dorsatro.gameengine;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dorsatro.puzzlehero.AppActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import jp.maio.sdk.android.R;

/**
 * Receives push messages and posts them as notifications. The "NotifReg" preference gates
 * everything this class does for a message.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String notifRegKey = "NotifReg";

    /**
     * Called when message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference counts as enabled. Only an explicit false suppresses both the
        // background work and the notification.
        boolean notifReg = settings.getBoolean(notifRegKey, true);

        if (!notifReg) return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // A data payload only schedules background work and shows nothing by itself. A message
            // carrying both payloads does both.
            enqueueWorker();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage);
        }
    }

    /**
     * There are two scenarios when onNewToken is called:
     * 1) When a new token is generated on initial app startup
     * 2) Whenever an existing token is changed
     * Under #2, there are three scenarios when the existing token is changed:
     * A) App is restored to a new device
     * B) User uninstalls/reinstalls the app
     * C) User clears app data
     */
    @Override
    public void onNewToken(String token) {
        sendTokenToServer(token);
    }

    private void sendTokenToServer(String token) {
    }

    /**
     * Each call enqueues a separate one-time MyWorker request. No unique work name is used, so
     * repeated messages are not collapsed.
     */
    private void enqueueWorker() {
        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();
        WorkManager.getInstance(this).beginWith(worker).enqueue();
    }

    private void showNotification(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification == null) return;

        // Data entries are copied into extras so the activity opened from the notification can
        // read them.
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data.putCharSequence(entry.getKey(), entry.getValue());
        }

        Intent intent = new Intent(this, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(data);

        PendingIntent pendingIntent;
        // From Android 12 (S) a PendingIntent must declare its mutability. FLAG_ONE_SHOT lets the
        // intent fire only once, and FLAG_UPDATE_CURRENT gives a pending one this message's data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String notificationTitle = notification.getTitle();
        // A missing or empty title falls back to the app name.
        if(notificationTitle == null || notificationTitle.isEmpty()) {
            notificationTitle = getString(R.string.app_name);
        }

        String channelId = getString(com.u2mob.magicdefender.gp.global.R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                com.u2mob.magicdefender.gp.global.R.mipmap.ic_launcher))
                        .setSmallIcon(com.u2mob.magicdefender.gp.global.R.mipmap.ic_notification_small)
                        .setColor(ContextCompat.getColor(this, com.u2mob.magicdefender.gp.global.R.color.cyberorange))
                        .setContentTitle(notificationTitle)
                        .setContentText(notification.getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating a channel with an id that already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each push notification replace the previous one rather than stack.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
