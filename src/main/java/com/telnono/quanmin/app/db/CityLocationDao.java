/*
 * Binds CityLocation to the city_location table, keyed by its code property.
 */
package com.telnono.quanmin.app.db;

import android.database.sqlite.SQLiteDatabase;

public class CityLocationDao extends BaseDao<CityLocation> {
    CityLocationDao(SQLiteDatabase db) {
        super(db, "city_location", CityLocation.class, "code");
    }
}
