/*
 * Checks the forecast screen end to end against TestWeatherServer and the in-memory Firestore: a
 * fetch when nothing is stored, reuse of a current stored forecast, a refetch of a stale one, and
 * the error dialog when every key is refused. Each test opens the screen through a town tap on the
 * city list, so the intent's extras come from there. A new server starts before each test and
 * points the weather URL at itself; each test uses its own town of the first city.
 */
package com.pellerel.seastate;

import static com.pellerel.seastate.TestWeatherServer.hours;
import static com.pellerel.seastate.TestWeatherServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.pellerel.seastate.models.Cities;
import com.pellerel.seastate.models.TownWeather;
import com.pellerel.seastate.models.TownWeatherDay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ForecastScreenTest {

    private TestWeatherServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestWeatherServer();
        // Waves at hours 5, 11 and 17 sit at and around the default thresholds, 1.0 and 2.0.
        server.body = hours(240, i -> new double[]{0, 15 + i % 24, i % 24 == 5 ? 0.99 : i % 24 == 11 ? 1.0 : 2.0, 4.9});
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void withNoStoredForecastItFetchesShowsAndStoresIt() throws Exception {
        DisplayCityWeatherActivity screen = open(0);
        RecyclerView days = screen.findViewById(R.id.weatherDay_RecyclerView);
        // waitFor spins the main looper, so the request's answer and the store's Tasks are
        // delivered inside this loop.
        waitFor(() -> days.findViewHolderForAdapterPosition(0) != null);

        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        // 240 hours give six days, as in WeatherAPITest.
        assertEquals(6, days.getAdapter().getItemCount());
        View row = days.findViewHolderForAdapterPosition(0).itemView;
        // The first hour is the current one, so the first row is today, formatted in Algerian
        // Arabic.
        assertEquals(new SimpleDateFormat("EEEE dd-MM", new Locale("ar", "DZ")).format(new Date()), text(row, R.id.date_textView));
        // Only the second temperature source counts: 15 + 23 = 38 at hour 23, 15 at hour 0; the
        // first source's 0 would have made the minimum 0.
        assertEquals("38", text(row, R.id.temp_max_textView));
        assertEquals("15", text(row, R.id.temp_min_textView));
        // Readings come from hours 5, 11 and 17 of each 24-hour block, counted from the current
        // hour.
        assertEquals("0.99", text(row, R.id.wave_height_m));
        assertEquals("1.0", text(row, R.id.wave_height_n));
        assertEquals("2.0", text(row, R.id.wave_height_a));
        // Wind 4.9 m/s is 17.64 km/h, shown truncated as 17.
        assertEquals("17", text(row, R.id.wind_speed_a));
        // 0.99 is under 1.0, green; 1.0 reaches the first threshold, orange; 2.0 reaches the
        // second, red; so both thresholds are inclusive.
        assertEquals(R.drawable.flags_green, flag(row, R.id.flag_m));
        assertEquals(R.drawable.flags_orange, flag(row, R.id.flag_n));
        assertEquals(R.drawable.flags_red, flag(row, R.id.flag_a));

        // Reads back the document the screen wrote for town 0.
        Task<DocumentSnapshot> stored = document(0).get();
        waitFor(stored::isComplete);
        assertEquals(6, stored.getResult().toObject(TownWeather.class).getTownWeatherDays().size());
    }

    @Test
    public void aCurrentStoredForecastIsShownWithoutARequestAndAStaleOneIsFetched() throws Exception {
        RecyclerView fetched = open(1).findViewById(R.id.weatherDay_RecyclerView);
        waitFor(() -> fetched.getAdapter() != null);
        // The first open found nothing stored and made one request.
        assertEquals(1, server.keys.size());

        DisplayCityWeatherActivity again = open(1);
        RecyclerView days = again.findViewById(R.id.weatherDay_RecyclerView);
        waitFor(() -> days.getAdapter() != null);
        assertEquals(6, days.getAdapter().getItemCount());
        // Still one request: the forecast stored a moment ago, starting today, was shown as it
        // was.
        assertEquals(1, server.keys.size());

        again.findViewById(R.id.back_button).performClick();
        assertTrue(again.isFinishing());

        // A stored forecast whose days start yesterday must be treated as stale.
        Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
        TownWeatherDay past = new TownWeatherDay(yesterday, 1, 2, Arrays.asList(0.1, 0.2, 0.3), Arrays.asList(1, 2, 3));
        Task<Void> write = document(2).set(new TownWeather(Cities.CITIES[0].towns[2].townId, "Town", Arrays.asList(past, past)));
        waitFor(write::isComplete);
        open(2);
        // A second request proves the stale document was refetched; otherwise waitFor fails after
        // 20 seconds.
        waitFor(() -> server.keys.size() == 2);
    }

    @Test
    public void whenEveryKeyIsRefusedTheErrorDialogShowsAndCancelCloses() throws Exception {
        // Every request now gets 429, and the closed gate holds each answer until the test opens
        // it.
        server.failures = Integer.MAX_VALUE;
        server.gate = new CountDownLatch(1);
        boolean offline = false;
        try {
            // A failed name lookup stands for no connection, which decides the expected message.
            InetAddress.getByName("google.com");
        } catch (UnknownHostException e) {
            offline = true;
        }

        DisplayCityWeatherActivity screen = open(3);
        // Where the lookup fails, the answers are held until the screen has marked it.
        if (offline) waitFor(() -> screen.findViewById(R.id.no_internet_textView).getVisibility() == View.VISIBLE);
        // Opening the gate lets the refusals arrive, so the keys run out and the dialog appears.
        server.gate.countDown();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(offline ? R.string.no_internet : R.string.try_again),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.cancel();
        // Runs the cancel listener, which must finish the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** Opens the town's forecast as the app does: from the city list, by a tap on the town. */
    private static DisplayCityWeatherActivity open(int town) {
        DisplayCitiesActivity cities = Robolectric.buildActivity(DisplayCitiesActivity.class).setup().get();
        // Only the first city's towns are used; the index picks the town row.
        AppTest.townRow(cities, 0, town).performClick();
        Intent intent = shadowOf(cities).getNextStartedActivity();
        return Robolectric.buildActivity(DisplayCityWeatherActivity.class, intent).setup().get();
    }

    private static DocumentReference document(int town) {
        // The path the screen is expected to use: collection sea_state, one document per town id.
        return FirebaseFirestore.getInstance().collection("sea_state").document(Cities.CITIES[0].towns[town].townId);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int flag(View row, int id) {
        // The drawable resource the flag image was created from, as the shadow records it.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
