package com.telnono.quanmin.app.db;

import android.database.sqlite.SQLiteDatabase;

/** Liked comments; the app only clears them. */
public class CommentLikeDao extends BaseDao<Object> {
    CommentLikeDao(SQLiteDatabase db) {
        super(db, "comment_like", Object.class, null);
    }
}
