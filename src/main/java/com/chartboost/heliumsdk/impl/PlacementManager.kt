/*
 * Parses a placements config into bid line items and pre-bid settings, stores the raw config in
 * shared preferences and starts partner pre-caching. Pre-cache results arrive through EventBus in
 * onPlacementPreloaded, which counts down the matching batch's pending bids. When that count
 * reaches zero, or onBatchTimeout runs first, finishBatch removes the batch, tells its listener
 * and queues an AttemptsRequest on the requester's executor. Both paths lock on the bids list and
 * check the batch's active flag, so a batch finishes once. parseConfig clears earlier bids and
 * settings before refilling them.
 */
package com.chartboost.heliumsdk.impl

import android.content.Context
import android.content.SharedPreferences
import com.chartboost.heliumsdk.ad.HeliumAdError
import com.chartboost.heliumsdk.domain.AdIdentifier
import com.chartboost.heliumsdk.domain.PreBidSettings
import com.chartboost.heliumsdk.domain.ProxyBid
import com.chartboost.heliumsdk.utils.LogController
import java.util.Collections
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PlacementManager(
        context: Context,
        val requester: TaskExecutor,
        val proxyRegistry: PartnerRegistry
) {
    val executor: Executor = Executors.newFixedThreadPool(2)
    /**
     * Holds every line item parsed by parseConfig; its monitor also serializes
     * onPlacementPreloaded and onBatchTimeout.
     */
    val bids: MutableList<ProxyBid> =
            Collections.synchronizedList(CopyOnWriteArrayList())
    val preBidSettings: MutableList<PreBidSettings> = CopyOnWriteArrayList()
    /**
     * One batch per ad identifier; finishBatch removes the entry, so later events for that
     * identifier are ignored.
     */
    val batches: ConcurrentHashMap<AdIdentifier, PlacementBatch> = ConcurrentHashMap()
    val preferences: SharedPreferences

    init {
        // Registering in the constructor lets onPlacementPreloaded receive events as soon as the
        // manager exists; finalize removes the subscription.
        EventBus.getDefault().register(this)
        preferences = context.getSharedPreferences(PLACEMENTS_INFO_KEY, Context.MODE_PRIVATE)
    }

    @Subscribe
    fun onPlacementPreloaded(event: PreCacheLoadedEvent): Unit = synchronized(bids) {
        val batch = batches[event.placement.adIdentifier]
        if (batch != null) {
            // The count drops whether or not the load failed. A batch of 3 bids starts at 3 and
            // finishes after any 3 events, successful or not.
            batch.pendingCount.decrementAndGet()
            if (event.error == null) {
                val placementName = event.placement.partnerPlacementName
                // Every bid in the batch with the same partner placement name is marked, so one
                // event can mark several bids.
                for (bid in batch.bids) {
                    if (bid.partnerPlacementName == placementName) {
                        bid.loadSuccess = true
                    }
                }
            }
            //If all clear, then release the batch wait
            if (batch.active && batch.pendingCount.get() == 0) {
                // The active check keeps a batch already ended by onBatchTimeout from being
                // requested again; finishBatch itself clears active.
                finishBatch(batch)
                val timer = batch.timer
                if (timer != null) {
                    // Cancelling stops the pending timeout task, and purge drops cancelled tasks
                    // from the timer's queue.
                    timer.cancel()
                    timer.purge()
                }
                batch.timer = null
            }
        }
    }

    /**
     * Both callers hold the bids lock. Bids that have no end time yet are stamped with the finish
     * time. The batch leaves the map before the listener is told, and the queued request's success
     * and failure callbacks do nothing.
     */
    fun finishBatch(batch: PlacementBatch) {
        batch.active = false
        for (bid in batch.bids) {
            val currentTimeMillis = System.currentTimeMillis()
            if (bid.loadTimePartnerEnd == 0L) {
                bid.loadTimePartnerEnd = currentTimeMillis
            }
        }
        val identifier = batch.identifier
        batches.remove(identifier)
        val listener = batch.listener
        listener.requested(identifier)
        val task = AttemptsRequest(batch, object : ApiRequest.ResponseListener {
            override fun onSuccess(request: ApiRequest, response: JSONObject) {
                //NOOP
            }

            override fun onFailure(request: ApiRequest, error: ResponseError) {
                //NOOP
            }
        })
        requester.executor.execute(TaskExecutor.ExecutorTask(task))
    }

    companion object {
        private const val PLACEMENTS_INFO_KEY = "HELIUM_PLACEMENTS_IDENTIFIER"

        /**
         * Ends a batch whose pre-caching did not finish in time, marking unfinished bids as timed out
         */
        @JvmStatic
        fun onBatchTimeout(manager: PlacementManager, batch: PlacementBatch): Unit = synchronized(manager.bids) {
            // Only the first caller to see active as true finishes the batch; the bids lock, also
            // held by onPlacementPreloaded, keeps the batch from being requested twice.
            if (batch.active) {
                // Clearing active first makes a later onPlacementPreloaded skip this batch.
                batch.active = false
                for (bid in batch.bids) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A zero end time means the bid never reported. It gets the timeout error
                    // (code 7) unless it already has an error, and the stamp stops finishBatch
                    // from stamping it again.
                    if (bid.loadTimePartnerEnd == 0L) {
                        bid.loadTimePartnerEnd = currentTimeMillis
                        if (bid.error == null) {
                            bid.error = HeliumAdError("Pre-Caching Timed out", 7)
                        }
                    }
                }
                manager.finishBatch(batch)
                // Unlike the preload path, the timer is cancelled but not purged here.
                batch.timer?.cancel()
                batch.timer = null
            }
        }

        /**
         * Parses the placements' config JSON and starts pre-caching
         *
         * @param manager, the manager that stores the parsed placements
         * @param configObject, the placements' config
         */
        @JvmStatic
        fun parseConfig(manager: PlacementManager, configObject: JSONObject) {
            //Clear previous data if refreshing
            manager.bids.clear()
            // Settings left from an earlier config would otherwise be pre-cached again below.
            manager.preBidSettings.clear()

            //Store raw config JSON directly
            val editor = manager.preferences.edit()
            // The raw config is saved before parsing, so content that later fails to parse is
            // still stored.
            editor.putString(PLACEMENTS_INFO_KEY, configObject.toString())
            editor.apply()
            // A missing required key throws JSONException, which ends parsing at that point. Bids
            // already added are kept, and the pre-caching loop is skipped.
            try {

                //Process config JSON
                ConfigLoader.pendingConfigId = configObject.getString("company_id")
                val placements = configObject["placements"] as JSONArray
                for (i in 0 until placements.length()) {
                    val placement = placements[i] as JSONObject
                    val placementName = placement.getString("helium_placement")
                    // A missing rate reads as 0. Non-zero rates are clamped to 10..240: 5 becomes
                    // 10, -3 becomes 10, 300 becomes 240, and 60 stays 60.
                    val refreshRate = placement.optInt("auto_refresh_rate")
                    if (refreshRate == 0) {
                        AutoRefreshRates.setRate(placementName, 0)
                    } else {
                        if (refreshRate < 10) { //clamp between 10 and 240
                            AutoRefreshRates.setRate(placementName, 10)
                        } else if (refreshRate > 240) {
                            AutoRefreshRates.setRate(placementName, 240)
                        } else {
                            AutoRefreshRates.setRate(placementName, refreshRate)
                        }
                    }
                    val adTypeString = placement.getString("type")
                    // Maps the type string to the numeric ad type stored in AdIdentifier and
                    // checked against each partner's validAdTypes.
                    val adType = when (adTypeString) {
                        "interstitial" -> 0
                        "rewarded" -> 1
                        "banner" -> 2
                        else -> {
                            LogController.e("Unsupported Ad format: $adTypeString")
                            // Only this placement is skipped; the rest are still parsed and
                            // pre-cached.
                            continue
                        }
                    }
                    val identifier = AdIdentifier(adType, placementName)
                    //List of Partner Placements for Pre-Caching
                    val preBids = placement.optJSONArray("prebid")
                    // A placement may have no prebid list; it then adds no pre-bid settings.
                    if (preBids != null) {
                        for (j in 0 until preBids.length()) {
                            ///Get all JSON fields from pre-caching placement
                            val obj = preBids.getJSONObject(j)
                            val partnerName = obj.getString("partner_id")
                            val partnerPlacement = obj.getString("partner_placement")
                            // Missing width and height default to 0, and a missing video flag
                            // defaults to false.
                            val width = obj.optInt("width")
                            val height = obj.optInt("height")
                            val video = obj.optBoolean("video")
                            val preBidSetting = PreBidSettings(
                                    partnerName, identifier, width, height, partnerPlacement, video
                            )
                            manager.preBidSettings.add(preBidSetting)
                        }
                    }
                    //List of List of bids
                    val allBatches = placement.optJSONArray("batches")
                    // Every batch's priority is shared by all its line items, while each line item
                    // also carries its own priority.
                    if (allBatches != null) {
                        for (j in 0 until allBatches.length()) {
                            val batch = allBatches[j] as JSONObject
                            val batchPriority = batch.getInt("priority")
                            val lineItems = batch.getJSONArray("line_items")
                            for (k in 0 until lineItems.length()) {
                                val lineItem = lineItems[k] as JSONObject
                                val partnerName = lineItem.getString("partner_id")
                                val partnerPlacement = lineItem.getString("partner_placement")
                                val lineItemId = lineItem.getString("line_item_id")
                                val priority = lineItem.getInt("priority")
                                val jsonExtras = lineItem.optJSONObject("partner_details")
                                // No partner proxy is attached while parsing; the bid only records
                                // the names and priorities from the config.
                                val bid = ProxyBid(
                                        adIdentifier = identifier,
                                        proxy = null,
                                        partnerName = partnerName,
                                        partnerPlacementName = partnerPlacement,
                                        lineItemId = lineItemId,
                                        batchPriority = batchPriority,
                                        bidPriority = priority,
                                        jsonExtras = jsonExtras
                                )
                                manager.bids.add(bid)
                            }
                        }
                    }
                }
                LogController.d("Mediated placements parsed: ${manager.bids}")

                //Start Pre-Caching
                for (preBidSetting in manager.preBidSettings) {
                    // Settings whose partner is not in the registry, or whose partner does not
                    // support the placement's ad type, are skipped without a log.
                    val proxy = manager.proxyRegistry.proxies[preBidSetting.partnerName]
                    if (proxy != null && proxy.validAdTypes.contains(preBidSetting.adIdentifier.adType)) {
                        proxy.preBid(preBidSetting)
                    }
                }
            } catch (ex: JSONException) {
                // Only JSON errors are caught; they are logged, and the config is left partly
                // parsed.
                LogController.e("Mediated placements' info not valid: ${ex.message}")
            }
        }
    }

    protected fun finalize() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Notified when a batch is finished so that its bids can be requested
     */
    interface BatchListener {
        fun requested(identifier: AdIdentifier)
    }

    /**
     * Groups the bids for one ad identifier while they pre-cache. The list passed in is wrapped,
     * not copied, and pendingCount starts at its size. The batch is finished by whichever runs
     * first: the last preload event or the timeout.
     */
    class PlacementBatch(
            val identifier: AdIdentifier,
            bids: MutableList<ProxyBid>,
            val listener: PlacementManager.BatchListener
    ) : Iterable<ProxyBid> {
        val bids: MutableList<ProxyBid> = Collections.synchronizedList(bids)
        /**
         * Fixed at the size the list has at construction, so bids added later do not raise the
         * count.
         */
        val pendingCount: AtomicInteger = AtomicInteger(bids.size)
        /**
         * The timer starts as soon as the batch is built and is cancelled and set to null once the
         * batch finishes.
         */
        var timer: Timer? = Timer()
        /**
         * Stays true until the batch is finished by its last preload event or by its timeout.
         */
        var active: Boolean = true

        /**
         * Iteration runs over the wrapped list of bids.
         */
        override fun iterator(): MutableIterator<ProxyBid> {
            return bids.iterator()
        }
    }


}
