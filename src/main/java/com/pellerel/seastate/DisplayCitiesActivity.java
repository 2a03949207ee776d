/*
 * Lists the cities and towns and opens the weather screen for a tapped town, though some taps show
 * a rewarded ad instead. onCreate sets up analytics and the remote config defaults, builds the
 * list, starts a config fetch, signs in anonymously when no user exists, loads a banner ad and
 * starts the first rewarded ad load. The number of taps before an ad comes from the
 * show_rewarded_after config value read in loadRewardedAd. displayRewardedAdd lowers that count on
 * each tap, and once it reaches zero with an ad ready, the tap shows the ad instead of opening the
 * town.
 */
package com.pellerel.seastate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellerel.seastate.models.Cities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class DisplayCitiesActivity extends AppCompatActivity {

    public static final String TAG = "_TAG";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private RecyclerView citiesRecyclerView;
    private RewardedAd rewardedAd;
    /**
     * Counts the taps left before a rewarded ad may be shown. It is reset from remote config each
     * time an ad load starts, and it can go below zero.
     */
    private int mrewardedAdAfter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseAuth mAuth;
    private RewardedAd mrewardedAd;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_cities);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mAuth = FirebaseAuth.getInstance();

        // Remote config must be set up before loadRewardedAd reads it at the end of onCreate. The
        // fetch and activation run asynchronously, so that first read may still see the defaults
        // or values activated earlier.
        intitRemoteConfig();
        initView();
        fetchAndActivateRemotConfig();
        checkAuth();
        initBannerAd();
        loadRewardedAd();
    }

    private void initView() {
        citiesRecyclerView = findViewById(R.id.citiesRecyclerView);
        CitiesAdapter citiesAdapter = new CitiesAdapter(this);
        citiesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        citiesRecyclerView.setAdapter(citiesAdapter);

        citiesAdapter.setTownClickListener(new CitiesAdapter.OnTownClickListener() {
            @Override
            public void onClick(Cities.Town town) {
                // A tap either shows the ad or navigates, never both. When the ad is shown, the
                // user stays on the list and has to tap the town again to open it.
                if (!displayRewardedAdd()) {
                    // The weather screen reads these three extras under the same keys and uses
                    // townID as its document id.
                    Intent intent = new Intent(getApplicationContext(),DisplayCityWeatherActivity.class);
                    intent.putExtra("townID",town.townId);
                    intent.putExtra("townName",town.townName);
                    intent.putExtra("townLocation",town.townLocation);
                    startActivity(intent);
                }

            }
        });

        View about_button = findViewById(R.id.about_button);
        about_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initBannerAd() {
        MobileAds.initialize(this);
        AdView adView = findViewById(R.id.adView_cities);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadRewardedAd() {
        // Every load resets the countdown, so after an ad is shown the full number of taps must
        // pass again. Example: with the value 3, taps one and two bring the count to 2 and 1 and
        // open towns. Tap three brings it to 0 and shows an ad if one has loaded.
        mrewardedAdAfter =  (int) mFirebaseRemoteConfig.getLong("show_rewarded_after");
        AdRequest adRequest = new AdRequest.Builder().build();
        String rewardAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        RewardedAd.load(this, rewardAdUnitId,
                adRequest, new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        // Null means no ad is ready, and displayRewardedAdd checks for it before
                        // showing. A new load is requested only after an ad has been shown.
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d(TAG, "Ad was loaded.");
                    }
                });
    }

    private boolean displayRewardedAdd() {
        // The count drops before the check and keeps dropping while no ad is ready. Once it
        // reaches zero, each later tap tries to show an ad until one is available, and the method
        // returns true only when an ad is actually shown.
        mrewardedAdAfter--;
        Log.d(TAG, "checkRewardAdDisplay: reward after : "+mrewardedAdAfter);

        if (mrewardedAdAfter<=0) {
            if (rewardedAd != null) {
                rewardedAd.show(DisplayCitiesActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Log.d(TAG, "The user earned the reward.");
                    }
                });
                // A shown ad is not reused, so it is dropped and a new one is requested.
                rewardedAd = null;
                loadRewardedAd();
                return true;
            }else Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
        return false;
    }

    private void intitRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    private void fetchAndActivateRemotConfig() {
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // The result is only logged. Activated values affect later reads of the config,
                // not values that were already read.
                if (task.isSuccessful()) Log.d(TAG, "fetchAndActivateRemotConfig : success");
                else Log.d(TAG, "fetchAndActivateRemotConfig : failed");
            }
        });
    }

    private void checkAuth() {
        // Anonymous sign-in runs only when no user is signed in. Its result is only logged, and
        // nothing in this activity waits for it.
        if (mAuth.getCurrentUser()==null){
            mAuth.signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                @Override
                public void onSuccess(AuthResult authResult) {
                    Log.d(TAG, "checkAuth : signInAnonymously : Success");

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d(TAG, "checkAuth : signInAnonymously : Failed");
                }
            });
        }
    }
}
