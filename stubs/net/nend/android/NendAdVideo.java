// Stand-in for nend's NendAdVideo (net.nend.android): the base of nend's video ads, with load, show and release.
// The project registers no listener on its video ads, so a load or a show has no one to report to.
package net.nend.android;

import android.app.Activity;

public abstract class NendAdVideo {

    public void loadAd() {
    }

    public void showAd(Activity activity) {
    }

    public void releaseAd() {
    }
}
