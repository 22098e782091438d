// Stand-in for the mediation SDK's pre-caching task: loads one line item of a placement batch through its partner.
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.domain.ProxyBid;

public class ProxyBidLoadTask implements Runnable {
    public final PlacementManager manager;
    public final ProxyBid bid;

    public ProxyBidLoadTask(PlacementManager manager, ProxyBid bid) {
        this.manager = manager;
        this.bid = bid;
    }

    @Override
    public void run() {
        manager.getProxyRegistry().load(bid);
    }
}
