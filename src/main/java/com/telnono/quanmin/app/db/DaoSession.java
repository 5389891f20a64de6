/*
 * Builds one DAO per table over a single shared SQLiteDatabase and exposes each through a getter.
 * Each DAO constructor runs CREATE TABLE IF NOT EXISTS, so constructing the session makes sure all
 * seven tables exist before any getter is used. The constructor is package-private, so the session
 * can only be made inside this package, as DBManager does.
 */
package com.telnono.quanmin.app.db;

import android.database.sqlite.SQLiteDatabase;

public class DaoSession {
    private final AttentionDao attentionDao;
    private final CollectDao collectDao;
    private final ReadHistoryDao readHistoryDao;
    private final BrowsingHistoryDao browsingHistoryDao;
    private final ChannelDao channelDao;
    private final CommentLikeDao commentLikeDao;
    private final CityLocationDao cityLocationDao;

    DaoSession(SQLiteDatabase db) {
        attentionDao = new AttentionDao(db);
        collectDao = new CollectDao(db);
        readHistoryDao = new ReadHistoryDao(db);
        browsingHistoryDao = new BrowsingHistoryDao(db);
        channelDao = new ChannelDao(db);
        commentLikeDao = new CommentLikeDao(db);
        cityLocationDao = new CityLocationDao(db);
    }

    public AttentionDao getAttentionDao() { return attentionDao; }
    public CollectDao getCollectDao() { return collectDao; }
    public ReadHistoryDao getReadHistoryDao() { return readHistoryDao; }
    public BrowsingHistoryDao getBrowsingHistoryDao() { return browsingHistoryDao; }
    public ChannelDao getChannelDao() { return channelDao; }
    public CommentLikeDao getCommentLikeDao() { return commentLikeDao; }
    public CityLocationDao getCityLocationDao() { return cityLocationDao; }
}
