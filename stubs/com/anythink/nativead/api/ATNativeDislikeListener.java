// Stand-in for AnyThink's ATNativeDislikeListener (com.anythink.nativead.api): the native ad's close-button callback.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info);
}
