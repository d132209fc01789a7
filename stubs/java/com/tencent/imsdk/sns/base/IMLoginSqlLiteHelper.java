package com.tencent.imsdk.sns.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.imsdk.tool.etc.IMLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for IMSDK: keeps each channel's last login in the app's SQLite database, one row per
 * key (the channel's class name), as the login's JSON.
 */
public class IMLoginSqlLiteHelper extends SQLiteOpenHelper {
    private IMLoginSqlLiteHelper(Context context) {
        super(context, "imsdk_login.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE login (key TEXT PRIMARY KEY, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void SaveLoginData(Context context, IMLoginResult result, String key) {
        IMLoginSqlLiteHelper helper = new IMLoginSqlLiteHelper(context);
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("data", result.toJSONString());
        helper.getWritableDatabase().insertWithOnConflict("login", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        helper.close();
    }

    public static IMLoginResult GetSavedLoginData(Context context, String key) {
        IMLoginSqlLiteHelper helper = new IMLoginSqlLiteHelper(context);
        Cursor cursor = helper.getReadableDatabase().query("login", new String[] {"data"}, "key = ?",
                new String[] {key}, null, null, null);
        try {
            return cursor.moveToFirst() ? new IMLoginResult(new JSONObject(cursor.getString(0))) : null;
        } catch (JSONException e) {
            IMLogger.e("saved login data of " + key + " is broken : " + e.getMessage());
            return null;
        } finally {
            cursor.close();
            helper.close();
        }
    }

    public static void CleanSavedLoginData(Context context, String key) {
        IMLoginSqlLiteHelper helper = new IMLoginSqlLiteHelper(context);
        helper.getWritableDatabase().delete("login", "key = ?", new String[] {key});
        helper.close();
    }
}
