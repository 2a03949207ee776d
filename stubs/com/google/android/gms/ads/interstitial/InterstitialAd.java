// Stand-in for the Mobile Ads SDK's interstitial ad type.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
