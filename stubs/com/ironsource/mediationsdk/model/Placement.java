// Stand-in for ironSource's placement (com.ironsource.mediationsdk.model.Placement): the reward name and
// amount handed to onRewardedVideoAdRewarded.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
