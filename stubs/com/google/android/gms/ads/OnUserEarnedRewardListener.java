// Stand-in for AdMob's OnUserEarnedRewardListener (com.google.android.gms.ads): hears a rewarded ad's
// reward.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
