/*
 * Tests the local-notification calls of CommonFunction and the receiver their alarms start, under
 * Robolectric. Scheduling stores an alarm whose PendingIntent carries the tag as the NotifTag
 * extra; alarm() finds it by that tag and fire() triggers it and idles the main looper so the
 * receiver runs. The scheduler also keeps the entries in shared preferences under NotifList as
 * "TAG,id:" pairs. getScheduledNotifications and the receiver read those pairs back, and the
 * NotifReg preference decides whether a fired alarm posts anything.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.dorsatro.puzzlehero.AppActivity;
import com.dorsatro.puzzlehero.SmartApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.u2mob.magicdefender.gp.global.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

/** Local notifications, as the engine reaches them through CommonFunction, and the alarm's receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class NotificationTest {

    private CommonFunction bridge;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
        Context context = SmartApplication.getInstance();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first scheduled alarm whose saved intent has this NotifTag, or null if none is
     * left.
     */
    private ScheduledAlarm alarm(String tag) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (tag.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("NotifTag")))
                return alarm;
        return null;
    }

    private void fire(String tag) {
        // Idling after firing lets the receiver's work on the main looper complete before
        // assertions.
        alarms.fireAlarm(alarm(tag));
        idle();
    }

    @Test
    public void schedulesRelativeAbsoluteAndDailyAlarmsAndListsThem() {
        // The shadow clock that the trigger times below are measured from.
        long now = ShadowSystem.currentTimeMillis();
        // minutes, seconds, absolute, repeat minutes
        bridge.scheduleNotification("Come back", "LATER", 2, 30, false, 0);
        bridge.scheduleNotification("At noon", "NOON_ABSOLUTE", 0, 90, true, 0);
        bridge.scheduleNotification("Daily gift", "DAILY", 1, 0, false, 24 * 60);

        ScheduledAlarm later = alarm("LATER");
        // 2 minutes plus 30 seconds is 150000 ms after now; an interval of 0 means it fires once.
        assertEquals(now + 150000, later.getTriggerAtMs());
        assertEquals(0, later.getIntervalMs());
        ScheduledAlarm noon = alarm("NOON_ABSOLUTE");
        // An absolute time of 0 minutes and 90 seconds gives a trigger on a whole minute, after
        // now + 30 s and no later than now + 90 s.
        assertEquals(0, noon.getTriggerAtMs() / 1000 % 60);
        assertTrue(noon.getTriggerAtMs() > now + 30000 && noon.getTriggerAtMs() <= now + 90000);
        ScheduledAlarm daily = alarm("DAILY");
        // One minute gives now + 60000, and a repeat of 24 × 60 minutes becomes AlarmManager's
        // one-day interval.
        assertEquals(now + 60000, daily.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());

        // Ids are assigned 1, 2, 3 in scheduling order, and each entry prints as "TAG id" on its
        // own line.
        assertEquals("LATER 1\nNOON_ABSOLUTE 2\nDAILY 3\n", bridge.getScheduledNotifications());
        assertEquals(3, bridge.getNotificationList().size());
        assertEquals("DAILY", bridge.getNotificationList().get(2).first);
        assertEquals("3", bridge.getNotificationList().get(2).second);
        // A partial tag matches too: NOON finds NOON_ABSOLUTE, while WEEKLY matches nothing.
        assertTrue(bridge.isNotificationScheduled("NOON"));
        assertFalse(bridge.isNotificationScheduled("WEEKLY"));
    }

    @Test
    public void cancelTakesTheExactTagOnly() {
        bridge.scheduleNotification("a", "DAILY", 1, 0, false, 0);
        bridge.scheduleNotification("b", "DAILY2", 1, 0, false, 0);
        // Cancelling DAILY removes only the exact tag; DAILY2 keeps both its entry and its alarm.
        bridge.cancelNotification("DAILY");
        assertEquals("DAILY2 2\n", bridge.getScheduledNotifications());
        assertNull(alarm("DAILY"));
        assertNotNull(alarm("DAILY2"));
        // The partial match still finds DAILY2, so DAILY answers scheduled after its own cancel.
        assertTrue(bridge.isNotificationScheduled("DAILY"));
    }

    @Test
    public void cancelAllKeepsAbsoluteTags() {
        bridge.scheduleNotification("a", "LATER", 1, 0, false, 0);
        bridge.scheduleNotification("b", "NOON_ABSOLUTE", 1, 0, true, 0);
        // Cancel-all removes LATER and its alarm but keeps the absolute entry.
        bridge.cancelAllNotifications();
        assertEquals("NOON_ABSOLUTE 2\n", bridge.getScheduledNotifications());
        assertNull(alarm("LATER"));
        assertTrue(bridge.isNotificationScheduled("NOON"));
    }

    @Test
    public void registerAndUnregisterTurnTheSwitches() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(SmartApplication.getInstance());
        // Unregistering stores NotifReg false and turns off messaging auto-init and analytics
        // collection; registering turns all three back on and returns true.
        bridge.unregisterNotification();
        assertFalse(preferences.getBoolean("NotifReg", true));
        assertFalse(ReflectionHelpers.<Boolean>getField(FirebaseMessaging.getInstance(), "autoInitEnabled"));
        assertFalse(ReflectionHelpers.<Boolean>getField(analytics, "collectionEnabled"));

        assertTrue(bridge.registerNotification());
        assertTrue(preferences.getBoolean("NotifReg", false));
        assertTrue(ReflectionHelpers.<Boolean>getField(FirebaseMessaging.getInstance(), "autoInitEnabled"));
        assertTrue(ReflectionHelpers.<Boolean>getField(analytics, "collectionEnabled"));
    }

    @Test
    public void withNotificationsOffRegisterShowsTheSettingsDialog() {
        assertTrue(bridge.checkNotificationPermission());
        // With notifications disabled the permission check fails. Registering then returns false
        // and posts a dialog titled Permission required once the looper idles.
        notifications.setNotificationsEnabled(false);
        assertFalse(bridge.checkNotificationPermission());

        assertFalse(bridge.registerNotification());
        idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Permission required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theAlarmPostsTheNotificationAndDropsItsEntry() {
        bridge.scheduleNotification("Come back", "LATER", 1, 0, false, 0);
        fire("LATER");

        // The posted notification's id is the entry's id, 1.
        Notification posted = notifications.getNotification(1);
        assertNotNull(posted);
        Context context = SmartApplication.getInstance();
        assertEquals("Game", shadowOf(posted).getContentTitle().toString());
        assertEquals("Come back", shadowOf(posted).getContentText().toString());
        assertEquals(R.mipmap.ic_notification_small, posted.getSmallIcon().getResId());
        assertEquals(ContextCompat.getColor(context, R.color.cyberorange), posted.color);
        assertNotNull(((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(posted.getChannelId()));
        // Tapping it opens AppActivity, and the one-shot entry is dropped from the list.
        assertEquals(AppActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("", bridge.getScheduledNotifications());
    }

    @Test
    public void aRepeatingAlarmKeepsItsEntryWhenItFires() {
        bridge.scheduleNotification("Daily gift", "DAILY", 1, 0, false, 24 * 60);
        fire("DAILY");
        assertNotNull(notifications.getNotification(1));
        // A repeating entry stays listed after firing, and cancelling it removes its alarm.
        assertEquals("DAILY 1\n", bridge.getScheduledNotifications());
        bridge.cancelNotification("DAILY");
        assertNull(alarm("DAILY"));
    }

    @Test
    public void withNotifRegFalseTheAlarmPostsNothing() {
        bridge.scheduleNotification("Come back", "LATER", 1, 0, false, 0);
        // The alarm still fires, but with NotifReg false the receiver posts nothing.
        bridge.unregisterNotification();
        fire("LATER");
        assertEquals(0, notifications.size());
    }

    @Test
    public void theStoredListRoundTripsBetweenSchedulerAndReceiver() {
        bridge.scheduleNotification("a", "FIRST", 1, 0, false, 0);
        bridge.scheduleNotification("b", "SECOND", 2, 0, false, 0);
        bridge.scheduleNotification("c", "THIRD", 3, 0, false, 0);
        fire("SECOND");
        // Firing SECOND rewrites the stored list without it, and the notification it posts uses
        // its id, 2.
        assertEquals("FIRST,1:THIRD,3:", PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance())
                .getString("NotifList", null));
        assertEquals("FIRST 1\nTHIRD 3\n", bridge.getScheduledNotifications());
        assertNull(notifications.getNotification(1));
        assertNotNull(notifications.getNotification(2));
    }

    @Test
    public void idsFollowTheLastListedEntryAfterCancels() {
        bridge.scheduleNotification("a", "FIRST", 1, 0, false, 0);
        bridge.scheduleNotification("b", "SECOND", 1, 0, false, 0);
        bridge.scheduleNotification("c", "THIRD", 1, 0, false, 0);
        // A new id is the last listed entry's id plus one. After cancelling SECOND the last is
        // THIRD 3, so FOURTH gets 4.
        bridge.cancelNotification("SECOND");
        bridge.scheduleNotification("d", "FOURTH", 1, 0, false, 0);
        assertEquals("FIRST 1\nTHIRD 3\nFOURTH 4\n", bridge.getScheduledNotifications());

        bridge.cancelNotification("FOURTH");
        bridge.cancelNotification("THIRD");
        // With FIRST 1 now last, FIFTH gets 2, reusing a freed id.
        bridge.scheduleNotification("e", "FIFTH", 1, 0, false, 0);
        assertEquals("FIRST 1\nFIFTH 2\n", bridge.getScheduledNotifications());

        bridge.cancelAllNotifications();
        // After cancel-all the list is empty and numbering restarts at 1.
        bridge.scheduleNotification("f", "SIXTH", 1, 0, false, 0);
        assertEquals("SIXTH 1\n", bridge.getScheduledNotifications());
    }
}
