// Stand-in for AnyThink's ATNativeAdView (com.anythink.nativead.api): the native ad's container, a plain
// FrameLayout sized by the layout params the caller gives it.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }
}
