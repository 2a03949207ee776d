/*
 * Binds a TownWeather to a RecyclerView, one row per day, showing the date, the temperature range,
 * and wave height and wind speed for three times of day, each with a coloured flag. The red and
 * orange wave-height thresholds are read from Firebase Remote Config once when the adapter is
 * built, and setFlag compares each wave height against them during binding.
 */
package com.pellerel.seastate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellerel.seastate.models.TownWeather;
import com.pellerel.seastate.models.TownWeatherDay;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder> {

    private TownWeather townWeather;
    private Context context;
    /**
     * Read only in the constructor, so config values activated later reach the rows only through a
     * new adapter.
     */
    private double wave_height_orange;
    private double wave_height_red;

    /**
     * Holds the row's views once so binding skips repeated findViewById lookups; the suffixes _m,
     * _n and _a match the waveHeight and windSpeed list indexes 0, 1 and 2.
     */
    public class WeatherViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView airTempMax;
        TextView airTempMin;
        TextView wave_height_m;
        TextView wind_speed_m;
        TextView wave_height_n;
        TextView wind_speed_n;
        TextView wave_height_a;
        TextView wind_speed_a;
        ImageView flag_m;
        ImageView flag_n;
        ImageView flag_a;


        public WeatherViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date_textView);
            airTempMax = itemView.findViewById(R.id.temp_max_textView);
            airTempMin = itemView.findViewById(R.id.temp_min_textView);
            wave_height_m = itemView.findViewById(R.id.wave_height_m);
            wind_speed_m = itemView.findViewById(R.id.wind_speed_m);
            wave_height_n = itemView.findViewById(R.id.wave_height_n);
            wind_speed_n = itemView.findViewById(R.id.wind_speed_n);
            wave_height_a = itemView.findViewById(R.id.wave_height_a);
            wind_speed_a = itemView.findViewById(R.id.wind_speed_a);
            flag_m = itemView.findViewById(R.id.flag_m);
            flag_n = itemView.findViewById(R.id.flag_n);
            flag_a = itemView.findViewById(R.id.flag_a);

        }
    }


    public WeatherAdapter(Context context, TownWeather townWeather) {
        this.context = context;
        this.townWeather = townWeather;

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        wave_height_orange = firebaseRemoteConfig.getDouble("wave_height_orange") ;
        wave_height_red =  firebaseRemoteConfig.getDouble("wave_height_red");
    }


    @Override
    public WeatherAdapter.WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View v = LayoutInflater.from(context).inflate(R.layout.city_weather_day_layout, parent, false);
        return new WeatherAdapter.WeatherViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WeatherAdapter.WeatherViewHolder holder, int position) {
        // Built on each bind; the ar-DZ locale renders the weekday name in Arabic, followed by day
        // and month as dd-MM.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd-MM", new Locale("ar", "DZ"));

        String targetDate = dateFormat.format(townWeather.getTownWeatherDays().get(position).getDate());

        holder.date.setText(targetDate);
        holder.airTempMax.setText(Integer.toString(townWeather.getTownWeatherDays().get(position).getAirTempMax()));
        holder.airTempMin.setText(Integer.toString(townWeather.getTownWeatherDays().get(position).getAirTempMin()));

        // Indexes 0 to 2 assume each day carries three samples; WeatherAPI only adds days for
        // which all three were read.
        holder.wave_height_m.setText(Double.toString(townWeather.getTownWeatherDays().get(position).getWaveHeight().get(0)));
        holder.wind_speed_m.setText(Integer.toString(townWeather.getTownWeatherDays().get(position).getWindSpeed().get(0)));

        holder.wave_height_n.setText(Double.toString(townWeather.getTownWeatherDays().get(position).getWaveHeight().get(1)));
        holder.wind_speed_n.setText(Integer.toString(townWeather.getTownWeatherDays().get(position).getWindSpeed().get(1)));

        holder.wave_height_a.setText(Double.toString(townWeather.getTownWeatherDays().get(position).getWaveHeight().get(2)));
        holder.wind_speed_a.setText(Integer.toString(townWeather.getTownWeatherDays().get(position).getWindSpeed().get(2)));

        setFlag(holder.flag_m, townWeather.getTownWeatherDays().get(position).getWaveHeight().get(0));
        setFlag(holder.flag_n, townWeather.getTownWeatherDays().get(position).getWaveHeight().get(1));
        setFlag(holder.flag_a, townWeather.getTownWeatherDays().get(position).getWaveHeight().get(2));
    }

    /**
     * Checks red first so a height at or above both thresholds shows red; with orange 1.0 and red
     * 2.0, a height of 0.8 gives green, 1.5 orange and 2.0 red. If the red threshold is not above
     * the orange one, orange never shows.
     */
    private void setFlag(ImageView flag, double wave_height) {
        if (wave_height >= wave_height_red) {
            flag.setImageResource(R.drawable.flags_red);
        } else if (wave_height >= wave_height_orange) {
            flag.setImageResource(R.drawable.flags_orange);
        } else {
            flag.setImageResource(R.drawable.flags_green);
        }
    }
    @Override
    public int getItemCount() {
        // One row per kept day, so a forecast cut short shows fewer rows.
        return townWeather.getTownWeatherDays().size();
    }
}
