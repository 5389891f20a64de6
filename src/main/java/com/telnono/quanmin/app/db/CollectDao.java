/*
 * Binds Collect to the collect table, keyed by its articleId property.
 */
package com.telnono.quanmin.app.db;

import android.database.sqlite.SQLiteDatabase;

public class CollectDao extends BaseDao<Collect> {
    CollectDao(SQLiteDatabase db) {
        super(db, "collect", Collect.class, "articleId");
    }
}
