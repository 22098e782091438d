// Stand-in for the mediation SDK's mediated line item: a bid that a placement batch pre-caches before the auction.
package com.chartboost.heliumsdk.domain

import com.chartboost.heliumsdk.proxies.BasePartnerProxy
import org.json.JSONObject

class ProxyBid(
        adIdentifier: AdIdentifier,
        val proxy: BasePartnerProxy?,
        partnerName: String,
        partnerPlacementName: String,
        lineItemId: String,
        val batchPriority: Int,
        val bidPriority: Int,
        val jsonExtras: JSONObject?
) : Bid(adIdentifier, partnerName, partnerPlacementName, 0.0, null, null) {
    @JvmField
    val lineItemID: String = lineItemId
    @JvmField
    var loadSuccess: Boolean = false

    init {
        isPreCachingBid = true
    }

    override fun isMediation(): Boolean = true
}
