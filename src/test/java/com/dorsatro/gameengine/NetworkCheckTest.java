package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import com.dorsatro.puzzlehero.AppActivity;
import com.dorsatro.puzzlehero.SmartApplication;

import java.net.InetAddress;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The network check the engine starts through CommonFunction; every lookup stays on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class NetworkCheckTest {

    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        // The device's network names this machine as its DNS server.
        ConnectivityManager manager = (ConnectivityManager) SmartApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties properties = new LinkProperties();
        properties.setDnsServers(Collections.singletonList(InetAddress.getByName("127.0.0.1")));
        // The link properties are attached to the active network so the check's lookups use this
        // DNS server.
        shadowOf(manager).setLinkProperties(manager.getActiveNetwork(), properties);
        bridge = CommonFunction.getInstance();
        bridge.setNetworkCallback(true);
        bridge.initNetworkTools();
    }

    @Test
    public void aNameThatResolvesReportsAConnection() {
        bridge.checkNetworkConnection("localhost");
        // The recorded entry lists the callback name, the boolean result and the host that was
        // checked.
        assertEquals("[onNetworkConnection true localhost]", ShadowCommonFunction.calls.toString());
    }

    @Test
    public void aNameThatDoesNotResolveReportsNone() {
        bridge.checkNetworkConnection("no-such-host.invalid");
        // A name under the reserved .invalid domain does not resolve, so the callback reports
        // false.
        assertEquals("[onNetworkConnection false no-such-host.invalid]", ShadowCommonFunction.calls.toString());
    }

    @Test
    public void nothingIsReportedWhileTheNetworkCallbackIsOff() {
        // With the callback off, the check reports nothing at all.
        bridge.setNetworkCallback(false);
        bridge.checkNetworkConnection("localhost");
        assertEquals("[]", ShadowCommonFunction.calls.toString());
    }
}
