package com.chartboost.heliumsdk.impl;

import android.os.AsyncTask;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.AdData;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;
import com.chartboost.heliumsdk.proxies.MintegralProxy;
import com.chartboost.heliumsdk.utils.LogController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Holds the partner proxies, loads bids through them and routes their events.
 */
public class PartnerRegistry {
    /**
     * A map of networks to proxies to be used to facilitate partner SDK interaction
     */
    @NonNull
    public final Map<String, BasePartnerProxy> proxies;
    @NonNull
    public final AuctionSettings settings;
    /**
     * Flag indicating if PartnerRegistry has been initialized or not.
     */
    public Boolean init;

    /**
     * Shared by all instances; set to null while a bidder info update is running and replaced once
     * every proxy has reported.
     */
    public static HashMap<String, Long> latencyMeasurements;
    public static long bidTimeout;
    public static long loadTimeout;
    @Nullable
    public Timer setupTimer;

    /**
     * The registry starts with no proxies and marked as not initialized.
     */
    public PartnerRegistry(@NonNull AuctionSettings settings) {
        this.proxies = new HashMap<>();
        this.init = Boolean.FALSE;
        this.settings = settings;
        EventBus.getDefault().register(this);
    }

    /**
     * Callbacks waiting for partner setup to complete.
     */
    private final ArrayList<Runnable> waitingForPartner = new ArrayList<>();

    /**
     * Runs the callback once partner setup has completed; calls made before then wait for it.
     */
    public void waitForPartner(@NonNull AdIdentifier identifier, @NonNull Runnable callback) {
        synchronized (waitingForPartner) {
            if (!init) {
                waitingForPartner.add(callback);
                return;
            }
        }
        callback.run();
    }

    /**
     * Setup completes when the chartboost proxy reports or the setup timeout runs.
     */
    @Subscribe
    public void onSetupComplete(@NonNull SetupCompleteEvent event) {
        ArrayList<Runnable> waiting;
        synchronized (waitingForPartner) {
            init = Boolean.TRUE;
            waiting = new ArrayList<>(waitingForPartner);
            waitingForPartner.clear();
        }
        for (Runnable callback : waiting) {
            callback.run();
        }
    }

    public interface BidderInfoCallback {
        void onComplete();
    }

    /**
     * Applies consent flags to a partner proxy and starts it up off the main thread
     */
    public static class SetupTask extends AsyncTask<Void, Void, Void> {
        public final BasePartnerProxy proxy;
        public final int gdpr;
        public final boolean userConsent;
        @Nullable
        public final Boolean ccpa;
        public final boolean coppa;

        public SetupTask(BasePartnerProxy proxy, int gdpr, boolean userConsent, @Nullable Boolean ccpa, boolean coppa) {
            this.proxy = proxy;
            this.gdpr = gdpr;
            this.userConsent = userConsent;
            this.ccpa = ccpa;
            this.coppa = coppa;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Proxies that are missing or already ready are skipped, so repeating the task does
            // not run setup twice.
            if (proxy != null && !proxy.isReady()) {
                // Start time in nanoseconds; onPartnerProxySetupComplete later replaces it with
                // the elapsed time.
                proxy.startUpTime = System.nanoTime();
                proxy.setGDPR(gdpr);
                proxy.setUserConsent(userConsent);

                // CCPA is applied only when known; null leaves the proxy's own setting alone.
                if (ccpa != null) {
                    proxy.setCCPA(ccpa);
                }

                proxy.setCOPPA(coppa);
                proxy.setUp();
            }

            return null;
        }
    }

