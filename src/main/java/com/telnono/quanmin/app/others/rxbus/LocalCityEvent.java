/*
 * Immutable event carrying a city string, matched by its class when read through
 * RxBus.toObservable.
 */
package com.telnono.quanmin.app.others.rxbus;

/**
 * The located city.
 */
public class LocalCityEvent {
    private final String city;

    public LocalCityEvent(String city, String type) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
