/*
 * Drives the app's first screens under Robolectric: the launch activity, the city list, the town
 * rows inside each city row, and the about screen. Each test builds a fresh activity with setup,
 * clicks views, then reads what the shadow recorded as started. cityRow and townRow are shared
 * with ForecastScreenTest, which reaches a forecast the same way, so a change to the list's layout
 * ids breaks both.
 */
package com.pellerel.seastate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellerel.seastate.models.Cities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launchOpensTheCityListAndFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // MainActivity must hand over to the city list and close itself in the same setup pass.
        assertTrue(main.isFinishing());
        assertEquals(DisplayCitiesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCityTapShowsAndHidesItsTowns() {
        View row = cityRow(Robolectric.buildActivity(DisplayCitiesActivity.class).setup().get(), 1);
        TextView cityName = row.findViewById(R.id.cityName);
        LinearLayout towns = row.findViewById(R.id.townsLinearLayout);
        // Adapter position 1 shows the second entry of Cities.CITIES, so the list keeps that
        // array's order.
        assertEquals(Cities.CITIES[1].cityName, cityName.getText().toString());

        cityName.performClick();
        assertEquals(View.VISIBLE, towns.getVisibility());
        assertEquals(Cities.CITIES[1].towns.length, towns.getChildCount());
        // An open city gets the rounded blue background; the second tap removes it, leaving null.
        assertEquals(R.drawable.ronded_rec_blue, shadowOf(cityName.getBackground()).getCreatedFromResId());

        cityName.performClick();
        assertEquals(View.GONE, towns.getVisibility());
        assertNull(cityName.getBackground());
    }

    @Test
    public void aTownTapOpensItsForecast() {
        DisplayCitiesActivity cities = Robolectric.buildActivity(DisplayCitiesActivity.class).setup().get();

        townRow(cities, 1, 2).performClick();

        Intent intent = shadowOf(cities).getNextStartedActivity();
        Cities.Town town = Cities.CITIES[1].towns[2];
        assertEquals(DisplayCityWeatherActivity.class.getName(), intent.getComponent().getClassName());
        // These three extras are what open in ForecastScreenTest passes on unchanged to the
        // forecast screen.
        assertEquals(town.townId, intent.getStringExtra("townID"));
        assertEquals(town.townName, intent.getStringExtra("townName"));
        assertEquals(town.townLocation, intent.getStringExtra("townLocation"));
    }

    @Test
    public void everyThirdTownTapShowsTheRewardedAdInstead() {
        DisplayCitiesActivity cities = Robolectric.buildActivity(DisplayCitiesActivity.class).setup().get();
        View town = townRow(cities, 0, 0);

        // Taps 1, 2 and 4 start the forecast; tap 3 starts nothing, since the rewarded ad is shown
        // in its place.
        for (int tap = 1; tap <= 4; tap++) {
            town.performClick();
            // Idling runs posted work such as the ad load callback before the started activity is
            // read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent started = shadowOf(cities).getNextStartedActivity();
            if (tap == 3) assertNull("tap 3 shows the ad", started);
            else assertNotNull("tap " + tap + " opens the town", started);
        }
    }

    @Test
    public void aboutShowsTheVersionAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // The version name is shown with a "V: " prefix.
        assertEquals("V: 1.3.2", ((TextView) about.findViewById(R.id.versionNameTextView)).getText().toString());
        about.findViewById(R.id.back_button).performClick();
        assertTrue(about.isFinishing());
    }

    /** The town's row, after a tap on its city has shown it. */
    static View townRow(DisplayCitiesActivity cities, int city, int town) {
        View row = cityRow(cities, city);
        row.findViewById(R.id.cityName).performClick();
        // Child index equals the town's index in that city's towns array, as
        // aTownTapOpensItsForecast checks.
        return ((LinearLayout) row.findViewById(R.id.townsLinearLayout)).getChildAt(town);
    }

    private static View cityRow(DisplayCitiesActivity cities, int position) {
        RecyclerView list = cities.findViewById(R.id.citiesRecyclerView);
        assertEquals(Cities.CITIES.length, list.getAdapter().getItemCount());
        // Gives null, and so a NullPointerException, for a position the RecyclerView has not laid
        // out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
