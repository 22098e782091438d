// Stand-in for Mintegral's MBNativeHandler (com.mbridge.msdk.out): load, registerView and unregisterView
// as the project calls them. The project never builds a handler nor registers a native listener, so a
// load has nobody to report to and does nothing; nothing is fetched.
package com.mbridge.msdk.out;

import android.view.View;

public class MBNativeHandler {
    public void load() {
    }

    public void registerView(View view, Campaign campaign) {
    }

    public void unregisterView(View view, Campaign campaign) {
    }
}
