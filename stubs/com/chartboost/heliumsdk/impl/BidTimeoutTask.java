// Stand-in for the mediation SDK's bid load timeout: fails a bid whose partner did not answer in time.
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bid;

import java.util.TimerTask;

public class BidTimeoutTask extends TimerTask {
    public final PartnerRegistry registry;
    public final Bid bid;

    public BidTimeoutTask(PartnerRegistry registry, Bid bid) {
        this.registry = registry;
        this.bid = bid;
    }

    @Override
    public void run() {
        registry.proxyListener.onPartnerProxyLoadedAd(bid, null, new HeliumAdError("Bid load timed out", 7));
    }
}
