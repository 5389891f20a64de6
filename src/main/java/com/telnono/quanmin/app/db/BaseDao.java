/*
 * Keeps entities of one class in a two-column SQLite table: k holds the key property's text and
 * json holds the entity serialized by fastjson. insertOrReplace writes rows. load and loadAll read
 * them through query, which parses each json column back into the entity class in rowid order. The
 * constructor creates the table, so a DAO is ready as soon as it is built.
 */
package com.telnono.quanmin.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One table of entities, each kept as JSON text under its key property. */
public class BaseDao<T> {
    private final SQLiteDatabase db;
    private final String table;
    private final Class<T> type;
    private final String keyName;

    BaseDao(SQLiteDatabase db, String table, Class<T> type, String keyName) {
        this.db = db;
        this.table = table;
        this.type = type;
        this.keyName = keyName;
        // The table name is spliced into the SQL text unquoted, so it must be a plain identifier.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (k TEXT PRIMARY KEY, json TEXT)");
    }

    public T load(String key) {
        if (key == null) {
            return null;
        }
        List<T> rows = query("k=?", new String[]{key});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<T> loadAll() {
        return query(null, null);
    }

    public void insertOrReplace(T entity) {
        JSONObject json = (JSONObject) JSON.toJSON(entity);
        ContentValues values = new ContentValues();
        values.put("k", json.getString(keyName));
        values.put("json", json.toJSONString());
        // CONFLICT_REPLACE drops any row with the same k before inserting, so a re-saved entity
        // gets a new rowid and moves to the end of loadAll.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteByKey(String key) {
        db.delete(table, "k=?", new String[]{key});
    }

    public void deleteAll() {
        db.delete(table, null, null);
    }

    private List<T> query(String where, String[] args) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = db.query(table, new String[]{"json"}, where, args, null, null, "rowid");
        while (cursor.moveToNext()) {
            rows.add(JSON.parseObject(cursor.getString(0), type));
        }
        cursor.close();
        return rows;
    }
}
