// Stand-in for ironSource's banner view (com.ironsource.mediationsdk.IronSourceBannerLayout): a plain
// FrameLayout of the asked size that holds the project's BannerListener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;
    String placementName;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new FrameLayout.LayoutParams(
                Math.round(size.widthDp * density), Math.round(size.heightDp * density)));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
