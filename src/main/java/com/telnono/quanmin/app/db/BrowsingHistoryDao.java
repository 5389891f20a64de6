/*
 * Binds BrowsingHistory to the browsing_history table, keyed by articleId, so re-saving an article
 * replaces its row.
 */
package com.telnono.quanmin.app.db;

import android.database.sqlite.SQLiteDatabase;

public class BrowsingHistoryDao extends BaseDao<BrowsingHistory> {
    BrowsingHistoryDao(SQLiteDatabase db) {
        super(db, "browsing_history", BrowsingHistory.class, "articleId");
    }
}
