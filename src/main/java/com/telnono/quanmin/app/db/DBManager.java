/*
 * getInstance is the only way to build a manager; the constructor opens quanmin.db in private mode
 * and builds the DaoSession, which creates every table.
 */
package com.telnono.quanmin.app.db;

import android.content.Context;

/** Opens the app's local database once per application and hands out its DAOs. */
public class DBManager {
    private static DBManager instance;
    private final Context context;
    private final DaoSession daoSession;

    private DBManager(Context context) {
        this.context = context;
        daoSession = new DaoSession(context.openOrCreateDatabase("quanmin.db", Context.MODE_PRIVATE, null));
    }

    public static synchronized DBManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The contexts are compared by identity, so a different application context object builds
        // a new manager and opens the file again.
        if (instance == null || instance.context != app) {
            instance = new DBManager(app);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
