/*
 * Shows several days of sea weather for one town, passed in through intent extras. The stored
 * forecast document is read first and shown if it exists and is still fresh. Otherwise the
 * forecast is fetched from WeatherAPI, shown, and written back to the same document so later
 * visits can reuse it. A background lookup flags a missing connection, which sets the wording of
 * the error dialog shown when either source fails. Cancelling that dialog closes the screen.
 */
package com.pellerel.seastate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellerel.seastate.models.TownWeather;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

public class DisplayCityWeatherActivity extends AppCompatActivity {

    public static final String TAG = "_TAG";
    /**
     * These values come from the intent extras in onCreate. townID names the document in the
     * sea_state collection and is also sent with the API request and the analytics event.
     */
    private String townID;
    private String townName;
    private String townLocation;
    private DocumentReference weatherDocRef;
    private RecyclerView weatherDay_RecyclerView;
    private ProgressBar progressBar;
    private TextView no_internet_textView;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_city_weather);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Intent intent = getIntent();
        townID = intent.getStringExtra("townID");
        townName = intent.getStringExtra("townName");
        townLocation = intent.getStringExtra("townLocation");

        // The reference is built once and shared by the read in getCityWeatherAndDisplayIt and the
        // write in updateCityWeather, so both target the same document.
        weatherDocRef = FirebaseFirestore.getInstance().collection("sea_state").document(townID);

        // initView has to run first, because checkInternet, the loading callbacks and the error
        // dialog all use the views it looks up.
        initView();
        checkInternet();
        getCityWeatherAndDisplayIt();
        initBannerAd();
        logCityEvent();
    }

    private void initView() {
        Button back_button = findViewById(R.id.back_button);
        progressBar = findViewById(R.id.progressBar);
        no_internet_textView = findViewById(R.id.no_internet_textView);

        TextView citytextviw = findViewById(R.id.city_textviw);
        citytextviw.setText(townName);

        weatherDay_RecyclerView = findViewById(R.id.weatherDay_RecyclerView);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void getCityWeatherAndDisplayIt() {
        // Both listeners are registered with the activity, so they are removed when it stops and a
        // late result does not reach a stopped screen.
        weatherDocRef.get()
                .addOnSuccessListener(DisplayCityWeatherActivity.this, new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists()){
                            Log.d(TAG, "get cityWeather from firestore : Success");

                            TownWeather townWeather = documentSnapshot.toObject(TownWeather.class);
                            // Stored data is reused only when it holds at least two days and the
                            // second day's date is still in the future. Example: if day two is
                            // dated tomorrow, the stored forecast is shown. Once that date has
                            // passed, or if only one day is stored, a fresh API fetch replaces it.
                            if (townWeather.getTownWeatherDays().size() >= 2 && townWeather.getTownWeatherDays().get(1).getDate().after(new Date())) {
                                setWeatherDayAdapter(townWeather);
                            } else {
                                getWeatherFromAPIAndUpdate(townID);
                            }
                        } else {
                            Log.d(TAG, "get cityWeather from firestore : doc doesn't exist");
                            getWeatherFromAPIAndUpdate(townID);
                        }
                    }
                })
                .addOnFailureListener(DisplayCityWeatherActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A read failure goes straight to the error dialog without trying the API.
                        Log.d(TAG, "get cityWeather from firestore : Failed");
                        showErrorAlertDialog();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                });
    }

    private void getWeatherFromAPIAndUpdate(String townID) {

        WeatherAPI weatherAPI = new WeatherAPI(getApplicationContext());

        weatherAPI.getWeatherCity(townID, townName, townLocation, new WeatherAPI.OnGetDataListener() {
            @Override
            public void onSuccess(TownWeather townWeather) {
                Log.d(TAG, "getWeatherFromAPI : Success");
                setWeatherDayAdapter(townWeather);
                // The screen is filled before the write-back finishes, and a failed write is only
                // logged, so the user sees the data either way.
                updateCityWeather(townWeather);
            }

            @Override
            public void onFailed(Exception e) {
                Log.d(TAG, "getWeatherFromAPI : Failed : "+e.toString());
                FirebaseCrashlytics.getInstance().recordException(e);
                showErrorAlertDialog();

            }
        });

    }

    private void showErrorAlertDialog() {
        // Callbacks can arrive after the user has left, and this check keeps a dialog from being
        // attached to a screen that is closing.
        if (DisplayCityWeatherActivity.this.isFinishing())
            return;
        int textID = R.string.try_again;
        // The no-connection message is used only if checkInternet has already flagged a failure.
        // If its lookup is still running, the generic try-again text is shown.
        if (no_internet_textView.getVisibility()==View.VISIBLE)
            textID = R.string.no_internet;

        progressBar.setVisibility(View.GONE);
        View view = LayoutInflater.from(this).inflate(R.layout.error_dialog_layout,null);
        TextView dialog_message = view.findViewById(R.id.dialog_message);
        dialog_message.setText(textID);

        // Cancelling the dialog, for example with back, finishes this screen and returns to the
        // town list.
        new AlertDialog.Builder(this)
                .setView(view)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d(TAG, "showAlertDialog : onCancel");
                        finish();
                    }
                })
                .show();
    }

    private void updateCityWeather(TownWeather townWeather) {
        // set replaces the whole document, so the freshness check on the next visit sees these new
        // days.
        weatherDocRef.set(townWeather).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Log.d(TAG, "UpdateCityWeather : success");

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, "UpdateCityWeather : Failed");

            }
        });
    }

    private void setWeatherDayAdapter(TownWeather townWeather) {
        // The progress bar is hidden both here and in showErrorAlertDialog, so loading ends
        // whichever path finishes.
        progressBar.setVisibility(View.GONE);
        WeatherAdapter weatherAdapter = new WeatherAdapter(DisplayCityWeatherActivity.this ,townWeather);
        weatherDay_RecyclerView.setLayoutManager(new LinearLayoutManager(DisplayCityWeatherActivity.this));
        weatherDay_RecyclerView.setAdapter(weatherAdapter);
    }

    private void checkInternet() {
        // The lookup is network I/O, so it runs on a background thread and posts the view change
        // back to the UI thread. The flag is only ever set, never cleared.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed DNS lookup of a well-known host means no connection
                    InetAddress.getByName("google.com");
                } catch (UnknownHostException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            no_internet_textView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    private void initBannerAd() {
        MobileAds.initialize(this);
        AdView adView = findViewById(R.id.adView_WA);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void logCityEvent() {
        Bundle params = new Bundle();
        // The event is logged once per onCreate, so recreating the activity counts as another
        // visit.
        params.putString("town_id", townID);
        params.putString("town_name", townName);
        mFirebaseAnalytics.logEvent("town_visited", params);
    }


}
