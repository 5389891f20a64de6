/*
 * Entity for city_location with name, pinyin and code strings; code is the key, so of two cities
 * saved with the same code only the last one stays.
 */
package com.telnono.quanmin.app.db;

public class CityLocation {
    private String name;
    private String pinyin;
    private String code;

    public CityLocation() {}
    public CityLocation(String name, String pinyin, String code) { this.name = name; this.pinyin = pinyin; this.code = code; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
