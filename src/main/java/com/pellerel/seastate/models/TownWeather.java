/*
 * Holds a town's forecast as a plain bean: an id, a name and the list of days, each with a getter
 * and setter. The empty constructor and the setters let toObject rebuild it from stored data, and
 * the getters let set write it out.
 */
package com.pellerel.seastate.models;

import java.util.List;

/**
 * A town's forecast: one TownWeatherDay per day. It is stored whole as the town's document.
 */
public class TownWeather {

    private String townID;
    private String townName;
    private List<TownWeatherDay> townWeatherDays;

    /**
     * Needed to rebuild the object from stored data; every field starts null.
     */
    public TownWeather() {
    }

    public TownWeather(String townID, String townName, List<TownWeatherDay> townWeatherDays) {
        this.townID = townID;
        this.townName = townName;
        // The list is kept as given, not copied, so later changes to it show here.
        this.townWeatherDays = townWeatherDays;
    }

    public String getTownID() {
        return townID;
    }

    public void setTownID(String townID) {
        this.townID = townID;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public List<TownWeatherDay> getTownWeatherDays() {
        return townWeatherDays;
    }

    public void setTownWeatherDays(List<TownWeatherDay> townWeatherDays) {
        this.townWeatherDays = townWeatherDays;
    }

}
