package com.telnono.quanmin.app.ui.widget.city;

import com.telnono.quanmin.app.ui.widget.city.model.LocatedCity;
import com.telnono.quanmin.app.utils.SetData;

/**
 * Takes the result of locating the user's city.
 */
public class CityPicker {
    /** The state of a location that found its city. */
    public static final int SUCCESS = 132;
    private static final CityPicker instance = new CityPicker();

    public static CityPicker getInstance() {
        return instance;
    }

    /** A found city becomes the stored location city and code. */
    public void locateComplete(LocatedCity city, int state) {
        if (state == SUCCESS) {
            SetData.setLocationCity(city.getName());
            SetData.setLocationCityCode(city.getCode());
        }
    }
}