    /**
     * Initializes and loads the supplied bid with the corresponding partner class
     *
     * @param bid bid object containing information about the supplied ad
     */
    public void load(@NonNull final Bid bid) {
        BasePartnerProxy proxy = proxies.get(bid.partnerName);
        // The start time is stamped before the checks below, so failed loads also get an attempt
        // time.
        bid.loadTimePartnerStart = System.currentTimeMillis();

        // Each failure is reported through the listener and returns at once, so callers always get
        // exactly one loaded callback for these paths.
        if (proxy == null) {
            this.proxyListener.onPartnerProxyLoadedAd(bid, null, new HeliumAdError("PartnerController failure, partner proxy is null", 11));

            return;
        }

        if (!proxy.validAdTypes.contains(bid.adIdentifier.adType)) {
            this.proxyListener.onPartnerProxyLoadedAd(bid, null, new HeliumAdError("PartnerController failure, wrong ad type", 13));

            return;
        }

        if (!proxy.isReady()) {
            this.proxyListener.onPartnerProxyLoadedAd(bid, null, new HeliumAdError("PartnerController failure, partner proxy is not ready", 7));

            return;
        }

        // An ad that is already loaded is reported as successful without loading again; banners
        // always reload.
        if (proxy.readyToShow(bid) && bid.adIdentifier.adType != 2) {
            this.proxyListener.onPartnerProxyLoadedAd(bid, null, null);

            return;
        }

        // A mediated non-banner bid must have been pre-cached, otherwise it fails here.
        if (bid.isMediation() && !bid.isPreCachingBid && bid.adIdentifier.adType != 2) {
            this.proxyListener.onPartnerProxyLoadedAd(bid, null, new HeliumAdError("PartnerController failure, mediated ad was not preloaded", 7));

            return;
        }

        // Schedule a load timeout unless this is a pre-caching bid
        if (!bid.isPreCachingBid) {
            // The timeout setting is in seconds, for example 10 schedules after 10000 ms.
            bid.timeOut.schedule(new BidTimeoutTask(this, bid), ConfigLoader.cacheTimeout * 1000L);
        }

        // Pass the banner size if it's a banner
        proxy.load(bid, new AdData((bid.adIdentifier.adType == 2 ? bid.size : null), bid.adIdentifier.adType, bid.adIdentifier.placementName, "", bid.loadRequestId, new HashMap<String, Object>()));
    }

    /**
     * Asks the Mintegral proxy for the AdUnitId contained in the given response
     *
     * @param placementName  key of the partner proxy to ask
     * @param heliumResponse the helium response JSON object containing placement information
     * @return string containing Mintegrals AdUnitId, empty if the proxy is not Mintegral
     */
    @Nullable
    public String extractMintegralAdUnitId(@NonNull String placementName, @NonNull String heliumResponse) {
        // Any proxy other than Mintegral, or a missing one, gives an empty string.
        if (proxies.get(placementName) instanceof MintegralProxy) {
            return ((MintegralProxy) proxies.get(placementName)).extractPartnerAdUnitId(heliumResponse);
        } else {
            return "";
        }
    }

    /**
     * Extracts the Placement name out of a generated response string.
     *
     * @param partnerName    String containing the current partner
     * @param heliumResponse string containing the response JSON object of the processed bid
     * @return string containing the partner placement name
     */
    @Nullable
    public String extractPartnerPlacementName(@NonNull String partnerName, @NonNull String heliumResponse) {
        BasePartnerProxy partnerProxy = proxies.get(partnerName);
        // Empty string when no proxy is registered under this name.
        return partnerProxy != null ? partnerProxy.extractPartnerPlacementName(heliumResponse) : "";
    }

    /**
     * Retrieves the SDK version for the given partner
     *
     * @param partnerName string containing the current partner
     * @return string containing SDK version
     */
    public String getPartnerVersion(String partnerName) {
        // Matches on the partner's own name rather than the map key, and only among ready proxies.
        for (Map.Entry<String, BasePartnerProxy> entry : proxies.entrySet()) {
            BasePartnerProxy partner = proxies.get(entry.getKey());

            if (partner != null && partner.isReady() && partner.partner.name.equals(partnerName)) {
                return partner.partner.version;
            }
        }

        return "unknown_version";
    }

    /**
     * Updates the configured SDKs bidder information
     *
     * @param identifier identify the request
     * @param callback   invoked once every proxy has reported its bidder information
     */
    public void updateBidderInfo(AdIdentifier identifier, BidderInfoCallback callback) {
        // Counts proxy callbacks; the callback runs once when the count reaches the number of
        // proxies, so a null proxy entry would keep it from ever completing.
        final AtomicInteger num = new AtomicInteger();
        final HashMap<String, Long> map = new HashMap<>();

        for (String partnerName : proxies.keySet()) {
            BasePartnerProxy partner = proxies.get(partnerName);
            if (partner != null) {
                partner.updateBidderInfo(identifier, map, () -> {
                    if (num.incrementAndGet() == proxies.size()) {
                        callback.onComplete();
                        // Published only after every proxy has filled in the shared map.
                        latencyMeasurements = map;
                        LogController.logErrorToServer(null, "j0", "updateBidderInfo", null, null, null);
                    }
                });
            }
        }

        // reset this map because it will repopulate when we get the new data
        latencyMeasurements = null;
    }

