/*
 * Posts a local notification when it receives the NOTIFICATION broadcast action, unless the
 * NotifReg preference is false. The intent must carry NotifID as a numeric string, which serves as
 * both the notification id and the PendingIntent request code, and it may carry NotifMsg as the
 * body text. Tapping the notification opens AppActivity with a NotificationReceiver extra set to
 * true. For intents without NotifRepeat set to true, the entry with the same id is then removed
 * from a pair list stored in preferences, and the list is saved back.
 */
package com.dorsatro.gameengine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dorsatro.puzzlehero.AppActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.maio.sdk.android.R;

/**
 * BroadcastReceiver that posts a notification for the NOTIFICATION action.
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Read with a default of true, so notifications stay enabled until the preference is stored as
     * false.
     */
    private final String notifRegKey = "NotifReg";
    /**
     * Holds pairs written as first,second, each followed by ':', for example "a,7:b,9:"; the
     * second field is the notification id.
     */
    private final String notifListKey = "NotifList";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || !action.equals("android.intent.action.NOTIFICATION")) return;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        boolean notifReg = settings.getBoolean(notifRegKey, true);

        if (!notifReg) return;

        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Integer notifId;
        try {
            // A missing or non-numeric NotifID makes Integer.valueOf throw NumberFormatException,
            // even for null, so the receiver logs and posts nothing.
            notifId = Integer.valueOf(intent.getStringExtra("NotifID"));
        } catch (NumberFormatException ex) {
            Log.e("NotificationReceiver", "Intent do not have valid NotifID, return.");
            return;
        }

        String notifMsg = intent.getStringExtra("NotifMsg");
        Intent forIntent = new Intent(context, AppActivity.class);
        forIntent.putExtra("NotificationReceiver", true);
        // CLEAR_TOP together with SINGLE_TOP hands the intent to an existing AppActivity instance
        // instead of stacking a new one on top.
        forIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        else
            flags = PendingIntent.FLAG_CANCEL_CURRENT;

        // Using notifId as the request code gives each notification its own PendingIntent.
        // FLAG_CANCEL_CURRENT replaces an older one with the same id, and Android 12 and later
        // require the mutability flag added above.
        PendingIntent pIntent =
            PendingIntent.getActivity(context, notifId, forIntent, flags);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification forNotification;

        // Before Android 8 there are no channels, so the builder takes no channel id. From Android
        // 8 on, the channel is created first, and creating an existing channel again does not add
        // a second one.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            forNotification = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    com.u2mob.magicdefender.gp.global.R.mipmap.ic_launcher))
                .setSmallIcon(com.u2mob.magicdefender.gp.global.R.mipmap.ic_notification_small)
                .setColor(ContextCompat.getColor(context, com.u2mob.magicdefender.gp.global.R.color.cyberorange))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(notifMsg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pIntent)
                .build();
        } else {
            notificationManager.createNotificationChannel(new NotificationChannel(
                context.getString(com.u2mob.magicdefender.gp.global.R.string.default_notification_channel_id),
                "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
            forNotification =
                new NotificationCompat.Builder(context,
                    context.getString(com.u2mob.magicdefender.gp.global.R.string.default_notification_channel_id))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        com.u2mob.magicdefender.gp.global.R.mipmap.ic_launcher))
                    .setSmallIcon(com.u2mob.magicdefender.gp.global.R.mipmap.ic_notification_small)
                    .setColor(ContextCompat.getColor(context, com.u2mob.magicdefender.gp.global.R.color.cyberorange))
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(notifMsg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pIntent)
                    .build();
        }

        // Posting with an id that is still showing replaces that notification instead of adding
        // another.
        notificationManager.notify(notifId, forNotification);

        // A repeating alarm stays set, so its pair stays listed.
        if (intent.getBooleanExtra("NotifRepeat", false)) return;

        // Remove the pair from the list and save.
        List<Pair<String, String>> notifList = new ArrayList<>();
        // When the key is absent the default is an empty string, which leaves the list empty.
        String notifListString = settings.getString(notifListKey, "");
        if (notifListString != null && !notifListString.isEmpty()) {
            // Rebuild notification list.
            String[] notifListParts = notifListString.split(":");
            for (String notifListPart : notifListParts) {
                String[] notifPart = notifListPart.split(",");
                Pair<String, String> notif = new Pair<>(notifPart[0], notifPart[1]);
                notifList.add(notif);
            }
        }

        // Only the first pair whose second field parses to notifId is removed, and the remaining
        // pairs keep their order.
        for (Iterator<Pair<String, String>> it = notifList.iterator(); it.hasNext();) {
            Pair<String, String> notif = it.next();
            if (Integer.valueOf(notif.second).equals(notifId)) {
                it.remove();
                break;
            }
        }

        // Rebuild notification list string.
        StringBuilder notifListStringBuilder = new StringBuilder();
        // Writes each pair as first,second followed by ':', the same format parsed above; an empty
        // list is saved as an empty string.
        for (Pair<String, String> notif : notifList) {
            notifListStringBuilder.append(notif.first);
            notifListStringBuilder.append(",");
            notifListStringBuilder.append(notif.second);
            notifListStringBuilder.append(":");
        }

        // Update existing list.
        settings.edit().putString(notifListKey, notifListStringBuilder.toString()).apply();
    }
}
