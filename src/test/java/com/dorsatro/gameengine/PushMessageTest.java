package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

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
import java.util.concurrent.Executor;

/** Push messages, delivered to the service that the manifest declares for them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A real build's merged manifest starts the work manager through androidx.startup; Robolectric installs no
     * manifest providers, so the test starts it, running its work at once.
     */
    @Before
    public void startWorkManager() {
        Executor now = Runnable::run;
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(context.getPackageName())
                .setExecutor(now).setTaskExecutor(now).build();
        WorkManagerImpl.setDelegate(
                new WorkManagerImpl(context, configuration, new WorkManagerTaskExecutor(now), true));
    }

    @SuppressWarnings("unchecked")
    private FirebaseMessagingService manifestService() throws ClassNotFoundException {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveService(event, 0).serviceInfo.name;
        return (FirebaseMessagingService) Robolectric.buildService((Class<? extends Service>) Class.forName(name))
                .create().get();
    }

    @Test
    public void aNotificationPayloadIsShownWithTheAppNameAndTheData() throws Exception {
        manifestService().onMessageReceived(new RemoteMessage("sender",
                Collections.singletonMap("stage", "7"), new RemoteMessage.Notification("", "New stage")));

        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Game", shadowOf(shown).getContentTitle().toString());
        assertEquals("New stage", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("7", opens.getStringExtra("stage"));
    }

    @Test
    public void aDataPayloadRunsMyWorker() throws Exception {
        manifestService().onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("stage", "7"), null));
        shadowOf(Looper.getMainLooper()).idle();

        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosByTag(MyWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
    }
}
