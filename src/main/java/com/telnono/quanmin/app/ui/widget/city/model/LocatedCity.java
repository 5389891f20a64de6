/*
 * An immutable pair of a city's name and code, both fixed in the constructor and read through
 * getters.
 */
package com.telnono.quanmin.app.ui.widget.city.model;

public class LocatedCity {
    private final String name;
    private final String code;

    public LocatedCity(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
