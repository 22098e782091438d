// Stand-in for AnyThink's ATNativeNetworkListener (com.anythink.nativead.api): the native load callbacks the
// project implements.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
