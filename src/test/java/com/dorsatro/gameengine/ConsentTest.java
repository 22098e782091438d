/*
 * Tests that CommonFunction's consent setting reaches each SDK named in whatTheSdksHold() once
 * consent has been initialised, and that AdMob requests carry the non-personalised flag while
 * consent is withheld. The SDK classes record what their setters were given in fields that this
 * test reads by reflection, static fields when there is no owner object and instance fields
 * otherwise. The expected lists are compared by position, so their order has to follow the order
 * in whatTheSdksHold().
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.adcolony.sdk.AdColony;
import com.anythink.core.api.ATSDK;
import com.dorsatro.puzzlehero.AppActivity;
import com.facebook.FacebookSdk;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The user's consent, handed from CommonFunction to every SDK and to AdMob's requests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class ConsentTest {

    @Before
    public void startTheGame() throws Exception {
        // Clears CommonFunction's recorded state before the activity starts.
        ShadowCommonFunction.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** What a stand-in recorded from the setter it was given. */
    private static Object recorded(Class<?> type, Object owner, String name) {
        // A null owner means the value sits in a static field of the class.
        return owner == null ? ReflectionHelpers.getStaticField(type, name) : ReflectionHelpers.getField(owner, name);
    }

    /** What each SDK that ConsentManager names was last told. */
    private static List<Object> whatTheSdksHold() throws Exception {
        // Both AdColony and Unity keep their consent in one shared object: app options and
        // committed metadata.
        Object adColony = recorded(AdColony.class, null, "appOptions");
        Map<?, ?> unity = (Map<?, ?>) recorded(MetaData.class, null, "committed");
        return Arrays.asList(recorded(adColony.getClass(), adColony, "gdprRequired"),
                recorded(adColony.getClass(), adColony, "gdprConsentString"),
                recorded(ATSDK.class, null, "gdprUploadDataLevel"),
                recorded(FacebookSdk.class, null, "autoLogAppEventsEnabled"),
                recorded(FacebookSdk.class, null, "advertiserIDCollectionEnabled"),
                recorded(FacebookSdk.class, null, "autoInitEnabled"),
                recorded(FirebaseAnalytics.class, FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()),
                        "collectionEnabled"),
                recorded(IronSource.class, null, "consent"),
                recorded(MBridgeSDKFactory.getMBridgeSDK().getClass(), MBridgeSDKFactory.getMBridgeSDK(), "consentStatus"),
                unity.get("gdpr.consent"), unity.get("privacy.consent"));
    }

    private static Bundle admobExtras() throws Exception {
        // buildAdRequest is private, so it is reached by reflection and run on the manager's
        // singleton.
        Method build = AdMobManager.class.getDeclaredMethod("buildAdRequest");
        build.setAccessible(true);
        AdRequest request = (AdRequest) build.invoke(AdMobManager.getInstance());
        // The request's network extras are keyed by adapter class, and the AdMob adapter's bundle
        // is null when no extras were added.
        return ((Map<?, Bundle>) recorded(AdRequest.class, request, "networkExtras")).get(AdMobAdapter.class);
    }

    @Test
    public void theChoiceReachesEverySdkAfterInitOnly() throws Exception {
        CommonFunction bridge = CommonFunction.getInstance();
        // initUserConsent comes first; without it setUserConsent changes nothing, as the end of
        // this test shows.
        bridge.initUserConsent();
        bridge.setUserConsent(false);
        // Withheld consent in list order: GDPR required true, consent string "0", upload level 1,
        // the three Facebook flags false, Firebase collection false, IronSource false, status 0
        // and both Unity keys false.
        List<Object> withheld = Arrays.asList(true, "0", 1, false, false, false, false, false, 0, false, false);
        assertEquals(withheld, whatTheSdksHold());
        bridge.setUserConsent(true);
        // Given consent flips each value: false, "1", 0, then true for the flags and 1 for the
        // status.
        List<Object> given = Arrays.asList(false, "1", 0, true, true, true, true, true, 1, true, true);
        assertEquals(given, whatTheSdksHold());

        ShadowCommonFunction.reset();
        // After reset the consent has not been initialised again, so withholding it leaves every
        // SDK holding what it was last given.
        CommonFunction.getInstance().setUserConsent(false);
        assertEquals(given, whatTheSdksHold());
    }

    @Test
    public void admobAsksForNonPersonalizedAdsWhenConsentIsWithheld() throws Exception {
        CommonFunction bridge = CommonFunction.getInstance();
        bridge.initUserConsent();
        bridge.setUserConsent(false);
        // Withheld consent puts "npa" = "1" in the AdMob adapter's extras.
        assertEquals("1", admobExtras().getString("npa"));
        bridge.setUserConsent(true);
        // With consent given, no adapter extras are attached at all.
        assertNull(admobExtras());
    }
}
