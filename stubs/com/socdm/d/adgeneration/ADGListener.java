// Stand-in for Ad Generation's ad callbacks (com.socdm.d.adgeneration.ADGListener): a base class whose
// callbacks do nothing until overridden.
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public void onReceiveAd() {
    }

    public void onReceiveAd(Object adObject) {
    }

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorCode) {
    }

    public void onClickAd() {
    }
}
