// Stand-in for the Mobile Ads SDK's rewarded ad: every load succeeds, and showing the ad stands
// for its being watched, so the reward is granted at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void show(Activity activity, OnUserEarnedRewardListener userEarnedRewardListener) {
        Log.i("RewardedAd", "shown (stand-in)");
        userEarnedRewardListener.onUserEarnedReward(new RewardItem() {
        });
    }
}
