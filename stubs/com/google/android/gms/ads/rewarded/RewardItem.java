// Stand-in for AdMob's RewardItem (com.google.android.gms.ads.rewarded): the reward handed to
// OnUserEarnedRewardListener; the project reads nothing from it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
