package com.chartboost.heliumsdk.impl

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chartboost.heliumsdk.HeliumSdk
import com.chartboost.heliumsdk.ad.HeliumAd
import com.chartboost.heliumsdk.ad.HeliumAdError
import com.chartboost.heliumsdk.ad.HeliumBannerAd
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd
import com.chartboost.heliumsdk.ad.HeliumRewardedAd
import com.chartboost.heliumsdk.domain.Ad
import com.chartboost.heliumsdk.domain.AdIdentifier
import com.chartboost.heliumsdk.domain.Bid
import com.chartboost.heliumsdk.domain.Bids
import com.chartboost.heliumsdk.domain.ProxyBid
import com.chartboost.heliumsdk.impl.TaskExecutor.ExecutorTask
import com.chartboost.heliumsdk.proxies.BasePartnerProxy
import com.chartboost.heliumsdk.utils.LogController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Top level manager for orchestrating the loading/showing/finalization of ads.
 * Events for ads are routed to the appropriate notification mechanism and stored locally or
 * removed when finished.
 */
class AdManager(
    val bidManager: BidManager,
    val partnerProxyManager: PartnerRegistry,
    val requestSender: BidRequester,
    val requestExecutor: TaskExecutor,
    val placementManager: PlacementManager,
    val adCache: AdCache
) {
    /**
     * Number of times an interstitial has been impressed.
     */
    var interstitialShownCount = DEFAULT_VALUE

    /**
     * Number of times a rewarded has been impressed.
     */
    var rewardedShownCount = DEFAULT_VALUE

    /**
     * Number of times a banner has been impressed.
     */
    var bannerShownCount = DEFAULT_VALUE

    /**
     * Threadpool executor for saving the ad/completing the load request in the background.
     */
    val backgroundExecutor: Executor = Executors.newFixedThreadPool(2)

    /**
     * Handler for posting listener callbacks to the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    init {
        EventBus.getDefault().register(this)
    }

    protected fun finalize() {
        // Deregister on GC event to prevent memory leaks.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Initiate the loading of the specified Ad.
     *
     * @param heliumAd - The wrapper around the underlying partner Ad to be load.
     */
    fun loadAd(heliumAd: HeliumAd?) {
        if (heliumAd != null) {
            // The work runs on a two-thread pool. Loads and shows take turns on the ad cache's
            // lock; finalizes may run alongside them, and their relative order is not guaranteed.
            backgroundExecutor.execute {
                loadAdInternal(heliumAd)
            }
        } else {
            LogController.i("Can't load ad. HeliumAd is null")
        }
    }

    private fun loadAdInternal(heliumAd: HeliumAd): Unit = synchronized(adCache) {
        val adIdentifier = AdIdentifier(heliumAd.adType, heliumAd.placementName)
        // Grab the earlier ad instance if it exists, otherwise create a new instance of the ad.
        var ad = adCache.ads[adIdentifier]
        if (ad == null) {
            ad = Ad(heliumAd)
        } else {
            // A reused Ad gets the newest wrapper. Later callbacks for this placement therefore go
            // to the listeners of the most recent loadAd caller.
            ad.heliumAd = heliumAd
        }

        // The load event is sent before the state check. A load that is about to be rejected as
        // already loading is still reported, with its current state name.
        if(ConfigLoader.shouldNotifyLoads) {
            // Tag the load request with a unique id
            if (SDKDeviceInfoHelper.appInstanceLabel == null) {
                SDKDeviceInfoHelper.appInstanceLabel = UUID.randomUUID().toString()
            }
            // The id is the per-process label followed by the current time in milliseconds, so two
            // loads within the same millisecond share an id. When load notifications are off, the
            // id is left as it was on the cached Ad.
            ad.uniqueId = SDKDeviceInfoHelper.appInstanceLabel + System.currentTimeMillis()
            val eventRequest =
                AdLoadRequest(
                    adIdentifier.placementName,
                    adIdentifier.placementType,
                    ad.uniqueId,
                    ad.getStateName(),
                    AdLoadListener(this))
            val eventTask: TaskExecutor.ExecutorTask =
                TaskExecutor.ExecutorTask(eventRequest)
            requestExecutor.executor.execute(eventTask)
        }

        // If the ad is already loading or showing, fail the load with an error.
        if (ad.state == 1 || ad.state == 2 || ad.state == 3 || ad.state == 5) {
            // A new load is rejected while the cached ad is in state 1 (set at load start), 2
            // (ranked list ready), 3 (loaded) or 5 (shown, awaiting close). States 0, 4 and 6, and
            // placements with no cached ad, may start a new load.
            when (heliumAd.adType) {
                1 ->  {
                    // Rewarded
                    mainHandler.post {
                        (heliumAd as HeliumRewardedAd).heliumRewardedAdListener.didCache(
                            heliumAd.getPlacementName(),
                            HeliumAdError("Rewarded Load Failed, placement is already loading", 11)
                        )
                    }
                }
                0 ->  {
                    // Interstitial
                    mainHandler.post {
                        (heliumAd as HeliumInterstitialAd).heliumInterstitialAdListener.didCache(
                            heliumAd.getPlacementName(),
                            HeliumAdError("Interstitial Load Failed, placement is already loading", 11))
                    }
                }
                2 -> {
                    val bad: HeliumBannerAd = (heliumAd as HeliumBannerAd)
                    // override to not treat this as a fatal error if refreshing
                    if (bad.shouldSuppressListeners) {
                        LogController.w("Banner Load Failed, placement is already loading during auto refresh")
                    } else {
                        val bal = bad.heliumBannerAdListener
                        if (bal != null) {
                            mainHandler.post {
                                bal.didCache(bad.placementName, HeliumAdError("Banner Load Failed, placement is already loading", 11))
                            }
                        } else {
                            LogController.e("The Helium SDK Banner is detached on load error")
                        }
                    }
                }
            }
            return
        }

        // The state is set to 1 and the ad cached before waiting for the partner. A second load of
        // the same placement that arrives meanwhile hits the rejection above instead of starting
        // another auction.
        ad.state = 1

        // Cached under the ad's own identifier, which is built from the same type and placement
        // name as the lookup key.
        adCache.ads[ad.identifier] = ad

        // Fetch Rank List
        val uniqueId = ad.uniqueId
        val adType: Int = ad.identifier.adType
        // The shown count is captured when the load starts, not when the bid request is sent after
        // waiting for the partner. An unknown ad type sends 0.
        var shownCount = DEFAULT_VALUE

        if (adType == 1) {
            shownCount = rewardedShownCount
        } else if (adType == 0) {
            shownCount = interstitialShownCount
        } else if (adType == 2) {
            shownCount = bannerShownCount
        }

        // Only banners pass their size along with the bid request; the other formats pass null.
        val isBanner = adType == 2
        // The bid request is sent only once the partner for this placement is available.
        partnerProxyManager.waitForPartner(adIdentifier) {
            handleAdRequest(isBanner, heliumAd, adIdentifier, uniqueId, shownCount)
        }
    }

    /**
     * Only banners pass their size, and they bypass the proxy-bid batch.
     */
    private fun handleAdRequest(isBanner: Boolean, heliumAd: HeliumAd, adIdentifier: AdIdentifier, uniqueId: String?, adShowCount: Int) {
        if (isBanner) {
            requestSender.requestBids(heliumAd.keywords,
                adIdentifier,
                uniqueId,
                (heliumAd as HeliumBannerAd).size,
                adShowCount
            )
        } else {
            // For non-banner ads, the bid request waits until every proxy bid for this placement
            // has been processed. Banners skip proxy bids and request straight away.
            val listener = object : PlacementManager.BatchListener {
                override fun requested(identifier: AdIdentifier) {
                    requestSender.requestBids(heliumAd.keywords, adIdentifier, uniqueId, null, adShowCount)
                }
            }
            // Collect the proxy bids that belong to this placement
            val proxyBidList = ArrayList<ProxyBid>()
            for (proxyBid: ProxyBid in placementManager.bids) {
                if (proxyBid.adIdentifier == adIdentifier) {
                    proxyBidList.add(proxyBid)
                }
            }
            // With no proxy bids for this placement there is nothing to wait for, so bids are
            // requested immediately.
            if (proxyBidList.isEmpty()) {
                requestSender.requestBids(heliumAd.keywords, adIdentifier, uniqueId, null, adShowCount)
            } else {
                val batch = PlacementManager.PlacementBatch(adIdentifier, proxyBidList, listener)
                // The batch is registered under its identifier before any of its tasks are queued.
                placementManager.batches.put(adIdentifier, batch)
                for (bid in proxyBidList) {
                    placementManager.executor.execute(ProxyBidLoadTask(placementManager, bid))
                }
                // The finish task is queued last, after every proxy bid load task of this batch.
                placementManager.executor.execute(BatchFinishTask(placementManager, batch))
            }
        }
    }

    /**
     * Initiate showing an Ad.
     *
     * @param heliumAd - The wrapper around the underlying partner Ad to be shown.
     */
    fun showAd(heliumAd: HeliumAd?) {
        if (heliumAd != null) {
            // Like loading, the show runs off the caller's thread, and the listener callbacks
            // below are posted back to the main thread.
            backgroundExecutor.execute {
                showAdInternal(heliumAd)
            }
        } else {
            LogController.i("Can't show ad. HeliumAd is null")
        }
    }

    private fun showAdInternal(heliumAd: HeliumAd): Unit = synchronized(adCache) {
        val adIdentifier = AdIdentifier(heliumAd.adType, heliumAd.placementName)
        val ad: Ad? = adCache.ads[adIdentifier]

        // Showing an ad that was never loaded or was already removed fails with a lost-reference
        // error. Suppressed banners only log.
        if (ad == null) {
            when (heliumAd.adType) {
                1 ->  {
                    // Rewarded
                    mainHandler.post {
                        (heliumAd as HeliumRewardedAd).heliumRewardedAdListener.didShow(
                            heliumAd.getPlacementName(),
                            HeliumAdError("Rewarded Show Failed, lost reference to ad", 11))
                    }
                }
                0 ->  {
                    // Interstitial
                    mainHandler.post {
                        (heliumAd as HeliumInterstitialAd).heliumInterstitialAdListener.didShow(
                            heliumAd.getPlacementName(),
                            HeliumAdError("Interstitial Show Failed, lost reference to ad", 11))
                    }
                }
                2 -> {
                    val bad: HeliumBannerAd = (heliumAd as HeliumBannerAd)
                    // override to not treat this as a fatal error if refreshing
                    if (bad.shouldSuppressListeners) {
                        LogController.w(bad.placementName + " Banner show lost reference to ad.")
                    } else {
                        val bal = bad.heliumBannerAdListener
                        if (bal != null) {
                            mainHandler.post {
                                bal.didShow(bad.placementName, HeliumAdError("Banner Show Failed, lost reference to ad", 11))
                            }
                        } else {
                            LogController.e("The Helium SDK Banner is detached on show failed.")
                        }
                    }
                }
            }
            return
        }
        // A show is attempted in state 2 as well as 3, so it can run while bids are still loading.
        // The state moves to 4 before the proxy checks. A second show of the same ad then fails
        // through the state branch below, even if this attempt fails.
        if (ad.state == 3 || ad.state == 2) {
            // Ad is currently active, show the Ad if it is ready
            adCache.setAdState(adIdentifier, 4)

            // Grab strongly typed values
            val winningBid: Bid = ad.bids.activeBid
            val winningIdentifier: AdIdentifier = winningBid.adIdentifier

            // Grab the partner proxy
            val proxy: BasePartnerProxy? = partnerProxyManager.proxies[winningBid.partnerName]
            // Proxies are looked up by the winning bid's partner name. Each failure here is
            // reported through the proxy listener with codes 11, 13 and 7 rather than to the ad's
            // listener directly.
            if (proxy == null) {
                partnerProxyManager.proxyListener.onPartnerProxyShowedAd(winningIdentifier,
                    HeliumAdError("PartnerController failure, partner proxy is null", 11))
            } else if (!proxy.validAdTypes.contains(winningIdentifier.adType)) {
                partnerProxyManager.proxyListener.onPartnerProxyShowedAd(winningIdentifier,
                    HeliumAdError("PartnerController failure, wrong ad type", 13))
            } else if (!proxy.isReady()) {
                partnerProxyManager.proxyListener.onPartnerProxyShowedAd(winningIdentifier,
                    HeliumAdError("PartnerController failure, partner proxy is not ready", 7))
            } else {
                proxy.show(winningBid)
            }
        } else {
            // Ad is not in a ready or showing state, so it is failing with an error.
            when (heliumAd.adType) {
                1 ->  {
                    // Rewarded
                    mainHandler.post {
                        (heliumAd as HeliumRewardedAd).heliumRewardedAdListener.didShow(
                            heliumAd.getPlacementName(),
                            HeliumAdError("Rewarded Show Failed, state = " + ad.getStateName(), 11))
                    }
                }
                0 ->  {
                    // Interstitial
                    mainHandler.post {
                        (heliumAd as HeliumInterstitialAd).heliumInterstitialAdListener.didShow(
                            heliumAd.getPlacementName(),
                            HeliumAdError("Interstitial Show Failed, state = " + ad.getStateName(), 11))
                    }
                }
                2 -> {
                    // A banner in state 0 that is asked to show gets no callback and no log. State
                    // 0 is reached after a bid error or after a banner has already been shown.
                    if (ad.state != 0) {
                        val bad: HeliumBannerAd = (heliumAd as HeliumBannerAd)
                        // override to not treat this as a fatal error if refreshing
                        if (bad.shouldSuppressListeners) {
                            LogController.i(bad.placementName + " Banner show failed")
                        } else {
                            val bal = bad.heliumBannerAdListener
                            if (bal != null) {
                                mainHandler.post {
                                    bal.didShow(bad.placementName, HeliumAdError("Banner Show Failed, state = " + ad.getStateName(), 11))
                                }
                            } else {
                                LogController.e("The Helium SDK Banner is detached on show failed.")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finalize the specified Ad.
     *
     * @param heliumAd - The wrapper around the underlying partner Ad to be finalized.
     */
    fun finalizeAd(heliumAd: HeliumAd?) {
        if (heliumAd != null) {
            // Removal is queued on the same pool as loads and shows, so it may run before or after
            // a pending load of the same placement.
            backgroundExecutor.execute {
                removeAd(heliumAd)
            }
        } else {
            LogController.i("Can't finalize ad. HeliumAd is null")
        }
    }

    private fun removeAd(heliumAd: HeliumAd) {
        val adIdentifier = AdIdentifier(heliumAd.adType, heliumAd.placementName)
        // Only the cache entry is removed. Requests already queued for this placement still run.
        adCache.removeAd(adIdentifier)
    }

    /**
     * Attempt to determine whether or not an ad is ready/loaded.
     *
     * @param heliumAd - The wrapper around the underlying partner Ad to be checked.
     * @return true if the partner proxy holding the active bid is ready to show it
     */
    fun isAdReady(heliumAd: HeliumAd): Boolean {
        // Unlike load and show, this runs on the caller's thread and reads the cache directly.
        val adIdentifier = AdIdentifier(heliumAd.adType, heliumAd.placementName)
        // Get the Ad instance that contains aux data such as state and bid info
        val ad = adCache.ads[adIdentifier]

        // Initialize a return variable
        var isReady = false

        if (ad != null) {
            // Ask the partner proxy of the active bid if the ad is ready
            val bids = ad.bids
            // Readiness is false when the ad has no bids, no active bid, or no proxy registered
            // for the active bid's partner.
            if (bids != null && bids.activeBid != null) {
                val proxy = partnerProxyManager.proxies[ad.bids.activeBid.partnerName]
                if (proxy != null) {
                    isReady = proxy.readyToShow(ad.bids.activeBid)
                }
            }
            // This check has a side effect. A loaded ad (state 3) whose partner no longer reports
            // ready is moved to state 6. State 6 is not in the set that loadAd rejects, so the
            // placement can be loaded again. A later showAd on it fails, because only states 2 and
            // 3 can show.
            if (ad.state == 3 && !isReady) {
                adCache.setAdState(adIdentifier, 6)
            }
        }
        return isReady
    }

    /**
     * MAIN_ORDERED delivers this event on the main thread, queued behind work already posted
     * there. This is required here because the banner branch removes and adds Android views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onHeliumAdLoaded(event: BidResultEvent) {
        synchronized(adCache) {
            // Get the Ad instance that contains aux data such as state, context, and listeners.
            val ad = adCache.getAd(event.identifier)
            if (ad != null) {
                // Check for a load error
                if (event.error != null) {
                    // On a load error the ad is removed from the cache, but the local reference is
                    // still used below. The didCache callback for that error is still delivered.
                    LogController.logErrorToServer(
                        ad.bids.auctionID, "b", "load_ad",
                        ad.bids.partnerID, partnerProxyManager.getPartnerVersion(ad.bids.partnerID), event.error!!)
                    // remove the ad
                    adCache.removeAd(event.identifier)
                } else {
                    // Notify the listeners that the ad won its auction
                    when (ad.identifier.adType) {
                        1 ->  {
                            // Rewarded - notify the rewarded listener
                            mainHandler.post {
                                (ad.heliumAd as HeliumRewardedAd).heliumRewardedAdListener.didReceiveWinningBid(
                                    event.identifier.placementName, ad.bids.bidInfo)
                            }
                        }
                        0 ->  {
                            // Interstitial - notify the interstitial listener
                            mainHandler.post {
                                (ad.heliumAd as HeliumInterstitialAd).heliumInterstitialAdListener.didReceiveWinningBid(
                                    event.identifier.placementName, ad.bids.bidInfo)
                            }
                        }
                        2 -> {
                            val bad: HeliumBannerAd = (ad.heliumAd as HeliumBannerAd)
                            if (bad.shouldSuppressListeners) {
                                LogController.i(event.identifier.placementName + " Banner auto refreshed didReceiveWinningBid: " + ad.bids.bidInfo)
                            } else {
                                // Notify the listener that the banner won its auction.
                                val bal = bad.heliumBannerAdListener
                                if (bal != null) {
                                    mainHandler.post {
                                        bal.didReceiveWinningBid(event.identifier.placementName, ad.bids.bidInfo)
                                    }
                                } else {
                                    LogController.e("The Helium SDK Banner is detached on onHeliumAdLoaded for didReceiveWinningBid")
                                }
                            }
                        }
                    }
                    LogController.d("Helium Ad successfully loaded for " + event.identifier)
                    // Queue the bids load request.
                    val bidsRequest = BidsLoadRequest(ad.bids, BidResponseHandler(this))
                    val bidTask: TaskExecutor.ExecutorTask =
                        TaskExecutor.ExecutorTask(bidsRequest)
                    requestExecutor.executor.execute(bidTask)
                    // Set the ad state as ready to show
                    adCache.setAdState(event.identifier, 3)
                }
                // This runs for both outcomes. On success event.error is null, so didCache
                // receives a null error. Banners handle the two outcomes separately.
                when (ad.identifier.adType) {
                    1 ->  {
                        // Rewarded - notify the rewarded listener
                        mainHandler.post {
                            (ad.heliumAd as HeliumRewardedAd).heliumRewardedAdListener.didCache(
                                event.identifier.placementName, event.error)
                        }
                    }
                    0 ->  {
                        // Interstitial - notify the interstitial listener
                        mainHandler.post {
                            (ad.heliumAd as HeliumInterstitialAd).heliumInterstitialAdListener.didCache(
                                event.identifier.placementName, event.error)
                        }
                    }
                    2 -> {
                        val bad: HeliumBannerAd = (ad.heliumAd as HeliumBannerAd)
                        if (event.error != null) {
                            // override to not treat this as a fatal error if refreshing
                            if (bad.shouldSuppressListeners == true) {
                                LogController.i(
                                    event.identifier.placementName +
                                            " Banner auto refresh failed onHeliumAdLoaded with error: " + event.error
                                )
                            } else {
                                // Notify the listeners that loading failed
                                val bal = bad.heliumBannerAdListener
                                if (bal != null) {
                                    mainHandler.post {
                                        bal.didCache(event.identifier.placementName, event.error)
                                    }
                                } else {
                                    LogController.e("The Helium SDK Banner is detached on onHeliumAdLoaded for did cache with " + event.error)
                                }
                            }
                        } else {
                            // A view has been passed back - remove anything currently in the viewgroup
                            val view: View? = event.view
                            // A successful banner load without a partner view is reported as error
                            // 7 unless listeners are suppressed.
                            if(view != null)
                            {
                                // A View can have only one parent, and addView throws if the
                                // partner view is still attached elsewhere. The view is therefore
                                // detached from its current parent first.
                                view.getParent()?.let {
                                    (it as ViewGroup).removeView(event.view)
                                }

                                if (bad.childCount >= 0) {
                                    // Existing children are removed so that only the newly loaded
                                    // creative is shown.
                                    bad.removeAllViews()
                                    val size = bad.size
                                    val metrics = bad.context.resources.displayMetrics
                                    val density = metrics.density.toDouble()
                                    var lp: FrameLayout.LayoutParams

                                    // Banner sizes are in dp and are converted to pixels with the
                                    // screen density, truncated by toInt. At density 2.625 the
                                    // default 320x50 becomes 840x131, because 50*2.625 = 131.25. A
                                    // leaderboard at density 2.0 is 1456x180. Any size other than
                                    // LEADERBOARD or MEDIUM gets the 320x50 box.
                                    if (HeliumBannerAd.Size.LEADERBOARD == size) {
                                        lp = FrameLayout.LayoutParams((728.0 * density).toInt(), (density * 90.0).toInt())
                                    } else if (HeliumBannerAd.Size.MEDIUM == size) {
                                        lp = FrameLayout.LayoutParams((300.0 * density).toInt(), (density * 250.0).toInt())
                                    } else {
                                        lp = FrameLayout.LayoutParams((320.0 * density).toInt(), (density * 50.0).toInt())
                                    }
                                    // The creative is centered when the banner frame is larger
                                    // than the computed size.
                                    lp.gravity = Gravity.CENTER

                                    bad.addView(event.view, lp)
                                }

                                if (bad.shouldSuppressListeners) {
                                    LogController.i(event.identifier.placementName + " Banner loaded")
                                } else {
                                    // Notify the listeners that an ad has finished loading
                                    val bal = bad.heliumBannerAdListener
                                    if (bal != null) {
                                        mainHandler.post {
                                            bal.didCache(
                                                event.identifier.placementName, null
                                            )
                                        }
                                    } else {
                                        LogController.e("The Helium SDK Banner is detached on onHeliumAdLoaded for didCache.")
                                    }
                                }
                            } else if (bad.shouldSuppressListeners) {
                                LogController.w(event.identifier.placementName + " Banner lost reference to partner banner")
                            } else {
                                // Notify the listeners that the partner banner view is missing
                                val bal = bad.heliumBannerAdListener
                                if (bal != null) {
                                    mainHandler.post {
                                        bal.didCache(event.identifier.placementName,
                                            HeliumAdError("Lost reference to partner banner", 7))
                                    }
                                } else {
                                    LogController.e("The Helium SDK Banner is detached on onHeliumAdLoaded for didCache lost banner reference error.")
                                }
                            }
                        }
                    }
                }
            } else {
                // No ad is tracked for this event; report it and clean up
                LogController.logErrorToServer(
                    "", "b", "load_ad",
                    "", "", HeliumAdError("onHeliumAdLoaded event failed", 11))

                // remove the ad
                adCache.removeAd(event.identifier)
            }
        }
    }

    @Subscribe
    fun onHeliumAdClicked(event: ClickAdEvent) {
        // The click is sent to the server only when bids exist, but listeners are notified
        // regardless. Banner clicks are not filtered by shouldSuppressListeners.
        synchronized(adCache) {
            // Retrieve the ad associated with the event
            val ad = adCache.getAd(event.identifier)
            if (ad != null) {
                if (ad.bids != null) {
                    val clickRequest =
                        ClickEventRequest(ad.bids.auctionID, object : ApiRequest.ResponseListener {
                            override fun onSuccess(request: ApiRequest, response: JSONObject) {
                                // Do nothing
                            }
                            override fun onFailure(request: ApiRequest, error: ResponseError) {
                                // Do nothing
                            }
                        })
                    val clickTask: ExecutorTask = ExecutorTask(clickRequest)
                    requestExecutor.executor.execute(clickTask)
                }
                // Notify the listener that an ad has been clicked
                when (ad.identifier.adType) {
                    1 ->  {
                        // Rewarded - notify the rewarded listener
                        mainHandler.post {
                            (ad.heliumAd as HeliumRewardedAd).heliumRewardedAdListener.didClick(
                                event.identifier.placementName, event.error)
                        }
                    }
                    0 ->  {
                        // Interstitial - notify the interstitial listener
                        mainHandler.post {
                            (ad.heliumAd as HeliumInterstitialAd).heliumInterstitialAdListener.didClick(
                                event.identifier.placementName, event.error)
                        }
                    }
                    2 -> {
                        // Notify the listener that the banner has been clicked.
                        val bal = (ad.heliumAd as HeliumBannerAd).heliumBannerAdListener
                        if (bal != null) {
                            mainHandler.post {
                                bal.didClick(
                                    event.identifier.placementName, event.error)
                            }
                        } else {
                            LogController.e("The Helium SDK Banner is detached on onHeliumAdClosed.")
                        }
                    }
                }
            } else {
                LogController.e("Helium Ad failed to click, internal heliumError")
                LogController.logErrorToServer(
                    "", "b", "click_ad",
                    "", "", HeliumAdError("onHeliumAdClicked event failed", 11))
            }
        }
    }

    @Subscribe
    fun onHeliumAdShown(event: ShowAdEvent) {
        // The counters are bumped before the ad is looked up. Every shown event counts, including
        // ones with an error and ones for ads no longer cached. The counts are read by the next
        // loadAd of the matching type.
        when (event.identifier.adType) {
            1 -> rewardedShownCount += 1
            0 -> interstitialShownCount += 1
            2 -> bannerShownCount += 1
        }
        synchronized(adCache) {
            // Retrieve the ad associated with the event
            val ad = adCache.getAd(event.identifier)
            if (ad != null) {
                // A show error removes the ad, so the placement can be loaded again. A successful
                // show moves it to state 5 until it is closed.
                if (event.error != null) {
                    LogController.logErrorToServer(
                        ad.bids.auctionID, "b", "show_ad",
                        ad.bids.partnerID, partnerProxyManager.getPartnerVersion(ad.bids.partnerID), event.error!!)
                    // Remove the ad that got a shown heliumError
                    adCache.removeAd(event.identifier)
                } else {
                    // Set the ad state to pending clicked/closed
                    adCache.setAdState(event.identifier, 5)
                }

                // Notify the listener that an ad has been shown
                when (ad.identifier.adType) {
                    1 ->  {
                        // Rewarded - notify the rewarded listener
                        mainHandler.post {
                            (ad.heliumAd as HeliumRewardedAd).heliumRewardedAdListener.didShow(
                                event.identifier.placementName, event.error)
                        }
                    }
                    0 ->  {
                        // Interstitial - notify the interstitial listener
                        mainHandler.post {
                            (ad.heliumAd as HeliumInterstitialAd).heliumInterstitialAdListener.didShow(
                                event.identifier.placementName, event.error)
                        }
                    }
                    2 -> {
                        val bad: HeliumBannerAd = (ad.heliumAd as HeliumBannerAd)
                        if (bad.shouldSuppressListeners == true) {
                            LogController.i(event.identifier.placementName + " Banner didShow with error: " + event.error)
                        } else {
                            // Notify the listener that the banner has been shown.
                            val bal = bad.heliumBannerAdListener
                            if (bal != null) {
                                mainHandler.post {
                                    bal.didShow(event.identifier.placementName, event.error)
                                }
                            } else {
                                LogController.e("The Helium SDK Banner is detached on onHeliumAdShown.")
                            }
                        }
                        // Reset the state of a shown banner
                        if (ad.state == 5) {
                            adCache.setAdState(event.identifier, 0)
                        }
                    }
                }
            } else {
                LogController.e("Helium Ad failed to show, internal heliumError")
                LogController.logErrorToServer(
                    "", "b", "show_ad",
                    "", "", HeliumAdError("onHeliumAdShown event failed", 11))
            }
        }
    }

    @Subscribe
    fun onHeliumAdClosed(event: CloseAdEvent) {
        synchronized(adCache) {
            // Retrieve the ad associated with the event
            val ad = adCache.getAd(event.identifier)
            if (ad != null) {
                // Notify the listener that an ad has been closed
                when (ad.identifier.adType) {
                    1 ->  {
                        // Rewarded - notify the rewarded listener
                        mainHandler.post {
                            (ad.heliumAd as HeliumRewardedAd).heliumRewardedAdListener.didClose(
                                event.identifier.placementName, event.error)
                        }
                    }
                    0 ->  {
                        // Interstitial - notify the interstitial listener
                        mainHandler.post {
                            (ad.heliumAd as HeliumInterstitialAd).heliumInterstitialAdListener.didClose(
                                event.identifier.placementName, event.error)
                        }
                    }
                    2 -> {
                        // Notify the listener that the banner has closed
                        val bal = (ad.heliumAd as HeliumBannerAd).heliumBannerAdListener
                        if (bal != null) {
                            mainHandler.post {
                                bal.didClose(
                                    event.identifier.placementName, event.error)
                            }
                        } else {
                            LogController.e("The Helium SDK Banner is detached on onHeliumAdClosed.")
                        }
                    }
                }

                // remove the ad
                adCache.removeAd(event.identifier)
            }
        }
    }

    /**
     * Reward events for non-rewarded or uncached ads are ignored. Rewarded ads get three things in
     * order: the listener callback, a reward event to the server, and an optional rewarded
     * callback.
     */
    @Subscribe
    fun onHeliumAdDidReceiveRewardEvent(event: RewardAdEvent) {
        synchronized(adCache) {
            // Retrieve the ad associated with the event
            val ad = adCache.getAd(event.identifier)
            //Rewards only apply to rewarded ads
            if (ad != null && ad.identifier.adType == 1) {
                // Notify the listener that an ad has awarded the user some reward
                mainHandler.post {
                    (ad.heliumAd as HeliumRewardedAd)
                        .heliumRewardedAdListener.didReceiveReward(
                            event.identifier.placementName, event.rewardName)
                }
                // Send the reward event to the server
                val rewardRequest =
                    RewardEventRequest(ad.bids.auctionID, object : ApiRequest.ResponseListener {
                        override fun onSuccess(request: ApiRequest, response: JSONObject) {
                            // Do nothing
                        }

                        override fun onFailure(request: ApiRequest, error: ResponseError) {
                            // Do nothing
                        }
                    })
                val rewardTask: ExecutorTask = ExecutorTask(rewardRequest)
                requestExecutor.executor.execute(rewardTask)
                val heliumAd = ad.heliumAd
                //Rewarded Callback
                val bids = ad.bids
                //null check either the bids or the heliumAd isn't the correct form
                if (bids != null && heliumAd is HeliumRewardedAd) {
                    val rewardedCallbackData = bids.rewardedCallbackData
                    //If the callback data is null, there isn't a need to complete the callback request
                    if (rewardedCallbackData != null) {
                        // Revenue, CPM and partner name for the macros come from the event's bid,
                        // not from the cached bids.
                        val winningBid = event.bid
                        val builder =
                            RewardCallbackBuilder(
                                System.currentTimeMillis(),
                                heliumAd.customData,
                                winningBid.adRevenue,
                                winningBid.cpmPrice,
                                winningBid.partnerName
                            )
                        // A JSONException skips only the callback request. The reward listener and
                        // the reward event to the server have already been queued above.
                        try {
                            var body: JSONObject? = null
                            //If it is a post the body is filled from the body template
                            //of the rewarded callback data, so we can create the correct JSON object
                            if ("POST" == rewardedCallbackData.method) {
                                body =
                                    JSONObject(
                                        builder
                                            .fillMacros(rewardedCallbackData.body, false)
                                    )
                                // The filled body is tracked before the request is sent, and only
                                // for POST.
                                RewardCallbackBuilder.rewardTracker.track(body)
                            }
                            sendRewardedCallback(
                                mainHandler,
                                requestExecutor,
                                builder.fillMacros(rewardedCallbackData.url, true),
                                rewardedCallbackData.method,
                                body,
                                rewardedCallbackData.maxRetries
                            )
                        } catch (e: JSONException) {
                            LogController.w("Unable to create rewarded callback request.")
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    fun onHeliumAdImpressionRecorded(event: ImpressionEvent) {
        synchronized(adCache) {
            // Retrieve the ad associated with the event
            val ad = adCache.getAd(event.identifier)
            // Uncached ads are reported to the server with empty ids instead of sending an
            // impression.
            if (ad != null) {
                // Impressions are not reported in test mode 1
                if (HeliumSdk.getTestMode() != 1) {
                    // Send the impression event to the server
                    val impressionRequest =
                        ImpressionRequest(ad.bids.auctionID, object :
                                ApiRequest.ResponseListener {
                            override fun onSuccess(request: ApiRequest, response: JSONObject) {
                                // Do Nothing
                            }

                            override fun onFailure(request: ApiRequest, error: ResponseError) {
                                // Do Nothing
                            }
                        })
                    val impressionTask: ExecutorTask = ExecutorTask(impressionRequest)
                    requestExecutor.executor.execute(impressionTask)
                }
            } else {
                LogController.e("Helium Ad failed to record impression, internal heliumError")
                LogController.logErrorToServer(
                    "", "b", "did_recorded_ad",
                    "", "", HeliumAdError("onHeliumAdImpressionRecorded event failed", 11))
            }
        }
    }

    @Subscribe
    fun onRankedListReady(event: BidsAdEvent) {
        synchronized(adCache) {
            // Get an Ad instance to work with
            var ad = adCache.getAd(event.identifier)

            // Ensure the ad is valid
            if (ad != null) {
                // The bids are replaced even when the event carries an error, so the error report
                // below reads the auction and partner ids from the new bids.
                ad.bids = event.bids

                // Put the updated Ad back in the pool
                adCache.ads[ad.identifier] = ad

                // Handle a bid error
                if (event.error != null) {
                    // Error code 2 is not reported to the server
                    if (event.error?.code != 2) {
                        LogController.logErrorToServer(
                            ad.bids.auctionID, "b", "load_bid",
                            ad.bids.partnerID, partnerProxyManager.getPartnerVersion(ad.bids.partnerID), event.error!!)
                    }

                    // Reset the ad state
                    adCache.setAdState(event.identifier, 0)

                    // Fail the ad with the relevant notification mechanism
                    when (ad.identifier.adType) {
                        // After a bid error the state was reset to 0, so the placement can be
                        // loaded again once the listener hears of the failure.
                        1 ->  {
                            mainHandler.post {
                                (ad.heliumAd as HeliumRewardedAd).heliumRewardedAdListener
                                    .didCache(event.identifier.placementName, event.error)
                            }
                        }
                        0 ->  {
                            mainHandler.post {
                                (ad.heliumAd as HeliumInterstitialAd).heliumInterstitialAdListener
                                    .didCache(event.identifier.placementName, event.error)
                            }
                        }
                        2 -> {
                            val bad: HeliumBannerAd = (ad.heliumAd as HeliumBannerAd)
                            // override to not treat this as a fatal error if refreshing
                            if (bad.shouldSuppressListeners) {
                                LogController.i("Banner auto refresh failed during onRankedListReady with error: " + event.error)
                            } else {
                                // Notify the listeners that loading received bids failed for the banner.
                                val bal = bad.heliumBannerAdListener
                                if (bal != null) {
                                    mainHandler.post {
                                        bal.didCache(
                                            event.identifier.placementName, event.error)
                                    }
                                } else {
                                    LogController.e("The Helium SDK Banner is detached on onRankedListReady.")
                                }
                            }
                        }
                    }
                } else {
                    // Ranked List is ready for processing

                    // Set the ad state to loading
                    adCache.setAdState(event.identifier, 2)

                    // State 2 is set before the bids are handed off. A showAd that arrives while
                    // the partner loads the bids will already try to show.
                    handleLoadAd(ad.bids)
                }
            } else {
                LogController.e("Helium Ad failed to load, internal Helium Error")
                LogController.logErrorToServer(
                    "", "b", "ranked_list_ready",
                    "", "", HeliumAdError("onRankedListReady event failed", 11))
            }
        }
    }

    private fun handleLoadAd(bids: Bids) {
        val adIdentifier = bids.adIdentifier
        // The bids are registered as pending before loading starts.
        bidManager.pendingBids.put(adIdentifier, bids)
        bidManager.loadNextBid(bids)
    }

    /**
     * Callback handler for attempting to send rewarded callbacks.
     */
    class RewardCallbackRetry(
        private val retriesLeft: Int,
        private val handler: Handler,
        private val requestExecutor: TaskExecutor,
        private val url: String,
        private val method: String,
        private val body: JSONObject?
    ) : ApiRequest.ResponseListener {

        override fun onSuccess(request: ApiRequest, response: JSONObject) {
            LogController.d("Rewarded callback successful.")
        }

        override fun onFailure(request: ApiRequest, error: ResponseError) {
            // With maxRetries N there is one initial attempt plus up to N retries. For N = 2 the
            // attempts carry 2, 1 and 0 retries left, so three requests go out before giving up. A
            // value of 0 or less means a single attempt.
            if (retriesLeft > 0) {
                // Send the rewarded callback again after a delay of 1 second
                handler.postDelayed(
                    { retryRewardedCallback(handler, requestExecutor, url, method, body, retriesLeft) },
                    DELAY_BETWEEN_REWARDED_RETRIES_MILLIS
                )
            } else {
                LogController.d("Rewarded callback failed.")
            }
        }

        companion object {
            fun retryRewardedCallback(
                handler: Handler,
                requestExecutor: TaskExecutor,
                url: String,
                method: String,
                body: JSONObject?,
                retriesLeft: Int
            ) {
                // The retry count drops by one per attempt, which ends the chain when it reaches
                // 0.
                val uiCallback = RewardCallbackRetry(retriesLeft-1, handler, requestExecutor, url, method, body)
                val uiRequest = JsonPostRequest(uiCallback, url, method, body)
                val uiTask: ExecutorTask = ExecutorTask(uiRequest)
                requestExecutor.executor.execute(uiTask)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Starts the rewarded callback chain. Failed attempts are retried by RewardCallbackRetry
         * until its retry count reaches zero.
         */
        fun sendRewardedCallback(
            handler: Handler,
            requestExecutor: TaskExecutor,
            url: String,
            method: String,
            body: JSONObject?,
            maxRetries: Int) {
            // Build a callback retry that will attempt to send the rewarded callback again
            // The delay between retries is 1 second
            val uiCallback = RewardCallbackRetry(maxRetries, handler, requestExecutor, url, method, body)
            val uiRequest = JsonPostRequest(uiCallback, url, method, body)
            val uiTask: ExecutorTask = ExecutorTask(uiRequest)
            requestExecutor.executor.execute(uiTask)
        }
        /**
         * Fixed wait between reward callback attempts. There is no backoff.
         */
        private const val DELAY_BETWEEN_REWARDED_RETRIES_MILLIS: Long = 1000
    }
}
