/*
 * Binds Attention to the attention table, keyed by its mediaId property.
 */
package com.telnono.quanmin.app.db;

import android.database.sqlite.SQLiteDatabase;

public class AttentionDao extends BaseDao<Attention> {
    AttentionDao(SQLiteDatabase db) {
        super(db, "attention", Attention.class, "mediaId");
    }
}
