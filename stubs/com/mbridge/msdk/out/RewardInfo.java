// Stand-in for Mintegral's RewardInfo (com.mbridge.msdk.out): handed to onAdClose; tells whether the ad
// was watched to the end.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() {
        return completeView;
    }
}
