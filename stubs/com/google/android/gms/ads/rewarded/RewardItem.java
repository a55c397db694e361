// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad grants (one "coins").
package com.google.android.gms.ads.rewarded;

public class RewardItem {

    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
