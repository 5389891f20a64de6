/*
 * Binds ReadHistory to the read_history table, keyed by its articleId property.
 */
package com.telnono.quanmin.app.db;

import android.database.sqlite.SQLiteDatabase;

public class ReadHistoryDao extends BaseDao<ReadHistory> {
    ReadHistoryDao(SQLiteDatabase db) {
        super(db, "read_history", ReadHistory.class, "articleId");
    }
}
