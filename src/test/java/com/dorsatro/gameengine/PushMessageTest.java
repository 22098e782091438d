/*
 * Delivers push messages to whatever service the manifest declares for Firebase message events, as
 * a device would, and checks the two outcomes. A message with a notification part posts a
 * notification that opens AppActivity with the message data as extras. A data-only message
 * enqueues a MyWorker job, which must finish successfully. The service is looked up through the
 * package manager rather than by class, so the tests follow the class the manifest names. Work
 * manager state outlives each test here, so the worker test filters out earlier jobs by id.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dorsatro.puzzlehero.AppActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/** Push messages, delivered to the service that the manifest declares for them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The application Robolectric creates for each test; the service lookup, the notification
     * manager and the work manager all come from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric leaves the app's processName null where a device has the package name; without it the work
     * manager's in-process scheduler stays off and the work would wait for the system's JobScheduler.
     */
    @Before
    public void setProcessName() {
        context.getApplicationInfo().processName = context.getPackageName();
    }

    @SuppressWarnings("unchecked")
    private FirebaseMessagingService manifestService() throws ClassNotFoundException {
        // Resolving the MESSAGING_EVENT action within this package finds the manifest's service.
        // If none is declared, resolveService returns null and the next line throws.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveService(event, 0).serviceInfo.name;
        // create() runs the service's onCreate, so the service is attached to the context before
        // any message is handed to it.
        return (FirebaseMessagingService) Robolectric.buildService((Class<? extends Service>) Class.forName(name))
                .create().get();
    }

    @Test
    public void aNotificationPayloadIsShownWithTheAppNameAndTheData() throws Exception {
        // The push's title is empty, yet the assertion expects "Game", so the shown title comes
        // from the app and not from the message.
        manifestService().onMessageReceived(new RemoteMessage("sender",
                Collections.singletonMap("stage", "7"), new RemoteMessage.Notification("", "New stage")));

        // Reading notification id 0 means the service posts under that id.
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Game", shadowOf(shown).getContentTitle().toString());
        assertEquals("New stage", shadowOf(shown).getContentText().toString());
        // The saved intent behind the content intent shows where a tap leads and which extras it
        // carries.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("7", opens.getStringExtra("stage"));
    }

    @Test
    public void aSecondPushOpensWithItsOwnData() throws Exception {
        FirebaseMessagingService service = manifestService();
        service.onMessageReceived(new RemoteMessage("sender",
                Collections.singletonMap("stage", "7"), new RemoteMessage.Notification("", "New stage")));
        // Both pushes post under id 0, so the second replaces the first; its intent must carry
        // stage 8, not the 7 from the first push.
        service.onMessageReceived(new RemoteMessage("sender",
                Collections.singletonMap("stage", "8"), new RemoteMessage.Notification("", "Next stage")));

        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("8", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("stage"));
    }

    @Test
    public void aDataPayloadRunsMyWorker() throws Exception {
        // The work manager and its database outlive a test here, so MyWorker runs of earlier tests are left out.
        Set<UUID> earlier = myWorkBut(Collections.emptySet()).stream().map(WorkInfo::getId).collect(Collectors.toSet());
        // A null notification makes this a data-only message, which the service passes on to the
        // work manager.
        manifestService().onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("stage", "7"), null));

        List<WorkInfo> work = myWorkBut(earlier);
        // Polls at most 100 times, 50 ms apart, for about 5 s in all. Each pass idles the main
        // looper so the work manager's callbacks run, then rereads the work list until a new job
        // appears and is finished.
        for (int i = 0; i < 100 && (work.isEmpty() || !work.get(0).getState().isFinished()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            work = myWorkBut(earlier);
        }
        // Exactly one new MyWorker job, so one data message enqueues one job.
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
    }

    private List<WorkInfo> myWorkBut(Set<UUID> earlier) throws Exception {
        // Jobs are tagged with the worker's class name; get() blocks until the work manager's
        // query returns.
        return WorkManager.getInstance(context).getWorkInfosByTag(MyWorker.class.getName()).get().stream()
                .filter(info -> !earlier.contains(info.getId())).collect(Collectors.toList());
    }
}
