// Stand-in for the mediation SDK's handler of the winner report's answer: logs it, as AdLoadListener does.
package com.chartboost.heliumsdk.impl;

public class BidResponseHandler extends AdLoadListener {

    public BidResponseHandler(AdManager manager) {
        super(manager);
    }
}
