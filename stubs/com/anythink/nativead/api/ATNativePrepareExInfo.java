// Stand-in for AnyThink's ATNativePrepareExInfo (com.anythink.nativead.api): prepare info with a separate list of
// creative (call-to-action) click views.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {

    public void setCreativeClickViewList(List<View> views) {
        // The project also puts these views in the click view list, which is what the stand-in acts on.
    }
}
