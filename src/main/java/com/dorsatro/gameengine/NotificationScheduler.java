/*
 * Schedules and cancels local notification alarms that broadcast to NotificationReceiver, and
 * switches Firebase messaging and analytics collection on or off as a registration setting. Each
 * alarm is recorded as a tag and request-code pair in the default SharedPreferences. Most public
 * methods reload that list, rebuild PendingIntents from the same action and request code to reach
 * the matching alarms, then save the list back. lastNotifId comes from the last stored entry and
 * is incremented to give each new alarm its request code. getInstance hands out one lazily created
 * shared instance, although the constructor is also public.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Pair;

import androidx.core.app.NotificationManagerCompat;

import com.dorsatro.puzzlehero.SmartApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.u2mob.magicdefender.gp.global.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationScheduler
{
    private static NotificationScheduler instance = null;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized NotificationScheduler getInstance()
    {
        if (instance == null)
            instance = new NotificationScheduler();
        return instance;
    }

    public NotificationScheduler(){}

    private static void openNotificationSettings(final Activity activity, DialogInterface dlg, int which)
    {
        // Opens this app's notification settings, or the general settings before API 26.
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        else
        {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // On API 26 and later the package extra picks which app's notification page opens. The
            // older branch has no such page and opens the top-level settings screen instead.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getApplicationInfo().packageName);
        }
        activity.startActivity(intent);
    }

    private static void cancelDialog(DialogInterface dlg, int which)
    {
        dlg.cancel();
    }

    /**
     * registerNotifications posts this through runOnUiThread, because the dialog has to be built
     * and shown on the activity's UI thread.
     */
    private static void showPermissionDialog(final Activity activity)
    {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity);
        dlgBuilder.setTitle(R.string.request_permission);
        dlgBuilder.setMessage(R.string.request_permission_notification);
        dlgBuilder.setPositiveButton(R.string.settings, (dlg, which) -> openNotificationSettings(activity, dlg, which));
        dlgBuilder.setNegativeButton(R.string.cancel, (dlg, which) -> cancelDialog(dlg, which));
        AlertDialog alert = dlgBuilder.create();
        alert.show();
    }

    private final String regKey = "NotifReg";
    private final String listKey = "NotifList";
    /**
     * In-memory list of (tag, request code as a decimal string), kept in scheduling order. It
     * stays null until loadEntries first runs, and getEntries returns whatever is currently here.
     */
    private List<Pair<String, String>> entries;
    private boolean loaded = false;
    /**
     * Defaults to true, which matches the default that loadState reads from preferences.
     */
    private boolean registered = true;
    private int lastNotifId = 0;

    /**
     * Always replaces the list with a fresh parse of the stored string. For example,
     * "DAILY,3:ABSOLUTE_X,4:" yields two pairs, and the trailing empty piece is dropped by split.
     * lastNotifId is then set to 4, the code of the last pair.
     */
    private void loadEntries()
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance());
        if (entries != null)
        {
            entries.clear();
            entries = null;
        }
        entries = new ArrayList<>();
        String data = sharedPref.getString(listKey, "");
        if (!data.isEmpty())
        {
            String[] items = data.split(":");
            for (String line : items)
            {
                String[] pair = line.split(",");
                entries.add(new Pair<>(pair[0], pair[1]));
            }
        }
        if (entries.size() > 0)
            lastNotifId = Integer.parseInt(entries.get(entries.size() - 1).second);
        else
            lastNotifId = 0;
    }

    /**
     * Writes each pair as "tag,code:", the same format that loadEntries parses. apply() persists
     * asynchronously.
     */
    private void saveEntries()
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance());
        StringBuilder data = new StringBuilder();
        for (Pair<String, String> entry : entries)
        {
            data.append(entry.first).append(",").append(entry.second).append(":");
        }
        sharedPref.edit().putString(listKey, data.toString()).apply();
    }

    /**
     * Cancels every recorded alarm except those whose tag contains "ABSOLUTE", which stay both
     * scheduled and listed.
     */
    public void cancelAll()
    {
        loadEntries();
        Context context = SmartApplication.getInstance();
        Iterator<Pair<String, String>> iter = entries.iterator();
        while (iter.hasNext())
        {
            Pair<String, String> entry = iter.next();
            if (entry.first.contains("ABSOLUTE"))
                continue;
            // PendingIntent identity depends on the request code plus the intent's action and
            // component, not its extras. So this bare intent matches the one built in
            // scheduleNotification.
            Intent intent = new Intent(context, NotificationReceiver.class);
            intent.setAction("android.intent.action.NOTIFICATION");
            // FLAG_IMMUTABLE is required on API 31 and later.
            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : 0;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(entry.second), intent, flags);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // An entry is removed from the list only after its alarm was actually cancelled.
            if (alarmManager != null)
            {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
                iter.remove();
            }
        }
        // Recomputes the next id base from the entries that remain. With none left, the next
        // scheduled alarm gets code 1.
        if (entries.size() > 0)
            lastNotifId = Integer.parseInt(entries.get(entries.size() - 1).second);
        else
            lastNotifId = 0;
        saveEntries();
    }

    /**
     * Matches tags exactly, unlike isScheduled, which matches on a substring.
     */
    public void cancelByTag(String tag)
    {
        loadEntries();
        Context context = SmartApplication.getInstance();
        Iterator<Pair<String, String>> iter = entries.iterator();
        while (iter.hasNext())
        {
            Pair<String, String> entry = iter.next();
            if (entry.first.compareTo(tag) != 0)
                continue;
            Intent intent = new Intent(context, NotificationReceiver.class);
            intent.setAction("android.intent.action.NOTIFICATION");
            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : 0;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(entry.second), intent, flags);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (alarmManager != null)
            {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
                iter.remove();
            }
        }
        if (entries.size() > 0)
            lastNotifId = Integer.parseInt(entries.get(entries.size() - 1).second);
        else
            lastNotifId = 0;
        saveEntries();
    }

    public boolean notificationsAllowed()
    {
        return NotificationManagerCompat.from(SmartApplication.getInstance()).areNotificationsEnabled();
    }

    public List<Pair<String, String>> getEntries()
    {
        return entries;
    }

    public String dumpEntries()
    {
        loadEntries();
        StringBuilder builder = new StringBuilder();
        for (Pair<String, String> entry : entries)
            builder.append(entry.first + " " + entry.second + "\n");
        return builder.toString();
    }

    /**
     * Reads the stored flag and list once per instance. Later calls return immediately.
     */
    public synchronized void loadState()
    {
        if (loaded)
            return;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance());
        registered = sharedPref.getBoolean(regKey, true);
        loadEntries();
        loaded = true;
    }

    /**
     * Only the first entry whose tag contains the argument is checked, so "DAILY" also matches
     * "DAILY_BONUS". With FLAG_NO_CREATE, getBroadcast returns null when the system no longer
     * holds a matching PendingIntent.
     */
    public boolean isScheduled(String tag)
    {
        loadEntries();
        SmartApplication context = SmartApplication.getInstance();
        for (Pair<String, String> entry : entries)
        {
            if (entry.first.contains(tag))
            {
                Intent intent = new Intent(context, NotificationReceiver.class);
                intent.setAction("android.intent.action.NOTIFICATION");
                int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE :
                        PendingIntent.FLAG_NO_CREATE;
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                        Integer.parseInt(entry.second), intent, flags);
                return pendingIntent != null;
            }
        }
        return false;
    }

    public boolean registerNotifications()
    {
        // When notifications are disabled, the method returns false without changing the stored
        // flag. The dialog appears only if an activity is currently available.
        if (!notificationsAllowed())
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
                activity.runOnUiThread(() -> showPermissionDialog(activity) );
            return false;
        }
        SmartApplication context = SmartApplication.getInstance();
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
        registered = true;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putBoolean(regKey, registered).apply();
        return registered;
    }

    /**
     * minutes and seconds are an offset from now. When repeatTime is above 0, the alarm repeats,
     * and repeatTime is read in minutes rounded down to whole hours.
     */
    public void scheduleNotification(String msg, String tag, int minutes, int seconds, boolean absolute, int repeatTime)
    {
        loadEntries();

        Calendar calendar = Calendar.getInstance();
        // For example, minutes 30 and seconds 0 at 10:15:42 give 10:45:42.
        long millis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes) + TimeUnit.SECONDS.toMillis(seconds);
        calendar.setTimeInMillis(millis);
        // Absolute alarms drop the seconds field, so the example above fires at 10:45:00.
        if (absolute)
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);

        // Incremented before use. If the last stored code was 4, this alarm uses 5 as its request
        // code and its NotifID.
        ++lastNotifId;

        Context context = SmartApplication.getInstance();
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("android.intent.action.NOTIFICATION");
        intent.putExtra("NotifID", Integer.toString(lastNotifId));
        intent.putExtra("NotifMsg", msg);
        intent.putExtra("NotifTag", tag);
        intent.putExtra("NotifRepeat", repeatTime > 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CANCEL_CURRENT discards any existing PendingIntent with the same code and intent. The
        // receiver therefore sees this call's extras rather than stale ones.
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT :
                PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, lastNotifId, intent, flags);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null)
        {
            if (repeatTime > 0)
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (repeatTime / 60) * 1000L * 60 * 60, pendingIntent);
            else
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            // The entry is recorded only when an alarm was actually set. Otherwise lastNotifId has
            // advanced, but nothing is saved, and the next load recomputes it.
            entries.add(Pair.create(tag, Integer.toString(lastNotifId)));
            saveEntries();
        }
    }

    /**
     * Unlike registerNotifications, this runs without any permission check. Besides disabling
     * collection, it deletes the Firebase installation and the messaging token, then persists
     * false.
     */
    public void unregisterNotifications()
    {
        SmartApplication context = SmartApplication.getInstance();
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
        FirebaseInstallations.getInstance().delete();
        FirebaseMessaging.getInstance().deleteToken();
        registered = false;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref.edit().putBoolean(regKey, registered).apply();
    }
}
