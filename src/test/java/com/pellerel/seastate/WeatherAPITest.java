/*
 * Exercises WeatherAPI directly against TestWeatherServer: how hourly readings become days, where
 * an empty wave list stops them, and how requests move through the keys on errors. fetch calls
 * getWeatherCity and spins the main looper until a listener method has run, leaving either result
 * or failure set.
 */
package com.pellerel.seastate;

import static com.pellerel.seastate.TestWeatherServer.hours;
import static com.pellerel.seastate.TestWeatherServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pellerel.seastate.models.TownWeather;
import com.pellerel.seastate.models.TownWeatherDay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherAPITest {

    private TestWeatherServer server;
    private TownWeather result;
    private Exception failure;

    @Before
    public void startServer() throws Exception {
        server = new TestWeatherServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void eachDayTakesItsExtremesAndThreeReadings() throws Exception {
        // The first airTemperature source reads 100, so only the second may count.
        server.body = hours(240, i -> new double[]{100, i % 24 - 10 + i / 24, i % 24 / 10.0 + i / 24, 4.9 + i / 24});

        List<TownWeatherDay> days = fetch().getTownWeatherDays();

        assertEquals(6, days.size());
        TownWeatherDay third = days.get(2);
        // Day 2 has i / 24 = 2: hour 0 gives 0 - 10 + 2 = -8 and hour 23 gives 23 - 10 + 2 = 15.
        assertEquals(-8, third.getAirTempMin());
        assertEquals(15, third.getAirTempMax());
        // Hours 5, 11 and 17 give 0.5 + 2, 1.1 + 2 and 1.7 + 2.
        assertEquals(Arrays.asList(2.5, 3.1, 3.7), third.getWaveHeight());
        // 6.9 m/s is 24.84 km/h, truncated.
        assertEquals(Arrays.asList(24, 24, 24), third.getWindSpeed());
        // Days are dated 24 hours apart from the first hour.
        assertEquals(2 * 86400000L, third.getDate().getTime() - days.get(0).getDate().getTime());
    }

    @Test
    public void anEmptyWaveListEndsTheDaysThere() throws Exception {
        // Only hour 11 of day 3 lacks a wave reading.
        server.body = hours(240, i -> new double[]{0, 20, i == 3 * 24 + 11 ? Double.NaN : 1, 5});

        // Days 0 to 2 remain: that missing reading drops day 3 and every later day.
        assertEquals(3, fetch().getTownWeatherDays().size());
    }

    @Test
    public void anErrorRetriesWithTheNextKeyAndAfterTheLastTheListenerGetsIt() throws Exception {
        server.body = hours(240, i -> new double[]{0, 20, 1, 5});
        // Keys 1 and 2 are refused and key 3 succeeds, one request per key, in order.
        server.failures = 2;
        assertEquals(6, fetch().getTownWeatherDays().size());
        assertEquals(Arrays.asList("YOUR_STORMGLASS_API_KEY_1", "YOUR_STORMGLASS_API_KEY_2", "YOUR_STORMGLASS_API_KEY_3"), server.keys);

        server.keys.clear();
        server.failures = Integer.MAX_VALUE;
        // With every request refused, onFailed is called and fetch returns null.
        assertNull(fetch());
        // Ten keys, each tried once in order, the last being key 10.
        assertEquals(10, server.keys.size());
        assertEquals("YOUR_STORMGLASS_API_KEY_10", server.keys.get(9));
    }

    /** The town's forecast, or null when the listener got an error. */
    private TownWeather fetch() throws InterruptedException {
        // Cleared so a previous call's outcome can't end waitFor early.
        result = null;
        failure = null;
        new WeatherAPI(RuntimeEnvironment.getApplication()).getWeatherCity("Town_ID", "Town", "lat=36.9&lng=7.7",
                new WeatherAPI.OnGetDataListener() {
                    @Override
                    public void onSuccess(TownWeather townWeather) {
                        result = townWeather;
                    }

                    @Override
                    public void onFailed(Exception e) {
                        failure = e;
                    }
                });
        // Fails with "timed out" after 20 seconds if neither listener method runs.
        waitFor(() -> result != null || failure != null);
        return result;
    }
}
