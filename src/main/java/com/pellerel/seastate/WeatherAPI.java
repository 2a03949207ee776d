/*
 * Fetches a forecast for one location from the Stormglass point-weather endpoint through Volley
 * and condenses the hourly answer into per-day summaries. Each request's Authorization header
 * takes the next key from a per-instance iterator. An HTTP or network error reissues the call with
 * the following key until none are left. A successful body is cut into 24-hour blocks, each
 * yielding a date, the air-temperature range and three wave and wind samples. The result or the
 * error goes to the caller's OnGetDataListener.
 */
package com.pellerel.seastate;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pellerel.seastate.models.TownWeather;
import com.pellerel.seastate.models.TownWeatherDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherAPI {

    private static final String TAG = "WeatherAPI";

    private Context context;
    private static RequestQueue queue;
    /**
     * Number of 24-hour blocks read; the hours array needs at least 6 * 24 = 144 entries or
     * getJSONObject throws and the listener gets onFailed.
     */
    private final int NUMBER_OF_DAYS = 6;

    private final String AUTH_KEY_1 = "YOUR_STORMGLASS_API_KEY_1";
    private final String AUTH_KEY_2 = "YOUR_STORMGLASS_API_KEY_2";
    private final String AUTH_KEY_3 = "YOUR_STORMGLASS_API_KEY_3";
    private final String AUTH_KEY_4 = "YOUR_STORMGLASS_API_KEY_4";
    private final String AUTH_KEY_5 = "YOUR_STORMGLASS_API_KEY_5";
    private final String AUTH_KEY_6 = "YOUR_STORMGLASS_API_KEY_6";
    private final String AUTH_KEY_7 = "YOUR_STORMGLASS_API_KEY_7";
    private final String AUTH_KEY_8 = "YOUR_STORMGLASS_API_KEY_8";
    private final String AUTH_KEY_9 = "YOUR_STORMGLASS_API_KEY_9";
    private final String AUTH_KEY_10 = "YOUR_STORMGLASS_API_KEY_10";



    /**
     * Never reset, so keys used by earlier requests of this instance are not offered again.
     */
    private Iterator<String> keysIterator;

    public WeatherAPI(Context context) {
        this.context = context;
        // One queue serves every instance, so its dispatcher threads are started once.
        if (queue == null) queue = Volley.newRequestQueue(context);
        ArrayList<String> keys = new ArrayList<String>();
        keys.add(AUTH_KEY_1);
        keys.add(AUTH_KEY_2);
        keys.add(AUTH_KEY_3);
        keys.add(AUTH_KEY_4);
        keys.add(AUTH_KEY_5);
        keys.add(AUTH_KEY_6);
        keys.add(AUTH_KEY_7);
        keys.add(AUTH_KEY_8);
        keys.add(AUTH_KEY_9);
        keys.add(AUTH_KEY_10);
        this.keysIterator = keys.iterator();
    }

    /**
     * Returns as soon as the request is queued; the outcome reaches listener later, after any
     * retries with other keys.
     */
    void getWeatherCity(final String townID, final String townName, final String townLocation, final OnGetDataListener listener) {

        // townLocation is appended as is, so it must already be a query-string fragment.
        // The base address is the setting stormglass.url, so a run can point it at this machine.
        String url = System.getProperty("stormglass.url", "https://api.stormglass.io") + "/v1/weather/point?" + townLocation + "&params=airTemperature,waveHeight,windSpeed";
        Log.d(TAG, "send request");
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("hours");
                    Date date;
                    int hour;
                    int airTempMin;
                    int airTempMax;
                    int temp;
                    List<Double> waveHeightList;
                    List<Integer> windSpeedList;

                    List<TownWeatherDay> townWeatherDays = new ArrayList<>();
                    days:
                    for (int i = 0; i < NUMBER_OF_DAYS * 24; i = i + 24) {
                        // Blocks start at i = 0, 24, ... 120 and the block's first time stamp
                        // gives the date; parse reads the pattern from the start of the string, so
                        // text after the minutes is ignored and the default time zone applies.
                        date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(jsonArray.getJSONObject(i).getString("time"));

                        // Min and max both start at the block's first hour and the loop folds in
                        // hours 1 to 23, so readings 18, 21, 16 end as min 16, max 21.
                        airTempMin = jsonArray.getJSONObject(i).getJSONArray("airTemperature").getJSONObject(1).getInt("value");
                        airTempMax = jsonArray.getJSONObject(i).getJSONArray("airTemperature").getJSONObject(1).getInt("value");
                        for (int j = 1; j < 24; j++) {
                            temp = jsonArray.getJSONObject(i + j).getJSONArray("airTemperature").getJSONObject(1).getInt("value");
                            if (temp > airTempMax) {
                                airTempMax = temp;
                            }
                            if (temp < airTempMin) {
                                airTempMin = temp;
                            }
                        }

                        waveHeightList = new ArrayList<>();
                        windSpeedList = new ArrayList<>();

                        // j = 0, 6, 12 reads offsets 5, 11 and 17 in the block, so each kept day
                        // has three wave and three wind values in that order.
                        for (int j = 0; j < 18; j = j + 6) {
                            //Only get the morning , noon and afternoon
                            if (jsonArray.getJSONObject(i + j + 5).getJSONArray("waveHeight").length() == 0) {
                                //this array is empty: drop this day and stop reading further days
                                break days;
                            }
                            hour = j + 5;

                            waveHeightList.add(jsonArray.getJSONObject(i + hour).getJSONArray("waveHeight").getJSONObject(0).getDouble("value"));
                            // Multiplying by 3.6 turns metres per second into km/h and the cast
                            // truncates, so 4.5 becomes 16.2 and then 16.
                            windSpeedList.add((int) (jsonArray.getJSONObject(i + hour).getJSONArray("windSpeed").getJSONObject(0).getDouble("value") * 3.6));
                        }

                        // Days finished before an empty waveHeight stay in the result, so the list
                        // may hold fewer than six days, or none.
                        townWeatherDays.add(new TownWeatherDay(date, airTempMin, airTempMax, waveHeightList, windSpeedList));

                    }
                    TownWeather result = new TownWeather(townID, townName, townWeatherDays);
                    listener.onSuccess(result);
                } catch (JSONException | ParseException e) {
                    // A missing field, a short hours array or an unparsable time lands here, and
                    // the listener gets the exception instead of a partial result.
                    Log.d(TAG, "JSONException: " + e.getMessage());
                    listener.onFailed(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: " + error);
                // The new call builds a new request whose getHeaders takes the next key; once the
                // iterator is exhausted the last error goes to the listener.
                if (keysIterator.hasNext()) {
                    Log.d(TAG, "onErrorResponse: try with another key");
                    getWeatherCity(townID, townName, townLocation, listener);
                } else {
                    listener.onFailed(error);
                }
            }
        }) {
            /** Passing some request headers* */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                // Each call advances the shared iterator by one key.
                headers.put("Authorization", keysIterator.next());
                return headers;
            }
        };

        queue.add(jsonObjectRequest);
    }

    public interface OnGetDataListener {
        void onSuccess(TownWeather townWeather);

        void onFailed(Exception e);
    }

}