    /*
       Single listener through which all partner proxy events are routed.
     */
    public final BasePartnerProxy.PartnerProxyListener proxyListener = new BasePartnerProxy.PartnerProxyListener() {

        @Override
        public void onPartnerProxyLoadedAd(@NonNull Bid bid, @Nullable View view, @Nullable HeliumAdError error) {
            // The error and end time are set on the bid before any event is posted.
            bid.error = error;
            bid.loadTimePartnerEnd = System.currentTimeMillis();

            // Pre-caching bids are reported with their own event
            if (bid.isPreCachingBid) {
                EventBus.getDefault().post(
                        new PreCacheLoadedEvent(bid, error, view)
                );
            } else {
                // Stop the load timeout of this bid
                bid.timeOut.cancel();
                bid.timeOut.purge();

                EventBus.getDefault().post(
                        new BidLoadedEvent(bid.adIdentifier, view, error)
                );
            }
        }

        @Override
        public void onPartnerProxyShowedAd(@NonNull AdIdentifier identifier, @Nullable HeliumAdError error) {
            // A lost identifier is logged to the server and no event is posted.
            if (identifier == null) {
                LogController.logErrorToServer("", "j0", "show_ad", "", "",
                        new HeliumAdError("AdIdentifier reference lost", 11));
            } else {
                EventBus.getDefault().post(
                        new ShowAdEvent(identifier, error)
                );
            }
        }

        @Override
        public void onPartnerProxyClosedAd(@NonNull AdIdentifier identifier, @Nullable HeliumAdError error) {
            if (identifier == null) {
                LogController.logErrorToServer("", "j0", "close_ad", "", "",
                        new HeliumAdError("AdIdentifier reference lost", 11));
            } else {
                EventBus.getDefault().post(
                        new CloseAdEvent(identifier, error)
                );
            }
        }

        @Override
        public void onPartnerProxyRewarded(@NonNull AdIdentifier identifier, @NonNull String rewardName, @NonNull Bid bid, @Nullable HeliumAdError error) {
            if (identifier == null) {
                LogController.logErrorToServer("", "j0", "reward_ad", "", "",
                        new HeliumAdError("AdIdentifier reference lost", 11));
            } else {
                EventBus.getDefault().post(
                        new RewardAdEvent(identifier, rewardName, bid, error)
                );
            }
        }

        @Override
        public void onPartnerProxyClickedAd(@NonNull AdIdentifier identifier, @Nullable HeliumAdError error) {
            if (identifier == null) {
                LogController.logErrorToServer("", "j0", "clicked_ad", "", "",
                        new HeliumAdError("AdIdentifier reference lost", 11));
            } else {
                EventBus.getDefault().post(
                        new ClickAdEvent(identifier, error)
                );
            }
        }

        @Override
        public void onPartnerProxyRecordedImpression(@NonNull AdIdentifier identifier, @Nullable JSONObject data, @Nullable HeliumAdError error) {
            if (identifier == null) {
                LogController.logErrorToServer("", "j0", "did_recorded_ad", "", "",
                        new HeliumAdError("AdIdentifier reference lost", 11));
            } else {
                EventBus.getDefault().post(
                        new ImpressionEvent(identifier, data, error)
                );
            }
        }

        @Override
        public void onPartnerProxySetupComplete(@NonNull PlacementConfig identifier, @Nullable HeliumAdError error) {
            BasePartnerProxy partner = proxies.get(identifier.name);

            if (partner != null) {
                // Turns the stored start time into the elapsed setup time in nanoseconds; the log
                // line divides it by 1000000 to get milliseconds.
                long startUpTime = System.nanoTime() - partner.startUpTime;
                partner.startUpTime = startUpTime;
                LogController.d(identifier.name + " sdk started in " + startUpTime / 1000000L + " ms");

                // Status 2 marks a successful setup and 3 a failed one; 1 is still in progress.
                if (error == null) {
                    partner.initializationStatus = 2;
                } else {
                    partner.initializationStatus = 3;
                    partner.initializationMessage = error.message;
                }
            }

            // Setup counts as complete once no proxy is still in status 1.
            Boolean complete = Boolean.TRUE;
            Iterator<String> partnerNameIterator = proxies.keySet().iterator();

            while (partnerNameIterator.hasNext()) {
                String partnerName = partnerNameIterator.next();
                partner = proxies.get(partnerName);

                if (partner != null && partner.initializationStatus == 1) {
                    complete = Boolean.FALSE;

                    break;
                }
            }

            // Only the chartboost setup stops the setup timer and posts the setup complete event;
            // setupTimer must be set by then.
            if (identifier.name.equals("chartboost")) {
                PartnerRegistry.this.setupTimer.cancel();

                EventBus.getDefault().post(
                        new SetupCompleteEvent(error, identifier, complete)
                );
            }

            if (error == null) {
                LogController.d(identifier.name + " setup successful");
            } else {
                LogController.e("[Helium][" + identifier.displayName + "] Setup failed with reason: " + error.getMessage() + "Code: " + error.getCode());
                LogController.logErrorToServer("", "j0", "Helium-SDK-Start", identifier.name, identifier.version, error);
            }
        }
    };
}
