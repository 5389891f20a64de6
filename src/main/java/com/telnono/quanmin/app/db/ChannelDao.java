package com.telnono.quanmin.app.db;

import android.database.sqlite.SQLiteDatabase;

/** Saved news channels; the app only clears them. */
public class ChannelDao extends BaseDao<Object> {
    ChannelDao(SQLiteDatabase db) {
        super(db, "channel", Object.class, null);
    }
}
