/*
 * Carries one day of weather for a town: a date, integer minimum and maximum air temperatures, and
 * lists of wave heights and wind speeds. The class fixes neither the length of those lists nor
 * what each entry stands for. It is a plain bean with a no-argument constructor, getters and
 * setters, and it does no validation.
 */
package com.pellerel.seastate.models;

import java.util.Date;
import java.util.List;

public class TownWeatherDay {

    private Date date;
    private int airTempMin;
    private int airTempMax;
    private List<Double> waveHeight;
    private List<Integer> windSpeed;

    /**
     * Leaves date and both lists null and both temperatures 0 until setters fill them.
     */
    public TownWeatherDay() {
    }

    /**
     * Stores the given list references without copying them, so later changes the caller makes to
     * those lists show through the getters.
     */
    public TownWeatherDay(Date date, int airTempMin, int airTempMax, List<Double> waveHeight, List<Integer> windSpeed) {
        this.date = date;
        this.airTempMin = airTempMin;
        this.airTempMax = airTempMax;
        this.waveHeight = waveHeight;
        this.windSpeed = windSpeed;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getAirTempMin() {
        return airTempMin;
    }

    public void setAirTempMin(int airTempMin) {
        this.airTempMin = airTempMin;
    }

    public int getAirTempMax() {
        return airTempMax;
    }

    public void setAirTempMax(int airTempMax) {
        this.airTempMax = airTempMax;
    }

    public List<Double> getWaveHeight() {
        return waveHeight;
    }

    public void setWaveHeight(List<Double> waveHeight) {
        this.waveHeight = waveHeight;
    }

    public List<Integer> getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(List<Integer> windSpeed) {
        this.windSpeed = windSpeed;
    }

}
