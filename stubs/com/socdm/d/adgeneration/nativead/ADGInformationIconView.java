// Stand-in for Ad Generation's information icon (com.socdm.d.adgeneration.nativead.ADGInformationIconView):
// a plain FrameLayout for the given native ad.
package com.socdm.d.adgeneration.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class ADGInformationIconView extends FrameLayout {
    private final ADGNativeAd nativeAd;

    public ADGInformationIconView(Context context, ADGNativeAd nativeAd) {
        super(context);
        this.nativeAd = nativeAd;
    }
}
