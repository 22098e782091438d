/*
 * Keeps one process-wide consent flag and, once initialized, pushes it to every ad and analytics
 * SDK called in applyConsent. The flag starts as given, but isConsentGiven reports false and
 * setConsentGiven is ignored until initialize has run, so initialize must come first. Each
 * accepted change is applied at once through applyConsent, which reads the application singleton.
 */
package com.dorsatro.gameengine;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.anythink.core.api.ATSDK;
import com.dorsatro.puzzlehero.SmartApplication;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;

public class ConsentManager {

    private static ConsentManager sInstance;
    private boolean initialized = false;
    private boolean consentGiven = true;

    private ConsentManager() {
    }

    public static synchronized ConsentManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConsentManager();
        }
        return sInstance;
    }

    private void applyConsent() {
        if (!initialized) {
            return;
        }

        SmartApplication app = SmartApplication.getInstance();

        // Without consent, GDPR is marked as required and the consent string is "0". With consent,
        // it is "1" and GDPR is not required.
        AdColony.setAppOptions(new AdColonyAppOptions()
                .setGDPRRequired(!consentGiven)
                .setGDPRConsentString(consentGiven ? "1" : "0"));
        // This level runs the other way round from the flag: 1 without consent, 0 with it.
        ATSDK.setGDPRUploadDataLevel(app, !consentGiven ? 1 : 0);
        FacebookSdk.setAutoLogAppEventsEnabled(consentGiven);
        FacebookSdk.setAdvertiserIDCollectionEnabled(consentGiven);
        FacebookSdk.setAutoInitEnabled(consentGiven);
        // Runs on every accepted change, after the three Facebook flags above have been set.
        FacebookSdk.fullyInitialize();
        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(consentGiven);
        IronSource.setConsent(consentGiven);
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(
                app,
                consentGiven ? 1 : 0
        );

        MetaData meta = new MetaData(app);
        // Both keys carry the same boolean, and commit sends them together.
        meta.set("gdpr.consent", consentGiven);
        meta.set("privacy.consent", consentGiven);
        meta.commit();
    }

    public boolean isConsentGiven() {
        if(!initialized)
            return false;
        return consentGiven;
    }

    public synchronized void initialize() {
        if (initialized)
            return;
        initialized = true;
    }


    public void setConsentGiven(boolean value) {
        if(!initialized)
            return;
        consentGiven = value;
        applyConsent();
    }
}
